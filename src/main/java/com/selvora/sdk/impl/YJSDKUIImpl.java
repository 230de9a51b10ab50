/*
 * Implements the SDK's UI entry points by building each login, registration, password, account or
 * notice screen, giving it the owner's action listener and showing it. Most methods create a new
 * dialog on each call; the welcome and login dialogs come from getInstance. The real-name,
 * bind-phone and change-password entries branch on the YJSDK_GAME_TYPE metadata. Type 1 shows a
 * dialog fragment; any other type asks the shared YJInnerViewOperator to show a page by numeric id
 * and resets YJState's page index to the home page.
 */
package com.selvora.sdk.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.BaseUI;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.activity.YJGameNotifyActivity;
import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJBoundAccountDialog;
import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJForgetPwdDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.dialog.YJSetPwdDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.fragment.YJRegisterAgreementDialogFragment;
import com.selvora.mobile.utils.Constants;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.sdk.YJSDKUI;

import java.util.List;

public class YJSDKUIImpl extends BaseUI implements YJSDKUI {

    public YJSDKUIImpl(IPresenter presenter) {
        super(presenter);
        // Registers the owner's listener with the shared operator at construction, so inner-view
        // pages send actions to the same place as the dialogs below.
        YJInnerViewOperator.getInstance().setActionListener(getOwnerActionListener());
    }


    @Override
    public void showWelcomeDialog(Activity activity, YJWelcomeDialog.OnLoginClickListener loginClickListener) {
        // Listeners are set before show, so clicks from the first display are delivered.
        YJWelcomeDialog welcomeDialog = YJWelcomeDialog.getInstance(activity);
        welcomeDialog.setLoginClickListener(loginClickListener);
        welcomeDialog.setActionListener(getOwnerActionListener());
        welcomeDialog.show();
    }

