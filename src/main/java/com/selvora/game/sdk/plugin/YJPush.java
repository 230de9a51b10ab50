/*
 * Adapter for the push plugin under type 3, with no default plugin and no init step.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPush;

class YJPush extends AbsPluginAdapter<IPush> {
    @Override
    protected int getPluginType() {
        return 3;
    }

    @Override
    protected String getPluginName() {
        return IPush.class.getSimpleName();
    }
}
