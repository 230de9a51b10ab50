/*
 * Tests recovery when the account name is unknown. The phone is proven with a code, the
 * bound-account dialog lists the two accounts tied to it, and picking player02 opens the
 * set-password dialog. A wrong code is tried first and must not open the list. The stub then
 * confirms that only player02's password changed, and player02 logs in with the new one.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.mobile.dialog.YJBoundAccountDialog;
import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJForgetPwdDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJSetPwdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery with the phone only: its code proves the phone, then one of its accounts is reset. */
public class ForgetAccountTest extends AccountSteps {

    @Test
    public void provenPhoneListsItsAccountsAndResetsOne() {
        backend.addAccount("player01", "secret1").phone = "13800000001";
        backend.addAccount("player02", "secret2").phone = "13800000001";
        initGame();
        YJAPI.getInstance().login(game);
        click(await(YJLoginDialog.class), "gr_login_forget_password");
        click(await(YJFindPasswordDialog.class), "yj_tv_findpwd_forget_account");
        Dialog forget = await(YJForgetPwdDialog.class);
        type(forget, "yj_et_findpwd_phone", "13800000001");
        click(forget, "yj_btn_findpwd_get_code");
        waitFor(() -> backend.lastCode("13800000001") != null);

        // A wrong code does not prove the phone.
        String code = backend.lastCode("13800000001");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(forget, "yj_et_findpwd_code", code.equals("000000") ? "111111" : "000000");
        click(forget, "yj_btn_findpwd_next");
        // The toast reads as a wrong verification code, and the bound-account dialog must stay
        // closed.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(YJBoundAccountDialog.class));

        type(forget, "yj_et_findpwd_code", code);
        click(forget, "yj_btn_findpwd_next");
        Dialog list = await(YJBoundAccountDialog.class);
        ListView accounts = view(list, "yj_lv_bound_account");
        // The list fills after a network reply, so the test waits until the adapter holds both
        // accounts.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        // Has Robolectric create the adapter's rows as child views, so they can be searched and
        // clicked.
        shadowOf(accounts).populateItems();
        int row = ResLoader.get(game).id("yj_tv_item_bound_account");
        // Clicks the name view of whichever row shows player02, so the test does not depend on row
        // order.
        for (int i = 0; i < accounts.getChildCount(); i++) {
            TextView name = accounts.getChildAt(i).findViewById(row);
            if (name.getText().toString().equals("player02")) {
                name.performClick();
            }
        }

        Dialog set = await(YJSetPwdDialog.class);
        type(set, "gr_setpwd_account_dialog", "newpw88");
        type(set, "gr_setpwd_password_dialog", "newpw88");
        click(set, "gr_setpwd_log_dialog");
        waitFor(() -> !set.isShowing());
        // player01 shares the phone but keeps secret1, which shows that only the chosen account
        // was reset.
        assertEquals("newpw88", backend.account("player02").password);
        assertEquals("secret1", backend.account("player01").password);

        logIn("player02", "newpw88");
        waitFor(() -> calls.token != null && calls.token.isSuc());
        assertEquals("player02", calls.token.getUsername());
    }
}
