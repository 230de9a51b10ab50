/*
 * Declares the calls a game page makes through the JavaScript bridge. These cover payment, role
 * and extended data reports, QQ and 53 chat, login, relogin and logout, loading a URL, and a
 * generic SDK method call whose arguments arrive as one JSON array string. Every parameter is a
 * String as passed from the page, numbers included. The interface also inherits the members of
 * SchemeWebViewJsInterface.
 */
package com.selvora.mobile.web.wk.view;

import com.selvora.mobile.web.activity.SchemeWebViewJsInterface;

/**
 * h5游戏页面调用的js接口，注册名为{@link #JS_INTERFACE_NAME}
 */
public interface WebViewJsInterface extends SchemeWebViewJsInterface {

    /**
     * 支付
     */
    void mhpay(String buyNum, String coin, String extension, String price, String productId, String productName,
               String productDesc, String roleId, String roleLevel, String roleName, String serverId,
               String serverName, String vip);

    /**
     * 设置游戏用户信息
     */
    void playerInfo(String roleId, String roleName, String serverId, String serverName);

    /**
     * 提交用户扩展信息
     */
    void mhSubmitExtendData(String dataType, String serverID, String serverName, String roleName, String roleLevel,
                            String roleId, String moneyNum, String roleCreateTime, String guildId, String guildName,
                            String guildLevel, String guildLeader, String power, String professionid,
                            String profession, String gender, String professionroleid, String professionrolename,
                            String vip, String guildroleid, String guildrolename);

    /**
     * 打开QQ和客服聊天
     */
    void mhQQOnline(String url);

    /**
     * 打开53客服聊天
     */
    void mh53Online(String url);

    void mhLogin();

    /**
     * 静默登录失败，需要重新登录
     */
    void mhReLogin();

    void mhLogout();

    void mhLoadUrl(String url);

    /**
     * 调用SDK方法，argsJson为参数数组的json
     */
    void mhCallMethod(String method, String argsJson);
}
