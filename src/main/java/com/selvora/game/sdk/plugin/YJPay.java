/*
 * Adapter for the pay plugin: after the factory loads it, onCreated passes the presenter to the
 * plugin's init, and getDefaultPlugin supplies a YJDefaultPay built on the same presenter.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.impl.YJDefaultPay;

class YJPay extends AbsPluginAdapter<IPay> {
    @Override
    protected int getPluginType() {
        return IPay.PLUGIN_TYPE;
    }

    @Override
    protected String getPluginName() {
        return IPay.class.getSimpleName();
    }

    @Override
    protected void onCreated(IPresenter presenter) {
        initPlugin(presenter);
    }

    private void initPlugin(IPresenter mPresenter) {
        // Init is skipped when the factory returned no plugin.
        if (isPluginInited()) {
            plugin.init(mPresenter);
        }
    }

    /**
     * 默认插件
     */
    @Override
    public IPay getDefaultPlugin() {
        // Builds a new object on each call, using the presenter stored by create, which is still
        // null before create.
        return new YJDefaultPay(presenter);
    }
}
