/*
 * Checks role data submitted before any login, with backend.hideWindow set to 1. Each submit still
 * sends two requests, and the role-data one carries "nologin" as its userid. The refusal toast
 * shows on the first submit only.
 */
package com.selvora.game.sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class SubmitRulesTest extends SdkTestCase {

    @Test
    public void beforeLoginRoleDataGoesAsNologinAndTheRefusalShowsOnce() {
        backend.hideWindow = 1;
        initGame();
        YJUserExtraData data = new YJUserExtraData();
        data.setDataType(1);
        data.setServerID("s1");
        data.setRoleID("r1");
        YJAPI.getInstance().submitExtendData(game, data);
        // One submitExtendData call adds two backend submits, so the count reaches 2 here and 4
        // after the second call.
        waitFor(() -> backend.submits().size() == 2 && ShadowToast.shownToastCount() == 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        YJAPI.getInstance().submitExtendData(game, data);
        waitFor(() -> backend.submits().size() == 4);
        for (Map<String, String> s : backend.submits()) {
            if (s.get("flag").equals("submitData2Server")) assertEquals("nologin", s.get("userid"));
        }
        // The wait condition turns true only a second later, which gives a repeated toast time to
        // appear before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
