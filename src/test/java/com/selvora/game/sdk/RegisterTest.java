package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        click(await(YJRegisterByPhoneDialog.class), "yj_layout_account_register");
        Dialog byAccount = await(YJRegisterByAccountDialog.class);
        type(byAccount, "gr_account_register_account_dialog", "newbie01");
        type(byAccount, "gr_account_register_password_dialog", "pass123");
        type(byAccount, "et_account_register_confirm_password", "pass123");
        click(byAccount, "gr_account_register_log_dialog");
        welcomed("newbie01");
        assertEquals("pass123", backend.account("newbie01").password);
        assertEquals(backend.account("newbie01").uid, calls.token.getUserID());
        assertFalse(login.isShowing() || byAccount.isShowing());

        YJAPI.getInstance().logout(game);
        waitFor(() -> calls.events.contains("logout 0"));
        YJAPI.getInstance().login(game);
        click(await(YJLoginDialog.class), "gr_account_login_reg");
        Dialog byPhone = await(YJRegisterByPhoneDialog.class);
        type(byPhone, "yj_et_register_phone", "13800001111");
        click(byPhone, "yj_btn_get_verify_code");
        waitFor(() -> backend.lastCode("13800001111") != null);
        type(byPhone, "yj_et_register_code", backend.lastCode("13800001111"));
        type(byPhone, "yj_et_register_password", "pass456");
        click(byPhone, "yj_btn_register_phone");
        welcomed("13800001111");
        assertEquals("pass456", backend.account("13800001111").password);
        assertEquals("13800001111", backend.account("13800001111").phone);
        assertNull(shown(YJLoginDialog.class));

        assertEquals(List.of("newbie01 213", "13800001111 212"), RecordingAnalytics.registers);
    }

    /** Waits for the end of a login: the welcome toast for this account. */
    private void welcomed(String name) {
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            TextView tips = toast == null || toast.getView() == null ? null
                    : toast.getView().findViewById(ResLoader.get(game).id("yj_login_welcome_tips"));
            return tips != null && tips.getText().toString().startsWith(name + "，");
        });
        assertEquals(name, calls.token.getUsername());
    }
}
