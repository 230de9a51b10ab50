/*
 * Follows a pay from the request through order creation, the cashier dialog and the pay page, to
 * the result the game hears. Before login, the pay is refused with code -181 and no order is made.
 * The first order is closed unpaid and gives -1. The second has WeChat hidden by the server and is
 * paid through Alipay at the backend before its page loads, so it gives 0. The pay page's WebView
 * is driven through its shadow client to check the loading dialog and the JavaScript bridge.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.dialog.pay.YJPayDialog;
import com.selvora.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends PlayerCase {

    @Test
    public void payGoesFromOrderToPayPageToResult() {
        backend.hideWindow = 1;
        initGame();
        YJAPI.getInstance().pay(game, params(6));
        // The refusal is asserted without waiting, so it happens on the calling thread.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertEquals("pay -181", calls.events.get(calls.events.size() - 1));

        login();
        YJAPI.getInstance().pay(game, params(6));
        // Only one order exists afterwards, and the last event is still the login. So the second
        // call produced neither an order nor a result.
        YJAPI.getInstance().pay(game, params(6)); // while the first order is being created: dropped
        Dialog dialog = await(YJPayDialog.class);
        assertEquals("login true", calls.events.get(calls.events.size() - 1));
        List<Backend.Order> orders = backend.orders();
        assertEquals(1, orders.size());
        String orderId = orders.get(0).id;
        assertEquals(6, orders.get(0).price);
        // A price of 6 is shown as "6".
        assertEquals("6", ((TextView) view(dialog, "gr_pay_paymoney_gaore")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "gr_pay_gaore_layout_wechat").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "gr_pay_gaore_layout_alipay").getVisibility());

        // WeChat missing: the tip, over this cashier even when another was built since;
        // installed: the pay page of the order, unpaid when it closes.
        new YJPayDialog(game, params(6));
        click(dialog, "gr_pay_gaore_layout_wechat");
        assertEquals("您未安装微信，请安装后重试！", popupText());
        View tip = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        // The tip's window token must equal the token of the first dialog's decor view.
        assertEquals(dialog.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) tip.getLayoutParams()).token);
        install("com.tencent.mm");
        click(dialog, "gr_pay_gaore_layout_wechat");
        // payPage checks the started intent's extras. The activity is then built from that intent
        // by hand.
        YJWebReActivity page = Robolectric.buildActivity(YJWebReActivity.class, payPage("wei", orderId)).setup().get();
        // Choosing a way to pay closes the cashier.
        assertFalse(dialog.isShowing());
        page.finish();
        waitFor(() -> calls.events.contains("pay -1"));
        // Closing the page unpaid gives -1 and creates no further order.
        assertEquals(1, backend.orders().size());

        // A second pay, WeChat closed by the server, by Alipay, paid at the stand-in before the page closes.
        backend.hideWx = 1;
        YJAPI.getInstance().pay(game, params(30));
        waitFor(() -> shown(YJPayDialog.class) != null);
        Dialog second = shown(YJPayDialog.class);
        assertEquals(View.GONE, view(second, "gr_pay_gaore_layout_wechat").getVisibility());
        assertEquals(View.VISIBLE, view(second, "gr_pay_gaore_layout_alipay").getVisibility());
        // The order is picked by price because the unpaid order of 6 is still in the list.
        String paidId = backend.orders().stream().filter(o -> o.price == 30).findFirst().get().id;
        install("com.eg.android.AlipayGphone");
        click(second, "gr_pay_gaore_layout_alipay");
        Intent intent = payPage("alipay", paidId);
        // The order is marked paid before the page opens, so closing it reports 0.
        backend.markPaid(paidId);
        YJWebReActivity alipay = Robolectric.buildActivity(YJWebReActivity.class, intent).setup().get();
        WebView web = alipay.findViewById(ResLoader.get(alipay).id("gr_web_recharge"));
        // The page load is simulated by calling the client's onPageFinished with the intent's pay
        // URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, intent.getStringExtra("pay_url"));
        assertTrue(web.isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, once the page has loaded
        // The bridge is the pay page's only: a link to another site leaves that site without it.
        assertNotNull(shadowOf(web).getJavascriptInterface("AndroidCallBack"));
        // Leaving for another site removes the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
        assertNull(shadowOf(web).getJavascriptInterface("AndroidCallBack"));
        alipay.finish();
        waitFor(() -> calls.events.contains("pay 0"));
    }
}
