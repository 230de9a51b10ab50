package com.selvora.game.sdk;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.mobile.activity.YJGameNotifyActivity;
import com.selvora.mobile.dialog.YJBulletinDialog;
import com.selvora.mobile.dialog.YJLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNoticesTest extends FloatMenuCase {

    /**
     * The pop-image notice comes before the login screen, and closing it goes on to login; the
     * announcement after login shows once the token comes; the server's answer hides the float button.
     */
    @Test
    public void noticesAroundLogin() throws Exception {
        // The notice activity must be started with exactly this image address as its extra.
        backend.popImg = picture();
        backend.setAnnouncement(2, "活动公告", "<p>双倍经验</p>");
        // hideWindow 1 is the server answer that keeps the float button hidden, checked at the
        // end.
        backend.hideWindow = 1;
        backend.addAccount("player01", "secret1");
        initGame();
        YJAPI.getInstance().login(game);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(backend.popImg, intent.getStringExtra(YJGameNotifyActivity.EXTRA_ADDRESS));
        // Robolectric only records the started intent, so the test builds the notice activity from
        // it.
        YJGameNotifyActivity pop = Robolectric.buildActivity(YJGameNotifyActivity.class, intent).setup().get();
        // The image loads asynchronously; closing before the drawable is set would not test the
        // full notice.
        waitFor(() -> ((ImageView) pop.findViewById(id("gr_img_gamenotife"))).getDrawable() != null);
        assertTrue(pop.findViewById(id("gr_img_closegamenotice")).performClick());
        assertTrue(pop.isFinishing());

        // The login screen opens on the game, not on the notice that has just closed.
        YJLoginDialog login = await(YJLoginDialog.class);
        // The dialog's context wraps the game, not the finishing notice, so login survives the
        // notice closing.
        assertSame(game, ((ContextWrapper) login.getContext()).getBaseContext());
        attempt(login, "player01", "secret1");
        // The announcement comes only after the login attempt succeeds and the token arrives.
        YJBulletinDialog notice = await(YJBulletinDialog.class);
        assertEquals("活动公告", ((TextView) view(notice, "yj_tv_dialog_title")).getText().toString());
        click(notice, "yj_annouce_confirm");
        assertFalse(notice.isShowing());

        // The welcome toast comes where the float button would show.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("player01，欢迎回来！", text(ShadowToast.getLatestToast().getView(), "yj_login_welcome_tips"));
        // The float button stays hidden because of hideWindow 1, and the welcome toast shows in
        // its place.
        assertFalse(floatView.isShowing());
    }
}
