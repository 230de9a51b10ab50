package com.selvora.game.sdk;

import android.app.Dialog;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;

public class OppoPayTest extends PlayerCase {

    @Test
    public void oppoCashierPaysByTheOnlyWayLeft() {
        backend.hideWx = 1;
        Dialog cashier = channelCashier("Opposdk");
        assertEquals(cashier, ((android.app.DialogFragment) game.getFragmentManager()
                .findFragmentByTag("YJPayOppoDialogFragment")).getDialog());
        assertEquals(GONE, row(cashier, "weichat"));
        assertEquals(VISIBLE, row(cashier, "alipay"));
        install("com.eg.android.AlipayGphone");
        confirm(cashier, "alipay");
    }
}
