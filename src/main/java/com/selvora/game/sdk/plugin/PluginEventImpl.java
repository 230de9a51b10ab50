/*
 * Routes SDK calls to plugin adapters keyed by an integer type: user, pay, and types 3 to 6 for
 * push, share, analytics and download. Each operation fetches its plugin with getPlugin, which
 * yields null when the adapter is absent or its plugin failed to load, and skips that step on
 * null. User events also fan out to other plugins: a successful login adds a push alias and
 * reports to analytics, logout and exit notify analytics, and a payment reports the order.
 * buildPlugin chooses between a channel plugin and the adapter's default.
 */
package com.selvora.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BasePay;
import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IAnalytics;
import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IPush;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.base.IUser;
import com.selvora.game.sdk.net.model.LoginResultBean;

import java.util.HashMap;
import java.util.Map;

class PluginEventImpl implements IPluginEvent {
    /**
     * Filled only in the constructor; keys are plugin types and values the adapter for that type.
     */
    private Map<Integer, AbsPluginAdapter> pluginAdapters = new HashMap<>();

    /**
     * 初始化PluginEvent
     *
     * @param presenter IPresenter
     */
    PluginEventImpl(IPresenter presenter) {
        pluginAdapters.put(IUser.PLUGIN_TYPE, new YJUser());
        pluginAdapters.put(IPay.PLUGIN_TYPE, new YJPay());
        // These literal keys must equal getPluginType of the adapter stored under them, because
        // callers look plugins up with the same numbers.
        pluginAdapters.put(3, new YJPush());
        pluginAdapters.put(4, new YJShare());
        pluginAdapters.put(5, new YJAnalytics());
        pluginAdapters.put(6, new YJDownload());

        // One try covers the whole loop, so an exception in any create stops it and the adapters
        // later in HashMap iteration order keep no presenter or plugin; the error is only printed.
        try {
            for (AbsPluginAdapter pluginAdapter : pluginAdapters.values()) {
                pluginAdapter.create(presenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所对应的plugin名称
     *
     * @return plugin name
     */
    public String getPluginName() {
        String name = "";
        // Stays an empty string when no user plugin is loaded.
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            name = plugin.getPluginName();
        }

        return name;
    }

    /**
     * 获取插件UI
     *
     * @return IUI 返回插件UI
     */
    public IUI getPluginUI() {
        IUI iui = null;
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            iui = plugin.getOwnerUI();
        }
        return iui;
    }

    /**
     * 获取插件生命周期事件Listener
     *
     * @return IActivityListener 返回插件生命周期监听listener
     */
    public IActivityListener getActivityListener() {
        IActivityListener listener = null;
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            listener = plugin.getActivityListener();
        }
        return listener;
    }

    /************************************** User 相关 操作 ************************************/

    /**
     * 登录
     */
    @Override
    public void login(final Activity act) {
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            plugin.login(act);
        }
    }

    /**
     * 登录完成
     */
    @Override
    public void onLoginFinished(boolean succ, String userId, LoginResultBean result) {
        // The push alias and the analytics login run only on success, while onPostLogin below runs
        // for both outcomes.
        if (succ) {
            // 设置alias
            IPush push = (IPush) getPlugin(3);
            if (push != null) {
                push.addAlias(userId);
            }

            // 上报登录信息
            IAnalytics analytics = (IAnalytics) getPlugin(5);
            if (analytics != null) {
                analytics.login(userId, result);
            }
        }

        // 通知登录完成
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        // The BaseUser check is needed because onPostLogin exists only on BaseUser, not on IUser.
        if (plugin != null && plugin instanceof BaseUser) {
            ((BaseUser) plugin).onPostLogin(succ);
        }
    }

    /**
     * 注销
     */
    @Override
    public void logout(Activity act) {
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            plugin.logout(act);
        }

