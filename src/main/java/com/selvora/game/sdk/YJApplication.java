package com.selvora.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvora.game.sdk.base.IApplicationListener;

/**
 * The SDK's Application: creates the SDKManager before anything else runs, and forwards its own
 * callbacks to the game's application proxy (meta-data YJSDK_APPLICATION_PROXY_NAME), if any.
 */
public class YJApplication extends Application {

    /**
     * Null when the game configures no proxy. Every forward checks for that.
     */
    private IApplicationListener proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The application itself, not base: the presenter later asks it for the application context.
        SDKManager.create(this);
        // The manager is created and attached before the proxy is built, so the proxy can rely on
        // it.
        SDKManager.getManager().onAppAttachBaseContext(base);
        proxy = SDKManager.getManager().newApplicationInstance();
        if (proxy != null) {
            proxy.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Same order as in attach: the manager first, then the proxy.
        SDKManager.getManager().onAppCreate();
        if (proxy != null) {
            proxy.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }
}
