/*
 * Logs a player into a native game and opens the personal centre from the float menu. It then
 * walks the centre's pages: bind phone and back, change password, real-name verification, and
 * logout. Each page is found with page(type) and is waited on until it appears or is gone. The
 * backend's account record confirms that each request took effect.
 */
package com.selvora.game.sdk;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.widget.view.YJInnerBindingPhone;
import com.selvora.mobile.widget.view.YJInnerChangePwdView;
import com.selvora.mobile.widget.view.YJInnerFcmView;
import com.selvora.mobile.widget.view.YJInnerPersonalCenterView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Native game: the personal centre (600) and its pages 603, 602 and 608 are inner views over the game. */
public class NativeAccountCentreTest extends FloatMenuCase {

    @Test
    public void personalCentrePages() {
        nativeGame();
        backend.addAccount("player01", "secret1");
        initGame();
        loginPlayer("player01", "secret1");
        tapMenu("gr_rbtn_float_homepage_left");
        settle(() -> page(YJInnerPersonalCenterView.class) != null);
        YJInnerPersonalCenterView centre = page(YJInnerPersonalCenterView.class);
        assertEquals("player01", text(centre, "gr_current_account"));
        // Opening the centre hides the float menu.
        assertFalse(menu.isShowing());

        tap(centre, "gr_personal_center_changebindphone_layout");
        tap(page(YJInnerBindingPhone.class), "gr_dialog_title_bar_button_left");
        // The back button on the bind-phone page returns to the same centre object, not a new one.
        assertEquals(centre, page(YJInnerPersonalCenterView.class));

        tap(centre, "gr_personal_center_changepwd_layout");
        YJInnerChangePwdView pwd = page(YJInnerChangePwdView.class);
        typeIn(pwd, "gr_changepwd_old_pwd", "secret1");
        typeIn(pwd, "gr_changepwd_new_pwd", "secret2");
        typeIn(pwd, "gr_changepwd_confirm_pwd", "secret2");
        tap(pwd, "gr_changepwd_confirm_btn");
        // The change-password page is gone only once its request has been handled. Only then does
        // the backend hold the new password.
        settle(() -> page(YJInnerChangePwdView.class) == null);
        assertEquals("secret2", backend.account("player01").password);

        // Real name reopens the centre and goes on to 608.
        tap(centre, "gr_personal_center_fcm_layout");
        settle(() -> page(YJInnerFcmView.class) != null);
        YJInnerFcmView fcm = page(YJInnerFcmView.class);
        typeIn(fcm, "gr_realname_edit", "张三");
        typeIn(fcm, "gr_idCard", "110101199001011234");
        tap(fcm, "gr_fcm_confirm_btn");
        settle(() -> page(YJInnerFcmView.class) == null);
        assertEquals("110101199001011234", backend.account("player01").idCard);
        // The centre is looked up again, and its status is read from the view showing now.
        centre = page(YJInnerPersonalCenterView.class);
        assertEquals("已认证", text(centre, "gr_personal_center_fcm_status"));

        tap(centre, "gr_logout_account");
        settle(() -> shown(YJLoginDialog.class) != null);
        // The logout event is the last one the game heard, and no centre is left over the game.
        assertEquals("logout 0", calls.events.get(calls.events.size() - 1));
        assertNull(page(YJInnerPersonalCenterView.class));
    }
}
