/*
 * Adapter for the user plugin, set up like the pay adapter: the loaded plugin gets the presenter
 * through init in onCreated, and getDefaultPlugin supplies a YJDefaultUser.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUser;
import com.selvora.game.sdk.impl.YJDefaultUser;

class YJUser extends AbsPluginAdapter<IUser> {
    @Override
    protected void onCreated(IPresenter presenter) {
        initPlugin(presenter);
    }

    @Override
    protected int getPluginType() {
        return IUser.PLUGIN_TYPE;
    }

    @Override
    protected String getPluginName() {
        return IUser.class.getSimpleName();
    }

    private void initPlugin(IPresenter pPresenter) {
        // Init is skipped when the factory returned no plugin, leaving the default user plugin as
        // the fallback.
        if (isPluginInited()) {
            plugin.init(pPresenter);
        }
    }

    /**
     * 默认插件
     */
    @Override
    public IUser getDefaultPlugin() {
        // Returns a new object on every call, so reloadPlugin with force true always replaces the
        // stored user plugin.
        return new YJDefaultUser(presenter);
    }
}
