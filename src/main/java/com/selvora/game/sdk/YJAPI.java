package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.utils.PermissionHelper;

/**
 * The game's entry to the SDK. Every call goes to the one presenter; the activity lifecycle
 * callbacks must be forwarded here.
 */
public class YJAPI {

    /**
     * Created on first call and kept for the life of the process.
     */
    private static YJAPI instance;
    private IPresenter presenter;

    private YJAPI() {
    }

    public static YJAPI getInstance() {
        if (instance == null) {
            instance = new YJAPI();
        }
        return instance;
    }

    /**
     * Built on first use; the Application must have created the SDKManager by then.
     */
    private IPresenter presenter() {
        if (presenter == null) {
            // Built once. Every later call, including a second initSDK(), goes to this same
            // presenter.
            presenter = new SDKPresentImpl();
        }
        return presenter;
    }

    /**
     * The result arrives in {@link SDKCallBack#onInitResult(int)}.
     */
    public void initSDK(Activity activity, SDKCallBack callBack) {
        // The first successful login-type answer reports 0. Each failed one reports -1.
        presenter().init(activity, callBack);
    }

    /**
     * @param orientation 0 portrait, 1 landscape, 2 sensor
     */
    public void setScreenOrientation(int orientation) {
        presenter().setScreenOrientation(orientation);
    }

    public void login(Activity activity) {
        presenter().login(activity);
    }

    public void logout(Activity activity) {
        presenter().logout(activity);
    }

    /**
     * Logs the player out, then shows the login screen; the logout arrives in
     * {@link SDKCallBack#onLogoutResult(int)}.
     */
    public void switchAccount(Activity activity) {
        presenter().switchAccount(activity);
    }

    public void exit(Activity activity) {
        presenter().exit(activity);
    }

    public void pay(Activity activity, YJPayParams params) {
        presenter().pay(activity, params);
    }

    public void submitExtendData(Activity activity, YJUserExtraData data) {
        presenter().submitExtendData(activity, data);
    }

    public boolean isLogged() {
        return presenter().isLogged();
    }

    public int getGameId() {
        return presenter().getGameId();
    }

    /**
     * @return the device id
     */
    public String getUUID() {
        return presenter().getDeviceId();
    }

    public boolean hasPermission(String permission) {
        return presenter().hasPermission(permission);
    }

    public void requestPermission(Activity activity, int requestCode, PermissionGrantedCallback callback, String... permissions) {
        // The game's request code reaches the callback as text, for example 7 becomes "7".
        presenter().requestPermission(activity, String.valueOf(requestCode), callback, permissions);
    }

    /**
     * Calls a method of the user plugin by name; null when it is not supported.
     */
    public Object call(String method, Object[] args) {
        // The plugin decides which names it supports.
        return presenter().call(method, args);
    }

    /**
     * Each lifecycle call builds the presenter if it is still missing, so forwarding onCreate
     * before initSDK also creates it.
     */
    public void onCreate(Activity activity) {
        presenter().onCreate(activity);
    }

    public void onStart(Activity activity) {
        presenter().onStart(activity);
    }

    public void onResume(Activity activity) {
        presenter().onResume(activity);
    }

    public void onPause(Activity activity) {
        presenter().onPause(activity);
    }

    public void onStop(Activity activity) {
        presenter().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        presenter().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        presenter().onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        presenter().onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        presenter().onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        presenter().onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        presenter().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        presenter().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The game's callbacks.
     */
    public interface SDKCallBack {
        /**
         * @param code 0 = ready; -1 = the login type could not be fetched
         */
        void onInitResult(int code);

        /**
         * @param token {@link YJToken#isSuc()} false on failure
         */
        void onLoginResult(YJToken token);

        /**
         * @param code 0 = logged out
         */
        void onLogoutResult(int code);

        void onExit();

        /**
         * @param code 0 = paid; -1 = not paid or the order failed; -181 = not logged in
         */
        void onPayResult(int code);
    }

    /**
     * Told once the permissions are granted; the request code is the game's code as text.
     */
    public interface PermissionGrantedCallback extends PermissionHelper.PermissionGrantedCallback {
    }
}
