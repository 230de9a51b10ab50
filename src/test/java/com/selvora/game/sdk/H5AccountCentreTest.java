/*
 * Drives the account centre opened from the float menu's account item. The centre shows the
 * logged-in name and an unbound phone, and the test binds a phone with the code the stub recorded.
 * It opens and dismisses the change-password and fcm screens, then logs out. Each screen is a
 * DialogFragment found by its class name. tap settles the paused frames after each click.
 */
package com.selvora.game.sdk;

import android.view.View;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** H5 game (the manifest's YJSDK_GAME_TYPE 1): the account centre (116) is a dialog fragment. */
public class H5AccountCentreTest extends FloatMenuCase {

    @Test
    public void accountCentreAndItsEntries() {
        backend.addAccount("player01", "secret1");
        initGame();
        loginPlayer("player01", "secret1");
        tapMenu("gr_rbtn_float_homepage_left");
        View centre = awaitScreen(YJHomeDialogFragment.class);
        assertEquals("player01", text(centre, "gr_current_account"));
        // The status reads as not bound, because the account was added with no phone.
        assertEquals("未绑定", text(centre, "gr_personal_center_changebindphone_status"));

        tap(centre, "gr_personal_center_changebindphone_layout");
        View bind = awaitScreen(YJBindingPhoneDialogFragment.class);
        typeIn(bind, "gr_bindingphone_phone_edit", "13800000001");
        tap(bind, "gr_bindingphone_phone_Btn");
        settle(() -> backend.lastCode("13800000001") != null);
        typeIn(bind, "gr_bindingphone_code_edit", backend.lastCode("13800000001"));
        tap(bind, "gr_bindingphone_code_btn");
        // The binding screen closes once the code is accepted. The stub then holds the phone, and
        // the centre's status reads as bound.
        settle(() -> screen(YJBindingPhoneDialogFragment.class) == null);
        assertEquals("13800000001", backend.account("player01").phone);
        assertEquals("已绑定", text(centre, "gr_personal_center_changebindphone_status"));

        tap(centre, "gr_personal_center_changepwd_layout");
        awaitScreen(YJChangePwdDialogFragment.class);
        // Dismissed directly, because only the opening of these two screens is checked.
        screen(YJChangePwdDialogFragment.class).dismiss();
        tap(centre, "gr_personal_center_fcm_layout");
        awaitScreen(YJFcmDialogFragment.class);
        screen(YJFcmDialogFragment.class).dismiss();

        // Logging out must close the centre, hide the float button and reopen the login dialog,
        // with logout 0 as the newest event.
        tap(centre, "gr_logout_account");
        settle(() -> shown(YJLoginDialog.class) != null);
        assertEquals("logout 0", calls.events.get(calls.events.size() - 1));
        assertFalse(screen(YJHomeDialogFragment.class) != null);
        assertFalse(floatView.isShowing());
    }
}
