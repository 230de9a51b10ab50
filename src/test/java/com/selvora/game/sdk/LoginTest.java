/*
 * Drives the login dialog end to end against the backend. Inputs that break the dialog's own rules
 * are refused on the spot with a toast. A wrong password goes to the server and is refused there,
 * and the dialog stays open. The right password gives the game a token, closes the dialog, shows
 * the float button and the welcome toast, and saves the account. Frames are paused before login,
 * so every wait here goes through settle.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.floatView.YJPromotionFloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: a player logs in with account and password from the login dialog. */
public class LoginTest extends SdkTestCase {

    @Test
    public void accountLoginFromTheDialog() {
        // The stand-in would let these in: the dialog must stop them itself.
        backend.addAccount("short", "secret1");
        backend.addAccount("player02", "12345");
        // The uid is kept so it can be compared with the user id in the token.
        long uid = backend.addAccount("player01", "secret1").uid;
        initGame();
        game.setContentView(new FrameLayout(game)); // a game shows something; the float button needs it
        // This must run before login. After login the float button's pulse never ends, and idle()
        // would keep running frames.
        pauseFrames();
        YJAPI.getInstance().login(game);
        // The test uses settleOn rather than await because frames are now paused.
        Dialog login = settleOn(YJLoginDialog.class);
        // Shown, the password stays a text field.
        this.<View>view(login, "gr_cbox_showpwd").performClick();
        // This is checked after one click on the show-password box. The field becomes a text class
        // with the visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                this.<TextView>view(login, "gr_account_login_password").getInputType());

        // The toast is asserted right after the click without waiting, so this refusal comes from
        // the dialog itself.
        attempt(login, "short", "secret1");
        assertEquals("账号长度须为6-20位", ShadowToast.getTextOfLatestToast());
        attempt(login, "player02", "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        // This password is long enough to pass the dialog, so the refusal has to come back from
        // the server.
        attempt(login, "player01", "wrong12");
        settle(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());

        attempt(login, "player01", "secret1");
        settle(() -> calls.token != null && calls.token.isSuc());
        assertEquals(uid, calls.token.getUserID());
        assertEquals("player01", calls.token.getUsername());
        // Nothing but the two sent attempts reached the game.
        assertEquals(Arrays.asList("init 0", "login false", "login true"), calls.events);
        assertFalse(login.isShowing());

        // The welcome toast is read only after the float button shows, because it is the latest
        // toast by then.
        settle(() -> YJPromotionFloatView.getInstance().isShowing());
        TextView welcome = ShadowToast.getLatestToast().getView()
                .findViewById(ResLoader.get(game).id("yj_login_welcome_tips"));
        assertEquals("player01，欢迎回来！", welcome.getText().toString());
        // The stored account keeps the password exactly as typed.
        AccountInfo saved = YJSharePreferences.getAccount(game);
        assertEquals("player01", saved.getName());
        assertEquals("secret1", saved.getPassword());
    }
}
