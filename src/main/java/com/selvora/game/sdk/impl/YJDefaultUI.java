/*
 * Picks and shows a payment dialog for the current channel, and shows the exit dialog through the
 * base class helper. showPayDialog reads the channel key from the presenter given to the
 * constructor and routes each known key to its own private builder; every other key falls through
 * to the generic dialog. Each builder creates its dialog or dialog fragment from the same pay
 * parameters, attaches the action listener from the base class, and then shows it. The plain
 * dialogs also get a window layout and background alpha before show is called.
 */
package com.selvora.game.sdk.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.BaseUI;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IYJDefaultUI;
import com.selvora.mobile.dialog.pay.YJPayDialog;
import com.selvora.mobile.dialog.pay.YJPayVivoDialog;
import com.selvora.mobile.dialog.pay.YJPayXiaomiDialog;
import com.selvora.mobile.dialog.pay.YJPayYsdkDialog;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.fragment.YJPayHuaweiDialogFragment;
import com.selvora.mobile.fragment.YJPayOppoDialogFragment;
import com.selvora.mobile.utils.Utils;

public class YJDefaultUI extends BaseUI implements IYJDefaultUI {

    public YJDefaultUI(IPresenter presenter) {
        super(presenter);
    }


    @Override
    public void showExitDialog(Activity activity, Bundle data, YJExitDialogFragment.OnExitListener listener) {
        showDefaultExitDialog(activity, data, listener);
    }

    @Override
    public void showPayDialog(Activity activity, YJPayParams payParams) {
        if (iPresenter.getChannelKey().equals("YSDK")) {
            showYsdkDialog(activity, payParams);
        } else if (iPresenter.getChannelKey().equals("Vivosdk")) {
            showVivoDialog(activity, payParams);
        } else if (iPresenter.getChannelKey().equals("Opposdk")) {
            showOppoDialog(activity, payParams);
        } else if (iPresenter.getChannelKey().equals("Huaweisdk")) {
            showHwdDialog(activity, payParams);
        } else if (iPresenter.getChannelKey().equals("Xiaomisdk")) {
            showXiaomiDialog(activity, payParams);
        } else {
            showYJDialog(activity, payParams);
        }
    }

    /**
     * Fallback for any channel key not matched above; its constructor is given only the activity
     * and pay parameters, without the ratio or hide flags the channel builders pass.
     */
    private void showYJDialog(Activity activity, YJPayParams payParams) {
        YJPayDialog yjDialog = new YJPayDialog(activity, payParams);
        yjDialog.setActionListener(getOwnerActionListener());
        // The margin arguments here are converted with dip2px, while the other builders pass raw
        // numbers; getWindow returns an object whose gravity is set straight away.
        yjDialog.getWindow(1, -2, 0, Utils.dip2px(activity, 10),
                -2, -2, 0, Utils.dip2px(activity, 15)).setGravity(Gravity.CENTER);
        yjDialog.setBackGroundAlpha(0.5f);
        yjDialog.show();
    }

    private void showYsdkDialog(Activity activity, YJPayParams payParams) {
        // Unlike the Vivo, Oppo, Huawei and Xiaomi builders, this one passes the ratio and
        // getHideAlipay but not getHideWx.
        YJPayYsdkDialog ysdkDialog = new YJPayYsdkDialog(activity, payParams, payParams.getRatio(), payParams.getHideAlipay());
        ysdkDialog.setActionListener(getOwnerActionListener());
        ysdkDialog.getWindow(1.5f, -2, 0, 10, -1, -2, 0, 10).setGravity(Gravity.CENTER);
        // This dialog uses a background alpha of 0.1, against 0.5 in the other plain dialogs.
        ysdkDialog.setBackGroundAlpha(0.1f);
        ysdkDialog.show();
    }

    private void showVivoDialog(Activity activity, YJPayParams payParams) {
        YJPayVivoDialog vivoDialog = new YJPayVivoDialog(activity, payParams, payParams.getRatio(), payParams.getHideAlipay() ,payParams.getHideWx());
        vivoDialog.setActionListener(getOwnerActionListener());
        vivoDialog.getWindow(0.8f, -2, 0, 10, -2, -2, 0, 10).setGravity(Gravity.CENTER);
        vivoDialog.setBackGroundAlpha(0.5f);
        vivoDialog.show();
    }

    private void showOppoDialog(Activity activity, YJPayParams payParams) {
        // Oppo and Huawei use dialog fragments, so no window layout or background alpha is set;
        // the activity goes to show rather than to the constructor.
        YJPayOppoDialogFragment grPayOppoFragment =new YJPayOppoDialogFragment(payParams,payParams.getRatio(),payParams.getHideAlipay() ,payParams.getHideWx());
        grPayOppoFragment.setActionListener(getOwnerActionListener());
        grPayOppoFragment.show(activity);
    }

    private void showHwdDialog(Activity activity, YJPayParams payParams) {
        YJPayHuaweiDialogFragment grPayHuaweiFragment =new YJPayHuaweiDialogFragment(payParams,payParams.getRatio(),payParams.getHideAlipay() ,payParams.getHideWx());
        grPayHuaweiFragment.setActionListener(getOwnerActionListener());
        grPayHuaweiFragment.show(activity);
    }

    private void showXiaomiDialog(Activity activity, YJPayParams payParams) {
        YJPayXiaomiDialog miDialog = new YJPayXiaomiDialog(activity, payParams, payParams.getRatio(), payParams.getHideAlipay(), payParams.getHideWx());
        miDialog.setActionListener(getOwnerActionListener());
        // Only this dialog is anchored at the bottom and centred horizontally; the other plain
        // dialogs are centred.
        miDialog.getWindow(0.73f, -2, 0, 10,-2, -2, 0, 5).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        miDialog.setBackGroundAlpha(0.5f);
        miDialog.show();
    }

}
