/*
 * Builds float-menu click listeners over a themed activity with an IFloatView proxy, taps them and
 * inspects the popup that appears. In the theme's dialog mode the menu has no wallet button, does
 * not auto-close, and ignores focus and outside touches. Closing it counts its lock down to 0. The
 * promotion listener's menu has both the wallet button and the close button.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.selvora.common.ResLoader;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.sdk.floatView.listener.YJPromotionFloatMenuClickListener;
import com.selvora.theme.YJThemeFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuLayoutTest {

    private Activity activity;
    /** The float icon as the menus see it: every item visible, no tips. */
    private final IFloatView icon = (IFloatView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IFloatView.class}, (proxy, m, args) -> m.getReturnType() == boolean.class
                    ? (Object) m.getName().equals("getMenuVisible") : m.getReturnType() == int.class ? (Object) 0 : null);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YJThemeFactory.create(null, activity);
    }

    /** Taps the float icon through the listener and returns the menu that shows. */
    private PopupWindow tap(YJFloatMenuOnClickListener listener) {
        // The listener is tapped with a null view; the menu is only expected once the main looper
        // idles.
        listener.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener's timer is cancelled as soon as the menu is showing.
        listener.cancelTimer();
        // The menu is read from Robolectric's record of the application's latest popup window.
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private View find(PopupWindow menu, String name) {
        return menu.getContentView().findViewById(ResLoader.get(activity).id(name));
    }

    @Test
    public void themeDialogModeShowsDialogMenuThatStaysOpenUntilClosed() throws Exception {
        YJFloatMenuOnClickListener listener = new YJFloatMenuOnClickListener(activity,
                new Handler(Looper.getMainLooper()), icon, activity.getWindow().getDecorView());
        // In this theme's dialog mode the listener does not auto-close the menu.
        assertFalse(listener.isAutoClose());
        PopupWindow menu = tap(listener);
        assertNull(find(menu, "yj_rbtn_float_wallet_left"));
        // A menu that is neither focusable nor outside-touchable is not dismissed by taps
        // elsewhere, so it stays open until its close button is pressed.
        assertFalse(menu.isFocusable());
        assertFalse(menu.isOutsideTouchable());
        assertTrue(find(menu, "yj_new_float_dialog_btn_close").performClick());
        assertFalse(menu.isShowing());
        // Closed, it is locked for a moment, and the countdown ends at 0.
        Thread.sleep(600);
        // The popup itself implements IMenu, which is how its countdown is read.
        assertEquals(0, ((IMenu) menu).getLimitTime());
    }

    @Test
    public void promotionMenuShowsItsOwnDialogLayout() {
        PopupWindow menu = tap(new YJPromotionFloatMenuClickListener(activity,
                new Handler(Looper.getMainLooper()), icon, activity.getWindow().getDecorView()));
        assertNotNull(find(menu, "yj_rbtn_float_wallet_left"));
        assertNotNull(find(menu, "yj_new_float_dialog_btn_close"));
    }
}
