package com.selvora.game.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.sdk.floatView.YJPromotionFloatView;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a player in and works the float button, its menu and the screens it opens. The button pulses
 * without end while it shows any icon but its normal one (YJPromotionFloatView); Robolectric's
 * Choreographer, unpaused, runs each frame at once and moves the clock itself, so idle() would never
 * return. After login frames are paused, and come only as {@link #settle} moves the clock.
 */
abstract class FloatMenuCase extends SdkTestCase {

    protected final YJPromotionFloatView floatView = YJPromotionFloatView.getInstance();
    protected PopupWindow menu;

    /** A native game (YJSDK_GAME_TYPE 0), in the presenter's settings and in the manifest, which YJMenu reads. */
    protected static void nativeGame() {
        SDKManager.getManager().getMetaData().putInt("YJSDK_GAME_TYPE", 0);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("YJSDK_GAME_TYPE", 0);
    }

    /** Logs in through the login dialog over the game's own view, and waits for the float button. */
    protected void loginPlayer(String name, String password) {
        game.setContentView(new FrameLayout(game));
        YJAPI.getInstance().login(game);
        logIn(name, password);
        waitFor(() -> calls.token != null);
        pauseFrames();
        settle(floatView::isShowing);
    }

    protected View floatIcon() {
        return floatView.getContentView().findViewById(id("img_floatwindows"));
    }

    protected PopupWindow latestPopup() {
        return shadowOf(game.getApplication()).getLatestPopupWindow();
    }

    /** Taps the float button unless its menu is open (in dialog mode it stays open), then the item. */
    protected void tapMenu(String item) {
        if (menu == null || !menu.isShowing()) {
            floatIcon().performClick();
            settle(() -> latestPopup() != null && latestPopup().isShowing());
            menu = latestPopup();
        }
        assertEquals(item, View.VISIBLE, menu.getContentView().findViewById(id(item)).getVisibility());
        tap(menu.getContentView(), item);
    }

    /** The view of an SDK screen (a DialogFragment tagged with its class name) once it shows. */
    protected View awaitScreen(Class<?> type) {
        settle(() -> screen(type) != null && screen(type).isShowing());
        return screen(type).getWindow().getDecorView();
    }

    protected Dialog screen(Class<?> type) {
        DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(type.getSimpleName());
        return f == null ? null : f.getDialog();
    }

    /** The inner page of this type showing in the game's content (those under the top one are hidden), or null. */
    protected <T extends View> T page(Class<T> type) {
        return find(game.findViewById(android.R.id.content), type);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        T found = v.getVisibility() == View.VISIBLE && type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup
                && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    protected String text(View root, String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    protected void typeIn(View root, String name, String text) {
        ((TextView) root.findViewById(id(name))).setText(text);
    }

    protected void tap(View root, String name) {
        assertTrue(name, root.findViewById(id(name)).performClick());
        settle(() -> true);
    }

    protected int id(String name) {
        return ResLoader.get(RuntimeEnvironment.getApplication()).id(name);
    }
}
