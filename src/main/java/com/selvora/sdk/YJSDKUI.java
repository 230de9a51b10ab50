/*
 * Declares the screens and dialogs the SDK can open, on top of IUI, and YJSDKActionListener opens
 * several of them in response to action codes. Each method takes the Activity that hosts the
 * screen. Those that also take an IActionContainer give the screen a container it can notify or
 * close.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;

import java.util.List;

public interface YJSDKUI extends IUI {


    void startGameNotifyActivity(Activity activity, String account);

    /**
     * type receives the regPattern int that the action listener reads from the action arguments.
     */
    void showRegisterDialog(Activity context, int type, IActionContainer container);

    void showForgetPwdDialog(Activity activity, IActionContainer container);

    void showWelcomeDialog(Activity activity,YJWelcomeDialog.OnLoginClickListener listener);

    void showLoginDialog(Activity activity, String accounts, String pwd, boolean isRandom,
                         List<AccountInfo> list, YJLoginDialog.OnClickLoginListener cl, IActionContainer container);

    void showTipDialog(Activity context, String msg, String okText, String cancel, DialogInterface.OnClickListener okListener);

    void showAccountDialog(Activity context, String accounts, String pwds, DialogInterface.OnDismissListener onDismissListener);

    void showBindPhoneFragment(Activity activity, Bundle args);

    void showModifyPasswordFragment(Activity activity);

    /**
     * buttonPosition takes IActionContainer constants such as LEFT_BUTTON. The action listener
     * passes a null closeListener.
     */
    void showRealNameFragment(Activity activity, int buttonPosition, boolean cancelable, IDismissListener closeListener);

    void showRegisterAgreementDialog(Activity activity, String registerAgreementUrl);

    void showSetPasswordDialog(Activity activity, IActionContainer container, String account);

    void showFindPwdDialog(Activity activity, IActionContainer container);

    /**
     * The action listener passes the sending container's parent here.
     */
    void showBoundAccountListDialog(Activity activity, String phone,IActionContainer container);
}
