/*
 * Works each float-menu entry for a logged-in player, with one message, one gift, a service phone
 * and URL, and an official account with a picture set on the backend stub. Opening the message
 * marks it read in the stub, and claiming the gift shows its code in a popup. The service dialog
 * shows the phone and opens online service as a dialog fragment in portrait, or as
 * YJOnlineActivity after the display is rotated. The official-account screen shows the name and
 * picture, and no red dot is left at the end.
 */
package com.selvora.game.sdk;

import android.content.Intent;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.fragment.MHGzhDialogFragment;
import com.selvora.mobile.fragment.YJGiftDialogFragment;
import com.selvora.mobile.fragment.YJMsgDialogFragment;
import com.selvora.mobile.fragment.YJOnlineServiceDialogFragment;
import com.selvora.mobile.web.activity.YJOnlineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** H5 game: messages, gifts, customer service, and the WeChat account from the float menu. */
public class H5MenuTest extends FloatMenuCase {

    @Test
    public void menuEntries() throws Exception {
        backend.addAccount("player01", "secret1").phone = "13800000002";
        String msgId = backend.addMessage("player01", "维护通知", "今晚十点维护");
        backend.addGift("新手礼包", "金币x100", "GIFT-0001");
        backend.servicePhone = "400-800-1234";
        // Port 1 on the loopback address; only the URL handed to the web view is checked, not that
        // anything answers there.
        backend.serviceUrl = "http://127.0.0.1:1/kefu";
        backend.gzhName = "游戏公众号";
        backend.gzhQrcode = picture();
        initGame();
        loginPlayer("player01", "secret1");

        tapMenu("gr_rbtn_float_msg_left");
        View mail = awaitScreen(YJMsgDialogFragment.class);
        ListView list = mail.findViewById(id("yj_lv_msg"));
        // Messages arrive after a reply, so the test waits for the single row.
        settle(() -> list.getAdapter().getCount() == 1);
        // Clicks row 0 through the list with a view built from the adapter, so the list's
        // item-click listener runs.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The read flag in the stub shows the detail request reached the backend.
        settle(() -> backend.message(msgId).read);
        assertEquals("今晚十点维护", text(mail, "yj_tv_msg_detail_content"));
        screen(YJMsgDialogFragment.class).dismiss();

        tapMenu("gr_rbtn_float_gift_left");
        View gifts = awaitScreen(YJGiftDialogFragment.class);
        // The gift list appears after loading, so the test waits for it before building row 0 and
        // tapping its get button.
        settle(() -> gifts.findViewById(id("yj_lv_gift")) != null);
        ListView giftList = gifts.findViewById(id("yj_lv_gift"));
        tap(giftList.getAdapter().getView(0, null, giftList), "yj_btn_item_gift_get");
        // The code shows in a new popup, read as the latest one.
        settle(() -> latestPopup().getContentView().findViewById(id("yj_tv_giftcode")) != null);
        assertEquals("GIFT-0001", text(latestPopup().getContentView(), "yj_tv_giftcode"));
        tap(latestPopup().getContentView(), "yj_btn_giftcode_close");
        screen(YJGiftDialogFragment.class).dismiss();

        // Customer service; online service is a dialog in portrait, a page in landscape.
        tapMenu("gr_rbtn_float_suggest_left");
        View kefu = shown(YJKeFuDialog.class).getWindow().getDecorView();
        settle(() -> text(kefu, "yj_tv_kefu_phone").contains("400-800-1234"));
        tap(kefu, "yj_btn_kefu_online");
        View online = awaitScreen(YJOnlineServiceDialogFragment.class);
        assertEquals(backend.serviceUrl, shadowOf((WebView) online.findViewById(id("yj_wv_online_service"))).getLastLoadedUrl());
        screen(YJOnlineServiceDialogFragment.class).dismiss();
        // Rotating the default display by 90 degrees makes the next online-service tap start an
        // activity instead of a dialog.
        shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        tapMenu("gr_rbtn_float_suggest_left");
        tap(shown(YJKeFuDialog.class).getWindow().getDecorView(), "yj_btn_kefu_online");
        // Robolectric does not run the started activity, so it is built from the intent to inspect
        // its web view.
        Intent landscape = shadowOf(game).getNextStartedActivity();
        assertEquals(YJOnlineActivity.class.getName(), landscape.getComponent().getClassName());
        YJOnlineActivity page = Robolectric.buildActivity(YJOnlineActivity.class, landscape).setup().get();
        assertEquals(backend.serviceUrl, shadowOf((WebView) page.findViewById(id("yj_online_webview"))).getLastLoadedUrl());

        tapMenu("gr_rbtn_float_gzh_left");
        View gzh = awaitScreen(MHGzhDialogFragment.class);
        assertEquals("游戏公众号", text(gzh, "mh_gzh_name"));
        // The picture loads asynchronously, so the test settles until it is drawn.
        settle(() -> showsPicture(gzh.findViewById(id("mh_gzh_img"))));
        screen(MHGzhDialogFragment.class).dismiss();
        assertFalse(floatView.isShowRedPoint());
    }
}
