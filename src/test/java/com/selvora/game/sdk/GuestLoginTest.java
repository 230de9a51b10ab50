package com.selvora.game.sdk;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.sdk.floatView.YJPromotionFloatView;
import com.selvora.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a guest login gets a fresh account and shows its name and password once. */
public class GuestLoginTest extends SdkTestCase {

    @Test
    public void guestGetsAnAccountShownOnce() throws Exception {
        RecordingAnalytics.install();
        initGame();
        game.setContentView(new FrameLayout(game));
        // The account dialog comes with the float button, whose pulse never ends: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        YJAPI.getInstance().login(game);
        click(show(YJLoginDialog.class), "yj_tv_login_guest_tip");

        Dialog shownAccount = show(YJAccountShowDialog.class);
        String name = this.<TextView>view(shownAccount, "yj_et_account").getText().toString();
        String password = this.<TextView>view(shownAccount, "yj_et_password").getText().toString();
        Backend.Account account = backend.account(name);
        assertEquals(password, account.password);
        assertEquals(account.uid, calls.token.getUserID());
        assertEquals(name, calls.token.getUsername());
        assertEquals(List.of(name + " 0"), RecordingAnalytics.registers);
        click(shownAccount, "gr_dialog_title_bar_button_right");

        // Logging in again with it shows the account no more.
        YJAPI.getInstance().logout(game);
        run(() -> calls.events.contains("logout 0"));
        calls.token = null;
        YJAPI.getInstance().login(game);
        Dialog login = show(YJLoginDialog.class);
        type(login, "gr_account_login_account", name);
        type(login, "gr_account_login_password", password);
        click(login, "gr_account_login_log");
        run(() -> calls.token != null && YJPromotionFloatView.getInstance().isShowing());
        assertEquals(name, calls.token.getUsername());
        assertNull(shown(YJAccountShowDialog.class));
    }

    /** Runs the main looper, moving the clock a frame at a time, until the condition holds; 10 s at most. */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    private static <T extends Dialog> T show(Class<T> type) throws InterruptedException {
        run(() -> shown(type) != null);
        return shown(type);
    }
}
