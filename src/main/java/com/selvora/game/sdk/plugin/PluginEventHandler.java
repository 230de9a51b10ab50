/*
 * Holds one process-wide PluginEventImpl behind a lazily created singleton. create must run first
 * with a presenter, after which start returns that same instance. The accessors forward to the
 * event object and return null when it is missing.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.base.IUser;

public final class PluginEventHandler {
    /**
     * Written once under the class lock in create; start reads it without locking and gives null
     * until create has run.
     */
    private static PluginEventHandler singleton;                                // 单例
    private IPluginEvent mEvent;                      // PluginEvent

    /**
     * @param presenter IPresenter
     */
    private PluginEventHandler(IPresenter presenter) {
        this.mEvent = new PluginEventImpl(presenter);
    }

    /**
     * 创建PluginEventHandler 实例
     */
    public static PluginEventHandler create(IPresenter presenter) {
        synchronized (PluginEventHandler.class) {
            // Later create calls ignore their presenter and return the first instance.
            if (singleton == null) {
                singleton = new PluginEventHandler(presenter);
            }
        }

        return singleton;
    }

    /**
     * 获取PluginEventHandler 实例
     */
    public static PluginEventHandler start() {
        return singleton;
    }

    public IPluginEvent event() {
        return mEvent;
    }

    /**
     * 获取插件UI对象
     *
     * @return 返回插件UI对象如果没有初始化 返回null
     */
    public IUI getPluginUI() {
        return this.isInitOK() ? mEvent.getPluginUI() : null;
    }

    /**
     * 获取插件Activity生命周期监听接口对象
     *
     * @return 返回插件Activity生命周期监听接口对象如果没有初始化 返回null
     */
    public IActivityListener getActivityListener() {
        return this.isInitOK() ? mEvent.getActivityListener() : null;
    }

    /**
     * 判断是是否初始化
     *
     * @return PluginEvent是否初始化
     */
    public boolean isInitOK() {
        // The constructor always assigns mEvent, so this is true for any instance built by this
        // class.
        return mEvent != null;
    }

    /**
     * 重新加载用户插件
     */
    public void reloadUserPlugin(boolean force) {
        if (this.isInitOK()) {
            // Rebuilds the user plugin; with force true buildPlugin picks the default user plugin.
            mEvent.reloadPlugin(IUser.PLUGIN_TYPE, force);
        }
    }

    /**
     * 获取支付调用时所需要的openKey
     *
     * @return 用户openKey
     */
    public String getPayOpenKey() {
        if (this.isInitOK()) {
            // The cast holds because the constructor only creates a PluginEventImpl; getPlugin is
            // not part of IPluginEvent.
            PluginEventImpl eventImpl = (PluginEventImpl) mEvent;
            IPay pay = (IPay) eventImpl.getPlugin(IPay.PLUGIN_TYPE);
            if (pay != null)
                return pay.getOpenKey();
        }
        return null;
    }

    /**
     * 获取插件名称
     */
    public String getPluginName() {
        // Unlike the other accessors, this one does not check isInitOK first.
        return mEvent.getPluginName();
    }
}
