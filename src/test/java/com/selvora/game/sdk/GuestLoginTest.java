/*
 * Tests the guest button on the login dialog. It must create an account in the backend stub, log
 * it in, report one registration to the recording analytics, and show a dialog with the new name
 * and password. After logout the login dialog is prefilled with the guest name. Logging in again
 * must not show the account dialog. Frames are paused before login, so settle and settleOn drive
 * the UI.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.sdk.floatView.YJPromotionFloatView;
import com.selvora.stub.Backend;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 2: a guest login gets a fresh account and shows its name and password once. */
public class GuestLoginTest extends SdkTestCase {

    @Test
    public void guestGetsAnAccountShownOnce() {
        // Installed before initGame so that the new guest's registration can be recorded.
        RecordingAnalytics.install();
        initGame();
        game.setContentView(new FrameLayout(game));
        pauseFrames();
        YJAPI.getInstance().login(game);
        click(settleOn(YJLoginDialog.class), "yj_tv_login_guest_tip");

        Dialog shownAccount = settleOn(YJAccountShowDialog.class);
        String name = this.<TextView>view(shownAccount, "yj_et_account").getText().toString();
        String password = this.<TextView>view(shownAccount, "yj_et_password").getText().toString();
        Backend.Account account = backend.account(name);
        // The shown password must match what the stub stored, and the token must carry that
        // account's uid and name.
        assertEquals(password, account.password);
        assertEquals(account.uid, calls.token.getUserID());
        assertEquals(name, calls.token.getUsername());
        // Exactly one registration, recorded as the name followed by 0.
        assertEquals(List.of(name + " 0"), RecordingAnalytics.registers);
        click(shownAccount, "gr_dialog_title_bar_button_right");

        // Logging in again with it shows the account no more.
        YJAPI.getInstance().logout(game);
        settle(() -> calls.events.contains("logout 0"));
        // Cleared so the wait below sees the token from the second login, not the first.
        calls.token = null;
        YJAPI.getInstance().login(game);
        Dialog login = settleOn(YJLoginDialog.class);
        assertEquals(name, this.<TextView>view(login, "gr_account_login_account").getText().toString());
        click(login, "gr_account_login_log");
        settle(() -> calls.token != null && YJPromotionFloatView.getInstance().isShowing());
        assertEquals(name, calls.token.getUsername());
        assertNull(shown(YJAccountShowDialog.class));
    }
}
