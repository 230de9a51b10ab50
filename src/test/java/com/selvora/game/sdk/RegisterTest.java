/*
 * Registers by account, then by phone, both starting from the login dialog, and checks the token
 * and the backend record each time. The account registration is reached through a link on the
 * phone dialog. The phone registration uses the code the backend recorded. Between the two, the
 * player logs out and logs in again. The analytics plugin records one register event per way, in
 * order, with a different status for each.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 3: a player registers by account, then by phone, from the login dialog, and is logged in each time. */
public class RegisterTest extends SdkTestCase {

    @Test
    public void registerByAccountThenByPhone() {
        RecordingAnalytics.install();
        backend.hideWindow = 1;
        initGame();
        YJAPI.getInstance().login(game);
        Dialog login = await(YJLoginDialog.class);
        click(login, "gr_account_login_reg");
        // The register button opens the phone dialog first. The account form is reached through
        // its link.
        click(await(YJRegisterByPhoneDialog.class), "yj_layout_account_register");
        Dialog byAccount = await(YJRegisterByAccountDialog.class);
        type(byAccount, "gr_account_register_account_dialog", "newbie01");
        type(byAccount, "gr_account_register_password_dialog", "pass123");
        type(byAccount, "et_account_register_confirm_password", "pass123");
        click(byAccount, "gr_account_register_log_dialog");
        // Waiting for the welcome first means the checks after login are done before the asserts
        // and the logout below.
        awaitWelcome("newbie01");
        assertEquals("newbie01", calls.token.getUsername());
        assertEquals("pass123", backend.account("newbie01").password);
        assertEquals(backend.account("newbie01").uid, calls.token.getUserID());
        assertFalse(login.isShowing() || byAccount.isShowing());

        YJAPI.getInstance().logout(game);
        waitFor(() -> calls.events.contains("logout 0"));
        YJAPI.getInstance().login(game);
        Dialog again = await(YJLoginDialog.class);
        // The login dialog comes back filled in with the account just registered.
        assertEquals("newbie01", this.<TextView>view(again, "gr_account_login_account").getText().toString());
        click(again, "gr_account_login_reg");
        Dialog byPhone = await(YJRegisterByPhoneDialog.class);
        type(byPhone, "yj_et_register_phone", "13800001111");
        click(byPhone, "yj_btn_get_verify_code");
        waitFor(() -> backend.lastCode("13800001111") != null);
        // The code typed is the one the backend recorded for this number.
        type(byPhone, "yj_et_register_code", backend.lastCode("13800001111"));
        type(byPhone, "yj_et_register_password", "pass456");
        click(byPhone, "yj_btn_register_phone");
        awaitWelcome("13800001111");
        assertEquals("13800001111", calls.token.getUsername());
        assertEquals("pass456", backend.account("13800001111").password);
        assertEquals("13800001111", backend.account("13800001111").phone);
        assertNull(shown(YJLoginDialog.class));

        // The account registration comes first with its own status, and the phone one follows with
        // a different status.
        assertEquals(List.of("newbie01 213", "13800001111 212"), RecordingAnalytics.registers);
    }

}
