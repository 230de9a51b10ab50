package com.selvora.game.sdk.base;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.LoginResultBean;

/**
 * Analytics plugin. It is registered with plugin type 5.
 */
public interface IAnalytics extends IPlugin {

    /**
     * Called after a login with the account and the server's login answer.
     */
    void login(String userId, LoginResultBean result);

    void logout();

    void exit();

    void pay(int price, String productName, int buyNum);

    /**
     * For the order when it is created, apart from pay(), which takes price, name and count.
     */
    void createPayOrder(YJPayParams payParams);

    void uploadData(YJUserExtraData extraData);

    /**
     * @param uid    the account
     * @param status 0 for a guest login, otherwise the register action code
     */
    void register(String uid, int status);
}
