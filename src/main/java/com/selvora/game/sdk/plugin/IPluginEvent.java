/*
 * Declares the operations the SDK routes to its plugins: user actions (login, logout, exit,
 * account switch, player data), payment, Activity lifecycle callbacks, permission results, a call
 * by method name, plugin selection and reload, and an entry point taking a flag and a Bundle.
 * Login, logout, exit and payment each have a matching on...Finished callback alongside the
 * request method.
 */
package com.selvora.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.LoginResultBean;

/**
 * Plugin 事件调用操作
 */
public interface IPluginEvent {
    /**
     * Flag for dispatch; on this flag the shown implementation reads an account id and a status
     * code from the Bundle and passes them to the analytics plugin.
     */
    int REGISTER_EVENT = 10001;         // 注册事件

    /**
     * 获取所对应的plugin名称
     *
     * @return plugin name
     */
    String getPluginName();

    /**
     * 获取插件UI
     *
     * @return IUI 返回插件UI
     */
    IUI getPluginUI();

    /**
     * 获取插件生命周期事件Listener
     *
     * @return IActivityListener 返回插件生命周期监听listener
     */
    IActivityListener getActivityListener();

    /**
     * 登录
     */
    void login(Activity act);

    /**
     * 登录完成
     */
    void onLoginFinished(boolean succ, String content, LoginResultBean result);

    /**
     * 注销
     */
    void logout(Activity act);

    /**
     * 注销回调
     */
    void onLogoutFinished(boolean succ, String whichUser);

    /**
     * 退出
     */
    void exit(Activity act);

    /**
     * 退出完成
     */
    void onExitFinished(boolean succ);

    /**
     * 支付
     */
    void pay(Activity act, YJPayParams payParams, boolean override);

    /**
     * 支付完成
     */
    void onPayFinished(boolean succ);

    void switchAccount(Activity act);                                           // 切换帐号

    /**
     * extraData carries role data; the shown implementation sends it to the user plugin when that
     * plugin supports it, and always to analytics when analytics is loaded.
     */
    void onPlayerStatusChange(Activity act, YJUserExtraData extraData);         // 上报玩家数据

    /**
     * Lifecycle callbacks run from here to onActivityDestroyed; the shown implementation only acts
     * on onActivityCreated.
     */
    void onActivityCreated(Activity activity);                              // activityLife Start

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityDestroyed(Activity activity);                            // activityLife End

    void onActivityNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns the forwarded call's result, or null when no plugin can take the call.
     */
    Object invokeMethod(String methodName, Object... args);                     // 分发方法调用

    <T extends IPlugin> T buildPlugin(int type, boolean overrideDef);               // 获取对应插件,可以设置是否使用默认插件

    /**
     * In the shown implementation force is passed to buildPlugin as its override flag, and only
     * the user type is handled.
     */
    void reloadPlugin(int type, boolean force);                     // 强行刷新或构建插件

    /**
     * flag selects the event and bundle carries its arguments; unknown flags are ignored by the
     * shown implementation.
     */
    void dispatch(int flag, Bundle bundle);                         // 事件调用
}
