/*
 * With check level 1, login shows the real-name screen with a close button. Closing it without
 * entering data still gives a token, and the account stores no ID card.
 */
package com.selvora.game.sdk;

import android.app.Dialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** An account the service only asks to verify (check 1) may close the real-name screen and play. */
public class RealNameOptionalTest extends AccountSteps {

    @Test
    public void closingTheScreenStillGivesToken() {
        backend.checkVerified = 1;
        backend.addAccount("player01", "secret1");
        initGame();
        YJAPI.getInstance().login(game);
        logIn("player01", "secret1");
        Dialog fcm = fragment("YJFcmDialogFragment");
        // No token arrives while the real-name screen is open.
        assertNull(calls.token);
        click(fcm, "gr_dialog_title_bar_button_right");
        waitFor(() -> calls.token != null);
        assertEquals("player01", calls.token.getUsername());
        assertNull(backend.account("player01").idCard);
    }
}
