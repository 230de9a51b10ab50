/*
 * Adapter for the analytics plugin under type 5, with no default plugin and no init step.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IAnalytics;

class YJAnalytics extends AbsPluginAdapter<IAnalytics> {
    @Override
    protected int getPluginType() {
        return 5;
    }

    @Override
    protected String getPluginName() {
        return IAnalytics.class.getSimpleName();
    }
}
