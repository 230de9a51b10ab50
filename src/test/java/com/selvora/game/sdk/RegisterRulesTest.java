/*
 * Tries each refused registration in turn: a malformed phone number, a wrong verification code,
 * passwords that don't match, and a name already taken. After each one the dialog stays open and
 * the backend gains no account. At the end there is no token, and the recording analytics plugin
 * has heard no register event.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Refused registrations: the player sees why, stays on the dialog, and nobody is registered or logged in. */
public class RegisterRulesTest extends SdkTestCase {

    @Test
    public void refusedRegistrationsKeepTheDialog() {
        // The plugin must be named before init so the SDK picks it up.
        RecordingAnalytics.install();
        backend.hideWindow = 1;
        backend.addAccount("taken01", "secret1");
        initGame();
        YJAPI.getInstance().login(game);
        click(await(YJLoginDialog.class), "gr_account_login_reg");

        Dialog byPhone = await(YJRegisterByPhoneDialog.class);
        // A seven-digit number is refused in the dialog, and the code button stays enabled.
        type(byPhone, "yj_et_register_phone", "1380000");
        click(byPhone, "yj_btn_get_verify_code");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(view(byPhone, "yj_btn_get_verify_code").isEnabled());
        type(byPhone, "yj_et_register_phone", "13800002222");
        click(byPhone, "yj_btn_get_verify_code");
        waitFor(() -> backend.lastCode("13800002222") != null);
        // Whichever of the two six-digit codes differs from the one the backend sent is typed, so
        // the code is always wrong.
        type(byPhone, "yj_et_register_code", backend.lastCode("13800002222").equals("000000") ? "111111" : "000000");
        type(byPhone, "yj_et_register_password", "pass456");
        click(byPhone, "yj_btn_register_phone");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(byPhone.isShowing());
        // No account exists under the phone number.
        assertNull(backend.account("13800002222"));

        click(byPhone, "yj_layout_account_register");
        Dialog byAccount = await(YJRegisterByAccountDialog.class);
        register(byAccount, "newbie01", "pass123", "pass124");
        // The mismatch is refused in the dialog, so the toast is checked without waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        register(byAccount, "taken01", "pass123", "pass123");
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(byAccount.isShowing());
        assertNull(backend.account("newbie01"));
        // The existing account keeps its password.
        assertEquals("secret1", backend.account("taken01").password);

        assertNull(calls.token);
        assertTrue(RecordingAnalytics.registers.isEmpty());
    }

    /**
     * Fills the name and both password fields, then taps register. Both refused account attempts
     * use this.
     */
    private static void register(Dialog dialog, String name, String password, String confirm) {
        type(dialog, "gr_account_register_account_dialog", name);
        type(dialog, "gr_account_register_password_dialog", password);
        type(dialog, "et_account_register_confirm_password", confirm);
        click(dialog, "gr_account_register_log_dialog");
    }
}
