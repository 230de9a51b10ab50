package com.selvora.game.sdk.base;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application proxy, named by meta-data YJSDK_APPLICATION_PROXY_NAME; the SDK's
 * Application forwards its own callbacks to it.
 */
public interface IApplicationListener {

    /**
     * Called from the Application's attachBaseContext, which runs before onProxyCreate.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
