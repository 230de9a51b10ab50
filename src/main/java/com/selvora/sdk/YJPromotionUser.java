/*
 * User module of the promotion SDK: declares its supported calls and a plugin name, and uses the
 * promotion SDK singleton both as owner and as activity listener.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.IActivityListener;

/**
 * SDK用户模块
 */
public class YJPromotionUser extends YJSDKUser {
    private String[] supportedMethods = new String[]{
            "login",
            "logout",
            "exit",
            "submitExtraData"
    };

    @Override
    public String getPluginName() {
        return "R";
    }

    @Override
    public IActivityListener getActivityListener() {
        return getOwnerSDK();
    }

    @Override
    protected String[] getSupportMethods() {
        return supportedMethods;
    }

    @Override
    protected YJPromotionSDK getOwnerSDK() {
        return YJPromotionSDK.getInstance();
    }
}