        // Analytics logout runs even when no user plugin is loaded.
        IAnalytics analytics = (IAnalytics) getPlugin(5);
        if (analytics != null) {
            analytics.logout();
        }
    }

    /**
     * 注销回调
     */
    @Override
    public void onLogoutFinished(boolean succ, String whichUser) {
        // A null or empty user id skips alias removal, but the user plugin is still reset.
        if (!TextUtils.isEmpty(whichUser)) {
            // 移除alias
            IPush push = (IPush) getPlugin(3);
            if (push != null) {
                push.removeAlias(whichUser);
            }
        }
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (plugin != null) {
            plugin.reset();
        }
    }

    /**
     * 退出
     */
    @Override
    public void exit(Activity act) {
        // The user adapter is always registered, and isSupport gives false when its plugin failed
        // to load, so that case also goes to the default plugin.
        boolean isSupport = getAdapter(IUser.PLUGIN_TYPE).isSupport("exit");
        if (isSupport) {
            IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
            if (plugin != null) {
                plugin.exit(act);
            }
        } else {
            IUser defPlugin = getDefaultPlugin(1);
            defPlugin.exit(act);
        }

        IAnalytics analytics = (IAnalytics) getPlugin(5);
        if (analytics != null) {
            analytics.exit();
        }
    }


    /**
     * 退出完成
     */
    @Override
    public void onExitFinished(boolean succ) {
    }

    /**************************************** Pay 操作 ***********************************/

    /**
     * 支付
     */
    @Override
    public void pay(Activity act, YJPayParams payParams, boolean override) {
        // override goes straight to buildPlugin, which decides between the channel and the default
        // pay plugin.
        IPay payPlugin = buildPlugin(2, override);
        payPlugin.pay(act, payParams);

        // Analytics gets the price, product name and quantity, then the whole params for the order
        // record, after pay has been called.
        IAnalytics analytics = (IAnalytics) getPlugin(5);
        if (analytics != null) {
            analytics.pay(payParams.getPrice(), payParams.getProductName(), payParams.getBuyNum());
            analytics.createPayOrder(payParams);
        }
    }

    /**
     * 支付完成
     */
    @Override
    public void onPayFinished(boolean succ) {
    }

    /**
     * 切换帐号
     *
     * @param act Activity
     */
    @Override
    public void switchAccount(Activity act) {
        IUser uPlugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        if (uPlugin != null) {
            uPlugin.switchLogin(act);
        }
    }

    /**
     * 上传信息
     *
     * @param act       Activity
     * @param extraData 角色信息
     */
    @Override
    public void onPlayerStatusChange(final Activity act, final YJUserExtraData extraData) {
        // 如果user支持submitExtraData提交角色数据
        if (getAdapter(IUser.PLUGIN_TYPE).isSupport("submitExtraData")) {
            IUser userPlugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
            if (userPlugin != null) {
                userPlugin.submitExtraData(act, extraData);
            }
        }

        // 上报角色数据到统计插件
        IAnalytics analytics = (IAnalytics) getPlugin(5);
        // Analytics receives the role data whether or not the user plugin supported it.
        if (analytics != null) {
            analytics.uploadData(extraData);
        }
    }

    /***************************************** Activity 生命周期 **************************************/

    /**
     * Activtiyi生命周期onCreate
     */
    @Override
    public void onActivityCreated(Activity activity) {
        // Push starts on each call; all other lifecycle callbacks below are empty.
        IPush plugin = (IPush) getPlugin(3);
        if (plugin != null) {
            plugin.startPush();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public Object invokeMethod(String methodName, Object... objects) {
        Object ret = null;
        IUser plugin = (IUser) getPlugin(IUser.PLUGIN_TYPE);
        // Only BaseUser exposes call, so a missing user plugin or any other type gives null and a
        // warning.
        if (plugin instanceof BaseUser) {
            ret = ((BaseUser) plugin).call(methodName, objects);
        } else {
            // UserPlugin 为 null 或不是 BaseUser
            Log.w("An unsupported method was called.");
        }

        return ret;
    }

    /**
     * 构建插件方法
     *
     * @param type     plugin类型
     * @param override 是否使用SDK默认插件方法
     * @return IPlugin plugin对象
     */
    @Override
    public <T extends IPlugin> T buildPlugin(int type, boolean override) {
        // Stays null for any type other than user and pay.
        T result = null;
        switch (type) {
            case IUser.PLUGIN_TYPE: {
                IUser user = (IUser) getPlugin(type);
                // User rule: the channel plugin is kept only when override is false, it is a
                // BaseUser and its isOverride is false; any other case, a null plugin included,
                // takes the default. Example: override false with a BaseUser whose isOverride is
                // true gives the default.
                if (!override) {
                    if (user instanceof BaseUser && !((BaseUser) user).isOverride()) {
                        Log.d("use channel UserPlugin");
                        result = (T) user;
                        break;
                    }
                }

                Log.d("use def UserPlugin");
                result = getDefaultPlugin(type);
                break;
            }

            case IPay.PLUGIN_TYPE: {
                IPay pay = (IPay) getPlugin(type);
                // Pay rule is reversed: the default is used only when override is true and the
                // channel plugin is a BasePay whose isOverride is true; otherwise the channel
                // plugin is kept. Example: override true with a non-BasePay channel plugin keeps
                // the channel plugin.
                if (override && pay instanceof BasePay && ((BasePay) pay).isOverride()) {
                    Log.d("use def PayPlugin");
                    result = getDefaultPlugin(type);
                    break;
                }

                Log.d("use channel PayPlugin");
                result = (T) pay;

                // A missing channel pay plugin falls back to the default.
                if (result == null) {
                    Log.w("channel PayPlugin is null, use default PayPlugin");
                    result = getDefaultPlugin(type);
                }

                break;
            }
        }

        return result;
    }

    @Override
    public void reloadPlugin(int type, boolean force) {
        // Only the user type is handled; other types do nothing.
        switch (type) {
            case IUser.PLUGIN_TYPE: {
                IUser user = (IUser) buildPlugin(type, force);
                // A reference comparison: the adapter is updated only when buildPlugin returned
                // another object, e.g. the new default made when force is true.
                if (user != getPlugin(type)) {
                    getAdapter(type).updatePlugin(user);
                }
                break;
            }
        }
    }

    @Override
    public void dispatch(int flag, Bundle bundle) {
        // 注册事件
        if (flag == REGISTER_EVENT) {
            IAnalytics analytics = (IAnalytics) getPlugin(5);
            if (analytics != null && bundle != null) {
                // Missing keys fall back to an empty uid and status 0.
                String uid = bundle.getString("ActionCode.Argument.account", "");
                int registerStatus = bundle.getInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", 0);

                analytics.register(uid, registerStatus);
            }
        }
    }

    /**
     * 获取plugin对象
     *
     * @param type plugin类型
     * @param <T>  该plugin 所对应的 类型
     * @return 可能返回null, 如果该plugin 不存在
     */
    <T extends IPlugin> T getPlugin(int type) {
        // T is set by the caller's cast, so a key that does not match the expected interface fails
        // with ClassCastException at the caller.
        final AbsPluginAdapter<T> adapter = getAdapter(type);
        T result = null;
        if (adapter != null && adapter.isPluginInited()) {
            result = adapter.getOwnerPlugin();
        }
        return result;
    }

    private AbsPluginAdapter getAdapter(int type) {
        AbsPluginAdapter adapter = null;
        // Unknown types yield a null adapter, which getPlugin treats as no plugin.
        if (pluginAdapters.containsKey(type)) {
            adapter = pluginAdapters.get(type);
        }
        return adapter;
    }

    /**
     * 获取默认Plugin
     */
    private <T extends IPlugin> T getDefaultPlugin(int type) {
        final AbsPluginAdapter<T> adapter = getAdapter(type);
        // Adapters that do not override getDefaultPlugin return null here; of those shown, only
        // the user and pay adapters supply one.
        return adapter.getDefaultPlugin();
    }
}
