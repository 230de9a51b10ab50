/*
 * Tests that an account saved with the auto-login flag logs in on login() with no login dialog. It
 * also checks that after switching accounts, the dialog's history popup lists the accounts used,
 * newest first, and that an older one can be picked. The preferences are seeded the way an earlier
 * run would leave them. relogin then cycles logout and login, and the history is read through the
 * popup ListView's adapter.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.utils.YJSharePreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, next start: the saved account logs in by itself; the dialog offers the accounts used before. */
public class AutoLoginTest extends SdkTestCase {

    @Test
    public void savedAccountLogsInAndHistoryIsOffered() {
        backend.addAccount("player01", "secret1");
        backend.addAccount("player02", "secret2");
        // What the previous run left after logging in player01 with auto login on.
        AccountInfo saved = new AccountInfo();
        saved.setName("player01");
        saved.setPassword("secret1");
        YJSharePreferences.save(RuntimeEnvironment.getApplication(), YJSharePreferences.IS_AUTO_LOGIN, true);
        YJSharePreferences.saveAccount(RuntimeEnvironment.getApplication(), saved);

        backend.hideWindow = 1;
        initGame();
        // With the flag and the account saved, login goes straight to the welcome for player01,
        // and no login dialog is left showing.
        YJAPI.getInstance().login(game);
        awaitWelcome("player01");
        assertEquals("player01", calls.token.getUsername());
        assertNull(shown(YJLoginDialog.class));

        // The player logs out and in as player02, then out again.
        Dialog login = relogin();
        // The account field is prefilled with the last account saved before player02 logs in.
        assertEquals("player01", this.<TextView>view(login, "gr_account_login_account").getText().toString());
        attempt(login, "player02", "secret2");
        awaitWelcome("player02");

        login = relogin();
        click(login, "gr_account_login_more");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(row(list, i).getText().toString());
        }
        // Most recent first: player02 was used last, so it is row 0 and player01 is row 1.
        assertEquals(List.of("player02", "player01"), names);
        // Clicking row 1 fills the form with player01 before the login button is pressed.
        row(list, 1).performClick();
        click(login, "gr_account_login_log");
        awaitWelcome("player01");
        assertEquals("player01", calls.token.getUsername());
    }

    /**
     * Waits until the newest event is a logout with code 0 before calling login again, so the two
     * calls do not overlap.
     */
    private Dialog relogin() {
        YJAPI.getInstance().logout(game);
        waitFor(() -> calls.events.get(calls.events.size() - 1).equals("logout 0"));
        YJAPI.getInstance().login(game);
        return await(YJLoginDialog.class);
    }

    /** The account name of a history row. */
    private static TextView row(ListView list, int i) {
        // Builds the row view from the adapter rather than from the list's children; the row
        // layout must keep the name as its first child.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        return (TextView) row.getChildAt(0);
    }
}
