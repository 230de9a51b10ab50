package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.TextView;

import com.selvora.common.ResLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An account the service requires to be verified (check 2) gets its token only after a valid real
 * name; then the service's login time limit ends the session with the limit tips.
 */
public class RealNameTest extends AccountSteps {

    @Test
    public void verifiedBeforeTokenThenTimeLimitLogsOut() {
        backend.checkVerified = 2;
        // loginLimited makes the service end the session with the time limit once the account is
        // verified.
        backend.addAccount("player01", "secret1").loginLimited = true;
        initGame();
        YJAPI.getInstance().login(game);
        logIn("player01", "secret1");
        Dialog fcm = fragment("YJFcmDialogFragment");
        assertNull(calls.token);
        // Required: there is no close button.
        assertTrue(view(fcm, "gr_dialog_title_bar_button_right").getVisibility() != android.view.View.VISIBLE
                && view(fcm, "gr_dialog_title_bar_button_left").getVisibility() != android.view.View.VISIBLE);

        type(fcm, "gr_realname_edit", "张三");
        // This number ends in a letter other than X, so it is refused. The screen stays open and
        // still gives no token.
        type(fcm, "gr_idCard", "11010120000101123A");
        click(fcm, "gr_fcm_confirm_btn");
        waitFor(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fcm.isShowing());
        assertNull(calls.token);

        // Only the id field is retyped, and the name typed earlier stays.
        type(fcm, "gr_idCard", "110101200001011234");
        click(fcm, "gr_fcm_confirm_btn");
        waitFor(() -> calls.token != null);
        assertEquals("player01", calls.token.getUsername());
        assertEquals("110101200001011234", backend.account("player01").idCard);
        assertFalse(fcm.isShowing());

        // Anti-addiction: the limit tips show, and the player is logged out.
        Dialog tips = fragment("YJTipDialogFragment");
        // The limit ends the session: the game hears "logout 0" and the SDK no longer counts the
        // player as logged in.
        waitFor(() -> calls.events.contains("logout 0"));
        assertEquals(ResLoader.getString(game, "yj_time_limit_tips"),
                ((TextView) view(tips, "yj_tv_tip_msg")).getText().toString());
        assertFalse(YJAPI.getInstance().isLogged());
    }
}
