package com.selvora.game.sdk;

import android.view.View;
import android.widget.FrameLayout;

import com.selvora.common.ResLoader;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.sdk.floatView.YJPromotionFloatView;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a player in, submits type-3 role data, and checks the two requests it produces field by
 * field. It then shows that a reward on the player's backend account switches on the float
 * button's red point. The same state shows as the wallet tip in the menu the button opens. The
 * test first waits for the button to be laid out and for its red point to read off, so the later
 * change follows the submit.
 */
public class SubmitTest extends PlayerCase {

    @Test
    public void roleDataReachesServerAndRewardTurnsWalletTipOn() {
        initGame();
        game.setContentView(new FrameLayout(game)); // a game shows its own screen under the float button
        login();
        // The float button, shown next, pulses for ever: from here frames run only as the clock moves.
        pauseFrames();
        YJPromotionFloatView button = YJPromotionFloatView.getInstance();
        // The icon has a width only once the float view is laid out, so this wait ensures the
        // button is on screen before its red point is read.
        settle(() -> button.getIconWidth() > 0);
        assertFalse(button.isShowRedPoint());
        // Set only after the red point is seen off, so the later wait on isShowRedPoint observes a
        // change rather than a state that held from the start.
        backend.account("payer01").rewards = 1;

        YJUserExtraData data = new YJUserExtraData();
        data.setDataType(3);
        data.setServerID("s7");
        data.setServerName("七区");
        data.setRoleID("r42");
        data.setRoleName("hero");
        data.setRoleLevel(12);
        data.setMoneyNum("300");
        YJAPI.getInstance().submitExtendData(game, data);
        // The two requests are the role-data one and the activity-param one; each is picked out by
        // its flag below.
        settle(() -> backend.submits().size() == 2);

        Map<String, String> role = submit("submitData2Server");
        assertEquals("3", role.get("dataType"));
        assertEquals("s7", role.get("serverID"));
        assertEquals("七区", role.get("serverName"));
        // The userid is the logged-in account's numeric uid sent as text, not the account name.
        assertEquals(String.valueOf(backend.account("payer01").uid), role.get("userid"));
        assertEquals("r42", role.get("roleID"));
        assertEquals("hero", role.get("roleName"));
        // Every field arrives as a string, so the int level 12 set above is read back as "12".
        assertEquals("12", role.get("roleLevel"));
        assertEquals("300", role.get("moneyNum"));
        Map<String, String> advance = submit("submitActivityParam");
        assertEquals("s7", advance.get("serverID"));
        assertEquals("r42", advance.get("roleID"));
        assertEquals("hero", advance.get("roleName"));
        assertEquals("12", advance.get("roleLevel"));
        // The activity-param request carries the device id that YJAPI reports as its UUID.
        assertEquals(YJAPI.getInstance().getUUID(), advance.get("device_id"));

        // The stand-in has a reward for this player: the float button shows the wallet tip.
        settle(button::isShowRedPoint);
        // Tapping the icon image opens the float menu as a popup window.
        button.getContentView().findViewById(ResLoader.get(game).id("img_floatwindows")).performClick();
        settle(() -> shadowOf(game.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TipRadioButton) menu.findViewById(ResLoader.get(game).id("yj_rbtn_float_wallet_left"))).isShowTip());
        // Opening the menu leaves the red point on.
        assertTrue(button.isShowRedPoint());
    }

    /**
     * Returns the first recorded submit whose flag matches. Calling equals on the argument copes
     * with submits that have no flag at all. An AssertionError that names the flag fails the test
     * when no such request was sent.
     */
    private Map<String, String> submit(String flag) {
        for (Map<String, String> s : backend.submits()) {
            if (flag.equals(s.get("flag"))) return s;
        }
        throw new AssertionError(flag + " not sent");
    }
}
