/*
 * Opens the account registration dialog over a themed activity and records every action it sends.
 * The tests fill the three fields, click register and check what goes out. A three-letter account
 * is refused with a toast and sends nothing. A valid account is sent exactly once, even after a
 * second click. A welcome dialog closed from its title bar is not returned again for a new
 * activity.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.theme.YJThemeFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {

    private YJRegisterByAccountDialog dialog;
    /**
     * Each entry is the action code, followed by the account and password when args are present.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is created for the activity before any dialog is built on it.
        YJThemeFactory.create(null, activity);
        dialog = new YJRegisterByAccountDialog(activity);
        dialog.setActionListener((code, container, args) ->
                sent.add(code + (args == null ? "" : " " + args.getString("ActionCode.Argument.account")
                        + " " + args.getString("ActionCode.Argument.password"))));
        dialog.show();
        // Idling the main looper runs the work that show posts, so the fields exist before the
        // tests type into them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void register(String account, String password, String confirm) {
        type("gr_account_register_account_dialog", account);
        type("gr_account_register_password_dialog", password);
        type("et_account_register_confirm_password", confirm);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the register button is wired.
        assertTrue(dialog.findViewById(ResLoader.get(dialog.getContext()).id("gr_account_register_log_dialog")).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String id, String text) {
        ((TextView) dialog.findViewById(ResLoader.get(dialog.getContext()).id(id))).setText(text);
    }

    @Test
    public void shortAccountIsRefused() {
        // A three-letter account fails the check before any action is sent.
        register("abc", "123456", "123456");
        assertTrue(sent.isEmpty());
        assertEquals("账号须为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validAccountIsSentOnce() {
        register("player01", "123456", "123456");
        // A second click after a successful registration adds nothing: the list holds a single
        // entry with code 213.
        assertTrue(dialog.findViewById(ResLoader.get(dialog.getContext()).id("gr_account_register_log_dialog")).performClick());
        assertEquals(Collections.singletonList("213 player01 123456"), sent);
    }

    @Test
    public void closedWelcomeIsNotReusedForTheNextActivity() {
        YJWelcomeDialog welcome = YJWelcomeDialog.getInstance(dialog.getActivity());
        welcome.show();
        // The right-hand title bar button closes the welcome dialog.
        assertTrue(welcome.findViewById(ResLoader.get(welcome.getContext()).id("gr_dialog_title_bar_button_right")).performClick());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After closing, getInstance for another activity returns a new dialog, not the closed
        // one.
        assertNotSame(welcome, YJWelcomeDialog.getInstance(next));
    }
}
