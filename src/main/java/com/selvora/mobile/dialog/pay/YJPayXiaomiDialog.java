/*
 * Keeps all of YJPayVivoDialog's behaviour and constructor arguments, and only swaps the content
 * layout for the theme's pay layout chosen by the channel string passed to payLayout.
 */
package com.selvora.mobile.dialog.pay;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;

/**
 * 小米渠道支付Dialog：与YJPayVivoDialog相同，只换用小米的支付布局
 */
public class YJPayXiaomiDialog extends YJPayVivoDialog {

    public YJPayXiaomiDialog(Activity activity, YJPayParams mParams, int ratio, int hideAlipay, int hideWx) {
        super(activity, mParams, ratio, hideAlipay, hideWx);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("Xiaomisdk"));
    }
}
