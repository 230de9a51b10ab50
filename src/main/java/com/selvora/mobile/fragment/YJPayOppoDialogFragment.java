/*
 * Reuses the parent payment dialog unchanged except for the channel name, which makes the theme
 * return a different pay layout; both constructors only delegate.
 */
package com.selvora.mobile.fragment;

import com.selvora.game.sdk.YJPayParams;

/**
 * OPPO渠道支付界面：与YJPayHuaweiDialogFragment相同，只换用OPPO的支付布局
 */
public class YJPayOppoDialogFragment extends YJPayHuaweiDialogFragment {

    public YJPayOppoDialogFragment() {
    }

    public YJPayOppoDialogFragment(YJPayParams params, int ratio, int hideAlipay, int hideWx) {
        super(params, ratio, hideAlipay, hideWx);
    }

    @Override
    protected String getChannelName() {
        return "Opposdk";
    }
}
