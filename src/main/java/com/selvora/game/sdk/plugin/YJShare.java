/*
 * Adapter for the share plugin under type 4, with no default plugin and no init step.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IShare;

class YJShare extends AbsPluginAdapter<IShare>{
    @Override
    protected int getPluginType() {
        return 4;
    }

    @Override
    protected String getPluginName() {
        return IShare.class.getSimpleName();
    }
}
