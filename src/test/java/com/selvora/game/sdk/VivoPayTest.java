/*
 * Opens the Vivosdk channel's cashier with WeChat hidden by the backend. It checks that only the
 * Alipay row is shown, then pays through it once Alipay is installed.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.pay.YJPayVivoDialog;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;

public class VivoPayTest extends PlayerCase {

    @Test
    public void vivoCashierPaysByTheOnlyWayLeft() {
        // hideWx set to 1 is what hides the weichat row below.
        backend.hideWx = 1;
        Dialog cashier = channelCashier("Vivosdk");
        assertEquals(YJPayVivoDialog.class, cashier.getClass());
        assertEquals(GONE, row(cashier, "weichat"));
        assertEquals(VISIBLE, row(cashier, "alipay"));
        // The Alipay package must be installed before confirming, since the test goes on to
        // confirm payment through that row.
        install("com.eg.android.AlipayGphone");
        confirm(cashier, "alipay");
    }
}
