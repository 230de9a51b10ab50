/*
 * Manages one plugin slot. create stores the presenter, asks the plugin factory for an instance of
 * the subclass's plugin type and then runs the onCreated hook so the subclass can initialise it.
 * Callers read the instance through getOwnerPlugin and test isPluginInited before using it.
 * updatePlugin can swap the instance, and getDefaultPlugin gives a fallback that subclasses may
 * supply.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJPluginFactory;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IPresenter;

abstract class AbsPluginAdapter<T extends IPlugin> {
    protected IPresenter presenter;
    protected T plugin;

    /************************************* 初始化 Plugin ************************************/
    public final void create(IPresenter presenter) {
        this.presenter = presenter;

        // The factory result is cast without a runtime check; a null result leaves plugin null,
        // which isPluginInited then reports with a warning.
        plugin = (T) YJPluginFactory.getInstance().initPlugin(getPluginType());
        if (plugin != null) Log.d("init plugin success:" + plugin.getClass().getSimpleName());

        // The hook runs after plugin is assigned, so overrides can test isPluginInited and use
        // both presenter and plugin.
        onCreated(presenter);
    }

    /**
     * 初始化完成回调
     */
    protected void onCreated(IPresenter presenter) {
    }

    public final T getOwnerPlugin() {
        return plugin;
    }

    /************************************* Plugin 相关状态 ************************************/
    public final boolean isSupport(String name) {
        boolean supported = false;
        // When no plugin is loaded this returns false instead of throwing.
        if (isPluginInited()) {
            supported = plugin.isSupportMethod(name);
        } else {
            Log.w("isSupport() is null");
        }
        return supported;
    }

    public final boolean isPluginInited() {
        boolean inited = true;
        if (plugin == null) {
            inited = false;
            Log.w("The plugin is not inited or init failed:" + getPluginName());
        }

        return inited;
    }

    public final void updatePlugin(T plugin) {
        this.plugin = plugin;
    }

    protected abstract int getPluginType();

    protected abstract String getPluginName();

    /**
     * 默认插件, 如果无默认 plugin, 返回 null
     */
    public T getDefaultPlugin() {
        return null;
    }
}
