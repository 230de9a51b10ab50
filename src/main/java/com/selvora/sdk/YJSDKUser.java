/*
 * User plugin that declares login, logout, exit and submitExtraData as supported and serves them
 * through the YJSDK singleton.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.ISDK;

/**
 * SDK用户模块：登录、注销、退出和角色数据都交给YJSDK
 */
public class YJSDKUser extends BaseUser {
    private String[] supportedMethods = new String[]{
            "login",
            "logout",
            "exit",
            "submitExtraData"
    };

    @Override
    protected String[] getSupportMethods() {
        return supportedMethods;
    }

    /**
     * getSDK goes through this hook, so a subclass can return a different owner.
     */
    protected YJSDK getOwnerSDK() {
        return YJSDK.getInstance();
    }

    @Override
    protected ISDK getSDK() {
        return getOwnerSDK();
    }
}
