package com.selvora.game.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ExitTest extends SdkTestCase {

    @Test
    public void exitDialogShowsOfficialAccountAndEndsOnlyOnConfirm() throws Exception {
        // The picture lives on an image host of its own.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/yj_icon_tip_error.png"));
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/quit.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        images.start();
        backend.hideWindow = 1;
        backend.gzhName = "悦玩游戏";
        backend.gzhQrcode = "http://127.0.0.1/qr.png";
        backend.quitImg = "http://127.0.0.1:" + images.getAddress().getPort() + "/quit.png";
        try {
            initGame();
            YJAPI.getInstance().exit(game);
            Dialog dialog = exitDialog();
            assertEquals(View.GONE, view(dialog, "hx_exit_content_ll").getVisibility());
            assertEquals(View.VISIBLE, view(dialog, "hx_exit_image_ll").getVisibility());
            ImageView picture = view(dialog, "hx_exit_content_img");
            waitFor(() -> picture.getDrawable() != null);
            click(dialog, "hx_exit_content_img");
            ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("悦玩游戏", clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制公众号至剪切板", ShadowToast.getTextOfLatestToast());

            // Closing keeps the game running; confirming tells the game to exit.
            click(dialog, "mh_exit_img_cancel");
            assertNull(exitFragment());
            assertFalse(calls.events.contains("exit"));
            assertFalse(game.isFinishing());
            YJAPI.getInstance().exit(game);
            click(exitDialog(), "mh_exit_img_sure");
            assertEquals("exit", calls.events.get(calls.events.size() - 1));
        } finally {
            images.stop(0);
        }
    }

    private DialogFragment exitFragment() {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("exitFragment");
    }

    private Dialog exitDialog() {
        waitFor(() -> exitFragment() != null && exitFragment().getDialog() != null && exitFragment().getDialog().isShowing());
        return exitFragment().getDialog();
    }
}