    @Override
    public void showLoginDialog(Activity activity, final String account, final String pwd, final boolean isAuto,
        final List<AccountInfo> list, final YJLoginDialog.OnClickLoginListener l, final IActionContainer parent) {
        // Posting to the UI thread lets callers reach this method from any thread. The other
        // methods here run on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJLoginDialog loginDialog = YJLoginDialog.getInstance(activity);
                loginDialog.setAccountText(account);
                loginDialog.setPasswordText(pwd);
                loginDialog.setOnClickLogin(l);
                loginDialog.setAuto(isAuto);
                loginDialog.setList(list);
                // The login dialog's registration entry defaults to the phone pattern.
                loginDialog.setDefaultRegPattern(YJLoginDialog.REG_PATTERN_BY_PHONE);
                loginDialog.setActionListener(getOwnerActionListener());
                loginDialog.setParentContainer(parent);
                loginDialog.show();
            }
        });
    }

    @Override
    public void showAccountDialog(Activity activity, String account, String password,
        DialogInterface.OnDismissListener onDismissListener) {
        // A new dialog on each call, holding the account and password passed in for display.
        YJAccountShowDialog accountShowDialog = new YJAccountShowDialog(activity, account, password);
        accountShowDialog.setActionListener(getOwnerActionListener());
        accountShowDialog.setOnDismissListener(onDismissListener);
        accountShowDialog.show();
    }

    @Override
    public void startGameNotifyActivity(Activity activity, String address) {
        int screenW = ScreenUtils.getScreenWidth(activity);
        int screenH = ScreenUtils.getScreenHeight(activity);
        // Landscape (wider than tall) uses two thirds of the width and nine tenths of the height,
        // so 1920x1080 gives 1280x972. Portrait keeps the full width and half the height, so
        // 1080x1920 gives 1080x960.
        if (screenW > screenH) {
            screenW = screenW * 2 / 3;
            screenH = screenH * 9 / 10;
        } else {
            screenW = screenW / 1;
            screenH = screenH / 2;
        }
        Intent intent = new Intent(activity, YJGameNotifyActivity.class);
        // The sizes and the address travel as intent extras, under keys prefixed with the activity
        // name.
        intent.putExtra("YJGameNotifyActivity.width", screenW);
        intent.putExtra("YJGameNotifyActivity.height", screenH);
        intent.putExtra("YJGameNotifyActivity.address", address);
        activity.startActivity(intent);
    }

    @Override
    public void showTipDialog(Activity activity, String msg, String okText, String cancel,
        DialogInterface.OnClickListener okListener) {
        // Passes no title and no cancel listener, so only the OK button gets a callback.
        showDialog(activity, null, msg, okText, okListener, cancel, null, null);
    }

    @Override
    public void showRealNameFragment(Activity activity, int buttonPosition, boolean cancelable,
        IDismissListener closeListener) {
        int type = iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE");
        // Type 1 shows the dialog fragment, and every other value goes to the inner-view page.
        if (type == 1) {
            YJFcmDialogFragment fcmDialogFragment = new YJFcmDialogFragment();
            fcmDialogFragment.setDialogArguments(cancelable, buttonPosition);
            fcmDialogFragment.setActionListener(getOwnerActionListener());
            fcmDialogFragment.setCloseListener(closeListener);
            fcmDialogFragment.show(activity);
        } else {
            // Saves the "yj_jump_fcm" flag before showing inner view 600.
            YJSharePreferences.save(activity, "yj_jump_fcm", true);
            YJInnerViewOperator.getInstance().toShowView(activity, -1, 600, null);
            // Resets the shared page index to the home page after opening the inner view.
            YJState.get().pageIndex = Constants.FRAGMENT_HOMEPAGE;
        }
    }

    @Override
    public void showBindPhoneFragment(Activity activity, Bundle bundle) {
        int type = iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE");
        if (type == 1) {
            YJBindingPhoneDialogFragment bindingPhoneDialogFragment = new YJBindingPhoneDialogFragment();
            // Arguments are set only when a bundle is given; otherwise the fragment keeps its
            // defaults.
            if (bundle != null) {
                bindingPhoneDialogFragment.setArguments(bundle);
            }
            bindingPhoneDialogFragment.setActionListener(getOwnerActionListener());
            bindingPhoneDialogFragment.show(activity);
        } else {
            // Same inner-view path as the real-name case, but without the saved flag, showing page
            // 603.
            YJInnerViewOperator.getInstance().toShowNextView(603, null);
            YJState.get().pageIndex = Constants.FRAGMENT_HOMEPAGE;
        }
    }

    @Override
    public void showModifyPasswordFragment(Activity activity) {
        int type = iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE");
        if (type == 1) {
            YJChangePwdDialogFragment changePwdDialogFragment = new YJChangePwdDialogFragment();
            changePwdDialogFragment.setActionListener(getOwnerActionListener());
            changePwdDialogFragment.show(activity);
        } else {
            // Same inner-view path, showing page 602.
            YJInnerViewOperator.getInstance().toShowNextView(602, null);
            YJState.get().pageIndex = Constants.FRAGMENT_HOMEPAGE;
        }
    }

    @Override
    public void showRegisterAgreementDialog(Activity activity, String url) {
        // Only the URL is set on this fragment; unlike the other screens here, it gets no action
        // listener.
        YJRegisterAgreementDialogFragment agreementDialogFragment = new YJRegisterAgreementDialogFragment();
        agreementDialogFragment.setUrl(url);
        agreementDialogFragment.show(activity);
    }

    @Override
    public void showRegisterDialog(Activity activity, int regPattern, IActionContainer iActionContainer) {
        YJBaseRegisterDialog registerDialog;
        // Only REG_PATTERN_BY_ACCOUNT picks the account form; any other pattern value falls back
        // to the phone form.
        if (regPattern == YJBaseRegisterDialog.REG_PATTERN_BY_ACCOUNT) {
            registerDialog = new YJRegisterByAccountDialog(activity);
        } else {
            registerDialog = new YJRegisterByPhoneDialog(activity);
        }
        registerDialog.setActionListener(getOwnerActionListener());
        registerDialog.setParentContainer(iActionContainer);
        registerDialog.show();
    }

    @Override
    public void showSetPasswordDialog(Activity activity, IActionContainer parentContainer, String phone) {
        // The phone number is given to the dialog at construction, and parentContainer is handed
        // over as its parent container, as in the other account screens.
        YJSetPwdDialog yjSetPwdDialog = new YJSetPwdDialog(activity, phone);
        yjSetPwdDialog.setActionListener(getOwnerActionListener());
        yjSetPwdDialog.setParentContainer(parentContainer);
        yjSetPwdDialog.show();
    }

    @Override
    public void showForgetPwdDialog(Activity activity, IActionContainer iActionContainer) {
        YJForgetPwdDialog forgetPwdDialog = new YJForgetPwdDialog(activity);
        forgetPwdDialog.setParentContainer(iActionContainer);
        forgetPwdDialog.setActionListener(getOwnerActionListener());
        forgetPwdDialog.show();
    }

    @Override
    public void showFindPwdDialog(Activity activity, IActionContainer iActionContainer) {
        // Built the same way as the forget-password dialog above, but with YJFindPasswordDialog.
        YJFindPasswordDialog forgetPwdDialog = new YJFindPasswordDialog(activity);
        forgetPwdDialog.setParentContainer(iActionContainer);
        forgetPwdDialog.setActionListener(getOwnerActionListener());
        forgetPwdDialog.show();
    }

    @Override
    public void showBoundAccountListDialog(Activity activity, String phone, IActionContainer iActionContainer) {
        // Receives the phone number at construction, along with the parent container set below.
        YJBoundAccountDialog boundAccountDialog = new YJBoundAccountDialog(activity, phone);
        boundAccountDialog.setActionListener(getOwnerActionListener());
        boundAccountDialog.setParentContainer(iActionContainer);
        boundAccountDialog.show();
    }
}
