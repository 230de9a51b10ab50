package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;

/**
 * SDK Interface : must implements the interface for the SDK
 */
public interface ISDK {

    /**
     * init SDK Plugin params
     *
     * @param presenter
     * @param connector
     */
    void init(IPresenter presenter, IConnector connector);

    /**
     * for reset when exit game, or for the third-party which user can't get user info
     */
    void reset();

    /**
     * login to third party
     *
     * @param activity
     */

    void login(Activity activity);

    /**
     * switch other account
     *
     * @param activity
     */

    void switchAccount(Activity activity);

    /**
     * logout from third party
     *
     * @param activity
     */
    void logout(Activity activity);

    /**
     * exit sdk
     *
     * @param activity
     */
    void exit(Activity activity);

    /**
     * start to pay by third-party
     *
     * @param activity
     * @param params   pay params
     */
    void pay(Activity activity, YJPayParams params);

    /**
     * submit user extra data to third-party
     *
     * @param activity
     * @param extra
     */
    void submitExtraData(Activity activity, YJUserExtraData extra);

}
