package com.selvora.game.sdk;

import android.app.Dialog;
import android.widget.TextView;

import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account centre's password row: a wrong old password is refused, the right one changes it. */
public class AccountCentreTest extends AccountSteps {

    @Test
    public void changePassword() throws Exception {
        // This seeded account is the one whose stored password is checked before and after the
        // change.
        backend.addAccount("player01", "secret1");
        initGame();
        YJAPI.getInstance().login(game);
        logIn("player01", "secret1");
        waitFor(() -> calls.token != null);
        // What the float menu's home item (action 116) opens; the float button is hidden here.
        PluginEventHandler.start().getPluginUI().showHomeDialog(game);
        Dialog home = fragment("YJHomeDialogFragment");

        click(home, "gr_personal_center_changepwd_layout");
        Dialog pwd = fragment("YJChangePwdDialogFragment");
        // All three values are seven characters, inside 6..8, so the refusal text comes from the
        // backend and not from a local length check.
        type(pwd, "gr_changepwd_old_pwd", "wrong11");
        type(pwd, "gr_changepwd_new_pwd", "newpw88");
        type(pwd, "gr_changepwd_confirm_pwd", "newpw88");
        click(pwd, "gr_changepwd_confirm_btn");
        TextView tips = view(pwd, "tv_change_pwd_tips");
        waitFor(() -> "原密码错误".equals(tips.getText().toString()));
        // A refused change leaves the stored password as it was.
        assertEquals("secret1", backend.account("player01").password);
        // A request without an answer leaves the screen as it is.
        YJChangePwdDialogFragment.getInstance().notifyDataChanged(203, null);
        assertTrue(pwd.isShowing());

        // Only the old password is retyped; the new and confirm fields keep their text.
        type(pwd, "gr_changepwd_old_pwd", "secret1");
        click(pwd, "gr_changepwd_confirm_btn");
        waitFor(() -> !pwd.isShowing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpw88", backend.account("player01").password);
        // Closing the password dialog leaves the account centre under it open.
        assertTrue(home.isShowing());

        // Closed with the back key, the account centre leaves the SDK's set of open screens.
        home.onBackPressed();
        waitFor(() -> !home.isShowing());
        // The set of open screens is a private map, read by reflection and keyed by the fragment's
        // name.
        Field open = ActionContainerSet.class.getDeclaredField("actionContainers");
        open.setAccessible(true);
        assertFalse(((Map<?, ?>) open.get(ActionContainerSet.get())).containsKey("YJHomeDialogFragment"));
    }
}
