/*
 * Opens the YSDK channel's cashier with both Alipay and WeChat hidden by the backend. It checks
 * that the WeChat row still shows, that confirming without WeChat installed only raises a popup,
 * and that payment goes through once WeChat is installed.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.pay.YJPayYsdkDialog;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YsdkPayTest extends PlayerCase {

    @Test
    public void ysdkCashierAlwaysOffersWechat() {
        backend.hideAlipay = 1;
        backend.hideWx = 1;
        Dialog cashier = channelCashier("YSDK");
        assertTrue(cashier instanceof YJPayYsdkDialog);
        assertEquals(GONE, row(cashier, "alipay"));
        // The weichat row stays visible even though hideWx is 1.
        assertEquals(VISIBLE, row(cashier, "weichat"));
        click(cashier, "gr_vivo_pay_comfirm");
        // With no WeChat package installed, confirming shows this popup instead of paying.
        assertEquals("您未安装微信，请安装后重试！", popupText());
        install("com.tencent.mm");
        confirm(cashier, "wei");
    }
}
