package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.fragment.IDismissListener;

public interface IUI {

    /**
     * show home menu dialog
     *
     * @param activity
     */
    void showHomeDialog(Activity activity);

    /**
     * show mail dialog
     *
     * @param activity
     */
    void showMailDialog(Activity activity);

    /**
     * show official subscription
     * @param activity
     * @param accountNo
     * @param qrCodeUrl
     */
    void showWxGzhDialog(Activity activity, String accountNo, String qrCodeUrl);

    /**
     * show gift dialog
     * @param activity
     */
    void showGiftDialog(Activity activity);

    /**
     * show contact kefu
     *
     * @param activity
     */
    void showCustomerServiceDialog(Activity activity);

    /**
     * open online customer service, as an activity in landscape or as YJOnlineServiceDialogFragment otherwise
     *
     * @param activity
     * @param serviceType service type.
     */
    void gotoOnlineCustomerService(Activity activity, int serviceType);

    /**
     * toast tips from a string resource
     *
     * @param ctx
     * @param resIdMsg
     */
    void showToast(Context ctx, int resIdMsg);

    /**
     * toast tips , will auto-close
     *
     * @param ctx
     * @param msg
     */
    void showToast(Context ctx, String msg);

    /**
     * show loading or waitting dialog
     *
     * @param activity
     * @param msgContent
     */
    void showProgress(Activity activity, String msgContent);

    /**
     * hide loading or waiting dialog
     */
    void dismissProgress();

    /**
     * create and show the floating view
     *
     * @param activity
     */
    void createFloatView(Activity activity);

    /**
     * change the floating view status or remove or add or pause
     *
     * @param isRemove
     * @param statusCode
     */
    void changeFloatViewState(boolean isRemove, int statusCode);

    /**
     * hide the floating in the screen.
     */
    void hideFloatView();

    /**
     * change the floating view menu status
     *
     * @param position
     * @param success
     */
    void updateFloatViewMenuStatus(int position, boolean success);

    void setFloatViewMenuVisible(int position, boolean visible);

    /**
     * register an action listener under the given key
     *
     * @param listenerKey
     * @param listener
     */
    void addActionListener(String listenerKey, IActionListener listener);

    /**
     * just show the default dialog and with ensure button
     *
     * @param activity
     * @param title
     * @param message
     * @param onClickListener
     */
    void showDefaultDialog(Activity activity, String title, String message, DialogInterface.OnClickListener onClickListener);

    /**
     * show dialog to notify some content or something
     *
     * @param activity
     * @param title
     * @param message
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     * @param dismissListener
     */
    void showDialog(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, IDismissListener dismissListener);

    /**
     * create custom msg dialog ,if you declared this dialog ,you must call {@link YJMessageTipsDialog#show()} to show.
     *
     * @param activity
     * @param title
     * @param message
     * @param confirmText
     * @param cancelText
     * @return dialog object, the class extends dialog and implements DialogInterface
     */
    YJMessageTipsDialog createMsgDialog(Activity activity, String title, String message, String confirmText, String cancelText);

    /**
     * show welcome toast when logged in successfully
     *
     * @param activity
     * @param username
     */
    void showLoginWelcomeToast(Activity activity, String username);

    /**
     * show or hide floating red tips
     *
     * @param show
     */
    void updateFloatViewTip(boolean show);

    /**
     * get current floatView Tips Visibility.
     *
     * @return true show
     */
    boolean getFloatViewTipStatus();

    /**
     * notify menu when observed data changed.
     *
     * @param required if required reload data
     * @param showTip if show item tip by default
     * @param type
     */
    void notifyFloatViewMenuChanged(int type, boolean required, boolean showTip);

    /**
     * by call command assigned values , both sides as the communication bundle
     * @param extra
     */
    void setFloatViewExtension(Bundle extra);
}
