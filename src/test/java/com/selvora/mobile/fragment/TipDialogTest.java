/*
 * Shows BaseUI's tip dialog on a themed activity and finds it through the "YJTipDialogFragment"
 * tag. Without negative text only the positive button shows; it fires its listener with
 * BUTTON_POSITIVE and closes the dialog. With negative text the second button shows and fires
 * BUTTON_NEGATIVE. The last test checks that a gift list arriving after the activity's state is
 * saved still adds the child gift fragment.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.BaseUI;
import com.selvora.mobile.fragment.personalcenter.YJChildGiftFragment;
import com.selvora.theme.YJThemeFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    private Activity activity;
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YJThemeFactory.create(null, activity);
    }

    /** Shows the tip dialog as the SDK's UI does and returns it. */
    private Dialog show(String negativeText) {
        // Both listeners record only the which value, so the list shows which button fired.
        new BaseUI(null).showDialog(activity, "标题", "内容", "好的", (d, which) -> clicks.add(which),
                negativeText, (d, which) -> clicks.add(which), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is reached through its fragment, looked up by the tag it was shown with.
        return ((YJTipDialogFragment) activity.getFragmentManager().findFragmentByTag("YJTipDialogFragment")).getDialog();
    }

    private static Button button(Dialog dialog, String name) {
        return dialog.findViewById(ResLoader.get(dialog.getContext()).id(name));
    }

    @Test
    public void withoutNegativeTextOneButtonWhosePositiveListenerFires() {
        Dialog dialog = show(null);
        // With null negative text the negative button is hidden.
        assertEquals(View.GONE, button(dialog, "yj_btn_tip_negative").getVisibility());
        Button positive = button(dialog, "yj_btn_tip_positive");
        assertEquals("好的", positive.getText().toString());
        positive.performClick();
        // Idling lets the dismissal run, so the dialog is closed before the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNegativeTextSecondButtonShows() {
        Dialog dialog = show("再想想");
        Button negative = button(dialog, "yj_btn_tip_negative");
        assertEquals(View.VISIBLE, negative.getVisibility());
        assertEquals("再想想", negative.getText().toString());
        // The negative listener runs within performClick, so its entry is recorded without idling
        // the looper.
        assertTrue(negative.performClick());
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void giftListThatComesOnceTheStateIsSavedIsShown() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        YJGiftDialogFragment gifts = new YJGiftDialogFragment();
        gifts.show(game.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing, stopping and saving the instance state put the activity past the point where it
        // saves its state before the data comes in.
        game.pause().stop().saveInstanceState(new Bundle());
        // The gift data arrives only now, after the state was saved.
        gifts.notifyDataChanged(206, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The child gift fragment is still added despite the saved state.
        assertTrue(YJChildGiftFragment.getInstance().isAdded());
    }
}
