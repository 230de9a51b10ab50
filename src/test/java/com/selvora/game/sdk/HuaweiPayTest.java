/*
 * Opens one channel's cashier through PlayerCase and checks that it is the dialog of the fragment
 * tagged YJPayHuaweiDialogFragment. With hideAlipay set, the alipay row must be hidden and the
 * weichat row visible. Payment is confirmed after the named package is installed.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;

public class HuaweiPayTest extends PlayerCase {

    @Test
    public void huaweiCashierIsAFragment() {
        backend.hideAlipay = 1;
        Dialog cashier = channelCashier("Huaweisdk");
        assertEquals(cashier, ((android.app.DialogFragment) game.getFragmentManager()
                .findFragmentByTag("YJPayHuaweiDialogFragment")).getDialog());
        assertEquals(GONE, row(cashier, "alipay"));
        assertEquals(VISIBLE, row(cashier, "weichat"));
        install("com.tencent.mm");
        confirm(cashier, "wei");
    }
}
