/*
 * Stands in as a user plugin with no account system. It builds one default UI from the presenter
 * when constructed, reports an empty token on login, shows the exit dialog on exit and does
 * nothing for the other calls. isSupportMethod answers true only for IUser.METHOD_EXIT.
 */
package com.selvora.game.sdk.impl;

import android.app.Activity;

import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.base.IUser;
import com.selvora.mobile.fragment.YJExitDialogFragment;

/**
 * The user plugin used when the configured one is missing or lacks a method: it has no account
 * system of its own, so only exit does something.
 */
public class YJDefaultUser implements IUser {
    private final IPresenter presenter;
    private final YJDefaultUI ui;

    public YJDefaultUser(IPresenter presenter) {
        this.presenter = presenter;
        // This one UI instance serves both exit and getOwnerUI.
        this.ui = new YJDefaultUI(presenter);
    }

    /**
     * With no account system the login fails.
     */
    @Override
    public void login(Activity activity) {
        // The game callback is fetched from the presenter on each call and skipped when none is
        // set; a freshly built YJToken carries no account, which is how the failed login is
        // reported.
        if (presenter.getSDKCallBack() != null) {
            presenter.getSDKCallBack().onLoginResult(new YJToken());
        }
    }

    @Override
    public void loginCustom(String data) {
    }

    @Override
    public void switchLogin(Activity activity) {
    }

    @Override
    public boolean showAccountCenter() {
        // false: there is no account center to show.
        return false;
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extra) {
    }

    /**
     * The default exit dialog; confirming it tells the game to exit.
     */
    @Override
    public void exit(Activity activity) {
        ui.showExitDialog(activity, presenter.getExtra(), new YJExitDialogFragment.OnExitListener() {
            @Override
            public void exitSuccess(int code) {
                // The confirmed exit reaches the game only when a callback is set; the code from
                // the dialog is not used.
                if (presenter.getSDKCallBack() != null) {
                    presenter.getSDKCallBack().onExit();
                }
            }
        });
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void init(IPresenter presenter) {
    }

    @Override
    public void reset() {
    }

    @Override
    public IActivityListener getActivityListener() {
        // null: this plugin takes no activity lifecycle events.
        return null;
    }

    @Override
    public IUI getOwnerUI() {
        return ui;
    }

    @Override
    public String getPluginName() {
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // The constant is compared first, so a null methodName gives false instead of throwing.
        return IUser.METHOD_EXIT.equals(methodName);
    }
}
