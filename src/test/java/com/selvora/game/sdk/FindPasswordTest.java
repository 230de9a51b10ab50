/*
 * Walks the forgotten-password path from the login dialog. The account and its bound phone are
 * entered, and the code the backend stub recorded for that phone is typed back. The set-password
 * dialog then stores a new password. Finally the old password must fail with a wrong-password
 * toast and the new one must log in.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJSetPwdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Password recovery with the account and a code sent to its bound phone. */
public class FindPasswordTest extends AccountSteps {

    @Test
    public void codeToBoundPhoneSetsNewPassword() {
        backend.addAccount("player01", "secret1").phone = "13800000001";
        initGame();
        YJAPI.getInstance().login(game);
        Dialog login = await(YJLoginDialog.class);
        click(login, "gr_login_forget_password");
        Dialog find = await(YJFindPasswordDialog.class);
        type(find, "yj_et_findpwd_account", "player01");
        type(find, "yj_et_findpwd_phone", "13800000001");
        click(find, "yj_btn_findpwd_get_code");
        // The code is sent asynchronously, so the test waits until the stub holds one for this
        // phone before reading it.
        waitFor(() -> backend.lastCode("13800000001") != null);
        type(find, "yj_et_findpwd_code", backend.lastCode("13800000001"));
        click(find, "yj_btn_findpwd_next");

        Dialog set = await(YJSetPwdDialog.class);
        // Both fields get the same value so the confirmation matches.
        type(set, "gr_setpwd_account_dialog", "newpw88");
        type(set, "gr_setpwd_password_dialog", "newpw88");
        click(set, "gr_setpwd_log_dialog");
        waitFor(() -> !set.isShowing());
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the find dialog as well as the set dialog.
        assertTrue(!find.isShowing());

        // The login screen comes back: the old password is refused, the new one logs in.
        logIn("player01", "secret1");
        // The refused login records login false, shows the wrong-password toast and leaves the
        // token with no username.
        waitFor(() -> calls.events.contains("login false"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(calls.token.getUsername());
        logIn("player01", "newpw88");
        waitFor(() -> calls.token.isSuc());
        assertEquals("player01", calls.token.getUsername());
    }
}
