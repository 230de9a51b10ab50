/*
 * Loads the plugin configuration once through YJPluginFactory and keeps one shared instance that
 * hands out the SDK parameters, the domain table and the metadata bundle. create(ctx) must run
 * before getManager(), which throws until then. The constructor loads plugin info first and then
 * reads the three configs from the factory. A missing config file is only logged, so construction
 * still finishes. The remaining methods load an application listener class named in metadata, or
 * pass application events on to the factory.
 */
package com.selvora.game.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.IApplicationListener;

import java.io.FileNotFoundException;

abstract class SDKManager {
    private static final String DEFAULT_PKG_NAME = "com.selvora.sdk";
    private static final String LOGIC_CHANNEL_PREFIX = "yjchannel_";

    /**
     * Set by the first create call only; later create calls return this same object and ignore
     * their context.
     */
    private static SDKManager instance;
    private Context mContext;
    private YJSDKParams sdkConfig;
    private YJSDKDomain domainConfig;
    private Bundle metaData;

    private SDKManager(Context ctx) {
        mContext = ctx;

        try {
            // A missing file is logged and swallowed, so the three reads below still run.
            YJPluginFactory.getInstance().loadPluginInfo(ctx);
        } catch (FileNotFoundException e) {
            Log.i("fail to load yj_plugin_config.xml");
        }

        sdkConfig = YJPluginFactory.getInstance().getSDKConfig(mContext);
        domainConfig = YJPluginFactory.getInstance().getDomainConfig(mContext);
        metaData = YJPluginFactory.getInstance().getMetaData(mContext);
    }

    public static SDKManager create(Context ctx) {
        if (null == instance) {
            // The class is abstract, so an empty anonymous subclass is what gets built here.
            instance = new SDKManager(ctx) {
            };
        }
        return instance;
    }

    public static SDKManager getManager() {
        if (null == instance) {
            throw new NullPointerException("Please create(context) method before SDKManager use");
        }
        return instance;
    }

    Context getContext() {
        return mContext;
    }

    public YJSDKParams getSDKConfig() {
        return sdkConfig;
    }

    public YJSDKDomain getDomainConfig() {
        return domainConfig;
    }

    public String getHost(String name) {
        // Gives "" both when no domain config was loaded and when the name is absent, so callers
        // never get null.
        return domainConfig == null ? "" : domainConfig.get(name, "");
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public IApplicationListener newApplicationInstance() {
        // Returns null when the key is missing, the name is empty, or the class cannot be found or
        // created; those failures only print a stack trace.
        if (metaData.containsKey("YJSDK_APPLICATION_PROXY_NAME")) {
            String appName = metaData.getString("YJSDK_APPLICATION_PROXY_NAME");
            if (!TextUtils.isEmpty(appName)) {

                // A leading dot means a name relative to the default package, e.g. ".App" becomes
                // "com.selvora.sdk.App".
                if (appName.startsWith(".")) {
                    appName = DEFAULT_PKG_NAME + appName;
                }

                try {
                    Class<?> clazz = Class.forName(appName);
                    return (IApplicationListener) clazz.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public void onAppCreate() {
        YJPluginFactory.getInstance().create(sdkConfig);
    }

    public void onAppAttachBaseContext(Context context) {
        YJPluginFactory.getInstance().attach(context);
    }
}
