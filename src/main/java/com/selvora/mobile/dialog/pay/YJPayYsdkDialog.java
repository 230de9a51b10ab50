/*
 * Same flow as YJPayVivoDialog with its own channel pay layout. The constructor takes no hideWx
 * argument and always passes 0 in its place.
 */
package com.selvora.mobile.dialog.pay;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;

/**
 * 应用宝(YSDK)渠道支付Dialog：与YJPayVivoDialog相同，换用YSDK的支付布局，微信支付始终显示
 */
public class YJPayYsdkDialog extends YJPayVivoDialog {

    public YJPayYsdkDialog(Activity activity, YJPayParams mParams, int ratio, int hideAlipay) {
        super(activity, mParams, ratio, hideAlipay, 0);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("YSDK"));
    }
}
