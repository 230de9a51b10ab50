/*
 * Robolectric test: with a pre-login announcement on the test backend, starting the SDK shows the
 * bulletin dialog with its title and HTML body, and no callback event arrives within a second.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJBulletinDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementBeforeLoginTest extends SdkTestCase {

    /** A notice before login closes the game to players: it shows, and the SDK goes no further. */
    @Test
    public void noticeBeforeLoginHoldsTheGame() {
        backend.setAnnouncement(1, "停服维护", "<p>维护至18点</p>");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YJAPI.getInstance().initSDK(game, calls);
        YJBulletinDialog notice = await(YJBulletinDialog.class);
        assertEquals("停服维护", ((TextView) view(notice, "yj_tv_dialog_title")).getText().toString());
        WebView content = view(notice, "yj_webview_test");
        assertEquals("<p>维护至18点</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        // Waits one real second so that any event the SDK posts has time to arrive before the
        // empty check.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(calls.events.toString(), calls.events.isEmpty());
    }
}
