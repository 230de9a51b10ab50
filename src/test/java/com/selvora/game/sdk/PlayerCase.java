package com.selvora.game.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.mobile.activity.YJWebReActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the job tests share: a logged-in player, a pay request, the pay apps, a channel's cashier, the
 * started pay page.
 */
public abstract class PlayerCase extends SdkTestCase {

    /** Logs a fresh account in through the login dialog. */
    protected void login() {
        backend.addAccount("payer01", "secret1").phone = "13800138000"; // bound: no bind-phone tip
        YJAPI.getInstance().login(game);
        logIn("payer01", "secret1");
        // This waits for any token, not just a successful one, which is enough because the
        // password is right.
        waitFor(() -> calls.token != null);
    }

    protected static YJPayParams params(int price) {
        YJPayParams p = new YJPayParams();
        p.setPrice(price);
        // Product id and name follow from the price: params(6) gives "gem6" and "60 gems".
        p.setProductId("gem" + price);
        p.setProductName(price * 10 + " gems");
        p.setServerId("s1");
        p.setRoleId("r1");
        p.setRoleName("hero");
        return p;
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the pay page the SDK starts, checks its extras and returns its intent. */
    protected Intent payPage(String bg, String orderId) {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("com.selvora.mobile.activity.YJWebReActivity", page.getComponent().getClassName());
        assertEquals(bg, page.getStringExtra("bg"));
        assertEquals(orderId, page.getStringExtra("order_id"));
        // The pay URL joins the backend port, the order id and the way. Order "o1" by "wei" ends
        // in "/payPage?orderid=o1&way=wei".
        assertEquals("http://127.0.0.1:" + backend.port() + "/payPage?orderid=" + orderId + "&way=" + bg,
                page.getStringExtra("pay_url"));
        return page;
    }

    /** Pays 6 on the cashier of this channel (the key set before the SDK reads it) and returns its dialog. */
    protected Dialog channelCashier(String channelKey) {
        // The key must be in the metadata before initGame, which is when the SDK reads it.
        SDKManager.getManager().getMetaData().putString("YJSDK_CHANNEL_KEY", channelKey);
        backend.hideWindow = 1;
        initGame();
        login();
        YJAPI.getInstance().pay(game, params(6));
        waitFor(() -> cashier() != null);
        Dialog cashier = cashier();
        // A price of 6 shows as 60 game coins, ten per unit of price, matching the product name
        // from params.
        assertEquals("60元宝", ((TextView) view(cashier, "gr_vivo_pay_game_coin")).getText().toString());
        assertEquals("去充值6元并支付", ((TextView) view(cashier, "gr_vivo_pay_comfirm")).getText().toString());
        return cashier;
    }

    private static Dialog cashier() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The cashier is found by a view only it has. Dialogs that were shown but have closed
            // are skipped.
            if (d.isShowing() && view(d, "gr_vivo_pay_game_coin") != null) return d;
        }
        return null;
    }

    protected static int row(Dialog cashier, String way) {
        // Row ids are a prefix plus the way: "alipay" gives "gr_vivo_pay_part_layout_alipay".
        return view(cashier, "gr_vivo_pay_part_layout_" + way).getVisibility();
    }

    /** Confirms the cashier's choice: the pay page of the order opens and, once closed, the game hears it is unpaid. */
    protected void confirm(Dialog cashier, String bg) {
        click(cashier, "gr_vivo_pay_comfirm");
        // This takes the first order, so it fits only a test with a single order.
        Intent page = payPage(bg, backend.orders().get(0).id);
        Robolectric.buildActivity(YJWebReActivity.class, page).setup().get().finish();
        waitFor(() -> calls.events.contains("pay -1"));
    }

    /** The text of the latest popup's message, or null when none shows. */
    protected static String popupText() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup was ever shown or the latest one has closed.
        if (w == null || !w.isShowing()) return null;
        View content = w.getContentView();
        return ((TextView) content.findViewById(ResLoader.get(content.getContext()).id("gr_pay_intercept_msg"))).getText().toString();
    }
}
