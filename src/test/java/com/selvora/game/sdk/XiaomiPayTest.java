package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.pay.YJPayXiaomiDialog;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class XiaomiPayTest extends PlayerCase {

    @Test
    public void xiaomiCashierPaysByTheChosenWay() {
        Dialog cashier = channelCashier("Xiaomisdk");
        assertTrue(cashier instanceof YJPayXiaomiDialog);
        assertEquals(VISIBLE, row(cashier, "weichat"));
        assertEquals(VISIBLE, row(cashier, "alipay"));
        click(cashier, "gr_vivo_pay_part_layout_alipay");
        install("com.eg.android.AlipayGphone");
        confirm(cashier, "alipay");
    }
}
