package com.selvora.game.sdk;

import android.app.Dialog;
import android.content.Intent;

import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.dialog.pay.YJPayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayRulesTest extends PlayerCase {

    @Test
    public void failedPaysEndInResultAndFreeTheNextPay() {
        backend.hideWindow = 1;
        initGame();
        login();

        // The cashier is closed for this game: the pay ends as failed, no order.
        backend.openApp = 0;
        YJAPI.getInstance().pay(game, params(6));
        // Each failed pay adds one "pay -1" event, so the count tracks the failures in order.
        waitFor(() -> failures() == 1);
        // The server refuses the order: failed too.
        backend.openApp = 1;
        YJAPI.getInstance().pay(game, params(0));
        waitFor(() -> failures() == 2);
        // Neither failure created an order, and neither left a cashier showing.
        assertTrue(backend.orders().isEmpty());
        assertNull(shown(YJPayDialog.class));

        // Neither left the pay locked. The page reports twice when it closes (its link, then finish):
        // the game hears once.
        YJAPI.getInstance().pay(game, params(6));
        Dialog cashier = await(YJPayDialog.class);
        install("com.tencent.mm");
        click(cashier, "gr_pay_gaore_layout_wechat");
        Intent intent = payPage("wei", backend.orders().get(0).id);
        YJWebReActivity page = Robolectric.buildActivity(YJWebReActivity.class, intent).setup().get();
        // The page's first report, by way of its link; finish below is the second.
        page.openImage("");
        page.finish();
        waitFor(() -> failures() == 3);
        // This waits one more second so that a late second report would show up in the count.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(3, failures());
    }

    private int failures() {
        // A failed pay reaches the game as the event "pay -1".
        return Collections.frequency(calls.events, "pay -1");
    }
}
