/*
 * Adapter for the download plugin under type 6, with no default plugin and no init step.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IDownload;

class YJDownload extends AbsPluginAdapter<IDownload> {
    @Override
    protected int getPluginType() {
        return 6;
    }

    @Override
    protected String getPluginName() {
        return IDownload.class.getSimpleName();
    }
}
