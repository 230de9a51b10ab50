/*
 * Drives login against a backend that reports a newer version. When the update flag is 1,
 * confirming the tip opens the download address and no login dialog follows. When the flag is 0,
 * the same login call reaches the login dialog.
 */
package com.selvora.game.sdk;

import android.content.Intent;
import android.widget.TextView;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJMessageTipsDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VersionUpdateTest extends SdkTestCase {

    /** A forced update stops login (-204) and offers the download; once it is not forced, login goes on. */
    @Test
    public void forcedUpdateStopsLoginAndOptionalOneLetsItGoOn() {
        // The flag 1 marks this update as forced; the test later sets it to 0.
        backend.setVersion("v2.0.0", "http://127.0.0.1:1/game.apk", 1, "请更新到v2.0.0");
        initGame();
        YJAPI.getInstance().login(game);
        YJMessageTipsDialog tip = await(YJMessageTipsDialog.class);
        assertEquals("请更新到v2.0.0", ((TextView) view(tip, "yj_tv_msg_tip_content")).getText().toString());
        click(tip, "yj_btn_msg_tip_confirm");
        // Confirming the tip starts an activity whose data is exactly the download URL the backend
        // gave.
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/game.apk", download.getDataString());
        // The wait condition is true only after a second has passed, so a late login dialog would
        // have time to show before the check below.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shown(YJLoginDialog.class));

        backend.setVersion("v2.0.0", "http://127.0.0.1:1/game.apk", 0, "有新版本");
        // The backend now answers with flag 0, and a new login call goes on to the login dialog.
        YJAPI.getInstance().login(game);
        await(YJLoginDialog.class);
    }
}
