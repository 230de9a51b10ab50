package com.selvora.game.sdk;

import android.app.Dialog;
import android.app.DialogFragment;


/**
 * The account tests find the SDK's dialog fragments. The stand-in hides the float button, which these tests do not use.
 */
public abstract class AccountSteps extends SdkTestCase {

    @org.junit.Before
    public void hideFloatButton() {
        backend.hideWindow = 1;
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
