package com.selvora.game.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.fragment.YJHomeDialogFragment;
import com.selvora.mobile.widget.TipRadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FloatButtonTest extends FloatMenuCase {

    @Test
    public void dragDockRedDotAndMenu() {
        backend.addAccount("player01", "secret1");
        initGame();
        loginPlayer("player01", "secret1");
        // No phone bound: the account item has news, so the button shows its red dot.
        assertTrue(floatView.isShowRedPoint());
        // Drawing the dot leaves the paint of the button's label as it was.
        TipRadioButton button = (TipRadioButton) floatIcon();
        button.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(Paint.Style.FILL, button.getPaint().getStyle());

        // Left alone for 3 s, the button shrinks against the edge; a touch brings it back.
        View icon = floatIcon();
        settle(() -> shows(icon, "hx_icon_floatview_red_packet_small"));
        touch(icon, MotionEvent.ACTION_DOWN, 5, 300);
        touch(icon, MotionEvent.ACTION_UP, 5, 300);
        settle(() -> shows(icon, "hx_icon_floatview_red_packet"));

        // Dragged past the middle (the window moves by the next frame), it docks to the right edge.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 250, 400);
        settle(() -> true);
        touch(icon, MotionEvent.ACTION_UP, 250, 400);
        settle(() -> true);
        assertEquals(floatView.getScreenWidth() - floatView.getIconWidth(), floatView.getPosition().x);

        // A tap opens the menu, where the item has its tip; opening it clears the tip and the dot.
        icon.performClick();
        settle(() -> latestPopup() != null && latestPopup().isShowing());
        menu = latestPopup();
        TipRadioButton account = menu.getContentView().findViewById(id("gr_rbtn_float_homepage_left"));
        assertTrue(account.isShowTip());
        tapMenu("gr_rbtn_float_homepage_left");
        awaitScreen(YJHomeDialogFragment.class);
        assertFalse(account.isShowTip());
        assertFalse(floatView.isShowRedPoint());

        // Taken down and shown again over the game's next activity, the button opens its menu there.
        PluginEventHandler.start().getPluginUI().hideFloatView();
        game.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        next.setContentView(new FrameLayout(next));
        PluginEventHandler.start().getPluginUI().createFloatView(next);
        settle(floatView::isShowing);
        floatIcon().performClick();
        settle(() -> latestPopup() != floatView && latestPopup().isShowing());
    }

    private static void touch(View v, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private boolean shows(View icon, String drawable) {
        return icon.getBackground().getConstantState()
                == game.getDrawable(ResLoader.get(game).drawable(drawable)).getConstantState();
    }
}
