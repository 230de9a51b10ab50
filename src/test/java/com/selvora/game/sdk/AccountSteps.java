package com.selvora.game.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.mobile.dialog.YJLoginDialog;

import org.robolectric.shadows.ShadowToast;

/**
 * The steps the account tests share: logging in through the login dialog, and finding the
 * SDK's dialog fragments. The stand-in hides the float button, which these tests do not use.
 */
public abstract class AccountSteps extends SdkTestCase {

    @org.junit.Before
    public void hideFloatButton() {
        backend.hideWindow = 1;
    }

    /** Types the account into the showing login dialog and taps login. */
    protected static Dialog logIn(String name, String password) {
        Dialog login = await(YJLoginDialog.class);
        type(login, "gr_account_login_account", name);
        type(login, "gr_account_login_password", password);
        click(login, "gr_account_login_log");
        return login;
    }

    /**
     * Waits for the welcome toast that greets this player once the checks after login are done
     * (logging out before that makes the failed real-name check log out a second time).
     */
    protected static void awaitWelcome(String name) {
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            TextView tips = toast == null || toast.getView() == null ? null
                    : toast.getView().findViewById(ResLoader.get(toast.getView().getContext()).id("yj_login_welcome_tips"));
            return tips != null && tips.getText().toString().contains(name);
        });
    }

    /** Waits for the SDK's dialog fragment with this tag to show and returns its dialog. */
    protected Dialog fragment(String tag) {
        waitFor(() -> {
            DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
