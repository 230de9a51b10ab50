package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.PermissionHelper;

/**
 * The central SDK state and lifecycle hub. Activity lifecycle callbacks must be forwarded to it.
 */
public interface IPresenter {
    /**
     * init presenter or activity resource
     */
    void init(Activity activity, YJAPI.SDKCallBack callBack);

    void setScreenOrientation(int orientation);

    /**
     * Returns the connector used for server requests.
     */
    IConnector openConnection();

    Bundle getMetaData();

    /**
     * 获取接入渠道名称
     */
    String getChannelKey();

    int getLoginType();

    int getChannelId();

    String getAppKey();


    /**
     * The session id can be replaced at runtime through setSessionId.
     */
    String getSessionId();

    void setSessionId(String sessionId);

    String getSiteId();

    String getCorpsId();

    String getGameVersion();

    String getRegTime();

    String getAgentId();

    int getGameId();

    YJSDKParams getSDKConfig();

    void setAccount(String account, String password);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void pay(Activity activity, YJPayParams payParams);

    void submitExtendData(Activity activity, YJUserExtraData data);

    /**
     * Calls an optional plugin method by name. It mirrors BaseUser.call.
     */
    Object call(String methodName, Object... params);

    /**
     * get account info , may be null if not login.
     */
    LoginResultBean getUserInfo();

    /**
     * update account info if you changed.
     *
     * @param info
     */
    void setUserInfo(LoginResultBean info);

    AccountInfo getAccount();

    /**
     * Clears stored state. The flag decides whether the saved account is removed too.
     */
    void clear(boolean removeAccount);

    /**
     * handle other activity's intent.
     *
     * @param activity
     */
    void handleIntent(Activity activity);

    YJAPI.SDKCallBack getSDKCallBack();

    void dispatchEvent(int eventId, Bundle extra);

    String getDeviceId();

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Returns whether the server asks to hide the float window, or def while it has not answered.
     */
    boolean hideWindow(boolean def);

    /**
     * 判断当前用户是否已经实名认证
     * @return true：已实名认证
     */
    boolean userRealNameVerified();

    /**
     * is user logged?
     *
     * @return true login successful
     */
    boolean isLogged();

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The permissions are passed through to PermissionHelper with the request code.
     */
    void requestPermission(Activity activity, String requestCode, PermissionHelper.PermissionGrantedCallback callback, String... permissions);

    boolean hasPermission(String permission);

    Bundle getExtra();

    YJToken getToken();

    void setToken(YJToken token);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onPause(Activity activity);

    void onStart(Activity activity);
}
