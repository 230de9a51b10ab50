/*
 * Tests the exit dialog opened by YJAPI.exit when the backend supplies an official account name, a
 * QR address and a quit picture. The dialog must show the picture panel instead of the text panel.
 * Tapping the picture copies the account name and shows a toast. Cancel closes the dialog without
 * ending the game, while confirm records an exit event. The exit fragment is found by its tag and
 * waited on until its dialog shows.
 */
package com.selvora.game.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ExitTest extends SdkTestCase {

    @Test
    public void exitDialogShowsOfficialAccountAndEndsOnlyOnConfirm() throws Exception {
        backend.hideWindow = 1;
        backend.gzhName = "悦玩游戏";
        backend.gzhQrcode = "http://127.0.0.1/qr.png";
        backend.quitImg = picture();
        initGame();
        YJAPI.getInstance().exit(game);
        Dialog dialog = exitDialog();
        // With a quit picture supplied, the picture panel replaces the text content.
        assertEquals(View.GONE, view(dialog, "hx_exit_content_ll").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "hx_exit_image_ll").getVisibility());
        ImageView picture = view(dialog, "hx_exit_content_img");
        // The picture loads asynchronously, so the test waits until it is drawn before tapping it.
        waitFor(() -> showsPicture(picture));
        click(dialog, "hx_exit_content_img");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("悦玩游戏", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制公众号至剪切板", ShadowToast.getTextOfLatestToast());

        // Closing keeps the game running; confirming tells the game to exit.
        click(dialog, "mh_exit_img_cancel");
        // Cancelling removes the fragment, records no exit event and leaves the activity running.
        assertNull(exitFragment());
        assertFalse(calls.events.contains("exit"));
        assertFalse(game.isFinishing());
        YJAPI.getInstance().exit(game);
        click(exitDialog(), "mh_exit_img_sure");
        // Only the confirm button produces the exit event, which must be the newest one.
        assertEquals("exit", calls.events.get(calls.events.size() - 1));
    }

    private DialogFragment exitFragment() {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("exitFragment");
    }

    private Dialog exitDialog() {
        // A DialogFragment creates its dialog after it is added, so the fragment existing is not
        // enough; the dialog must exist and be showing.
        waitFor(() -> exitFragment() != null && exitFragment().getDialog() != null && exitFragment().getDialog().isShowing());
        return exitFragment().getDialog();
    }
}
