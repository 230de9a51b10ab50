package com.selvora.game.sdk;

import android.Manifest;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.sdk.floatView.YJPromotionFloatView;
import com.selvora.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a guest login gets a fresh account and shows its name and password once. */
public class GuestLoginTest extends SdkTestCase {

    @Test
    public void guestGetsAnAccountShownOnce() {
        RecordingAnalytics.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initGame();
        game.setContentView(new FrameLayout(game));
        pauseFrames();
        YJAPI.getInstance().login(game);
        // The dialog offers a fresh account, and saves no picture of it unasked.
        Dialog offered = settleOn(YJLoginDialog.class);
        offered.onWindowFocusChanged(true);
        settle(() -> true);
        assertFalse(ShadowToast.showedToast("系统将自动为你保存你的帐号和密码到相册里，请注意查看"));
        click(offered, "yj_tv_login_guest_tip");

        Dialog shownAccount = settleOn(YJAccountShowDialog.class);
        String name = this.<TextView>view(shownAccount, "yj_et_account").getText().toString();
        String password = this.<TextView>view(shownAccount, "yj_et_password").getText().toString();
        Backend.Account account = backend.account(name);
        assertEquals(password, account.password);
        assertEquals(account.uid, calls.token.getUserID());
        assertEquals(name, calls.token.getUsername());
        assertEquals(List.of(name + " 0"), RecordingAnalytics.registers);
        // Saving it is the player's own step, and it closes the dialog.
        click(shownAccount, "yj_btn_save");
        settle(() -> !shownAccount.isShowing());
        assertEquals("截图已保存至系统相册，请留意查看！", ShadowToast.getTextOfLatestToast());

        // Logging in again with it shows the account no more.
        YJAPI.getInstance().logout(game);
        settle(() -> calls.events.contains("logout 0"));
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
