/*
 * Seeds one message and one gift, logs a native player in, and opens messages, gifts and customer
 * service from the float menu. Each list is waited on until it holds its single row from the
 * backend. Customer service opens its own dialog, and no personal centre is left.
 */
package com.selvora.game.sdk;

import android.view.View;
import android.widget.ListView;

import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.widget.view.YJInnerPersonalCenterView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Native game: messages, gifts and customer service open as pages of the inner personal centre. */
public class NativeMenuTest extends FloatMenuCase {

    @Test
    public void messagesGiftsAndService() {
        nativeGame();
        backend.addAccount("player01", "secret1");
        String msgId = backend.addMessage("player01", "维护通知", "今晚十点维护");
        backend.addGift("新手礼包", "金币x100", "GIFT-0001");
        backend.servicePhone = "400-800-1234";
        initGame();
        loginPlayer("player01", "secret1");

        tapMenu("gr_rbtn_float_msg_left");
        // The test waits until the list has loaded its one row, not just until it exists.
        settle(() -> page(ListView.class) != null && page(ListView.class).getAdapter().getCount() == 1);
        ListView list = page(ListView.class);
        // The row view is built fresh from the adapter. Opening the message marks it read on the
        // backend.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle(() -> backend.message(msgId).read);
        assertEquals("今晚十点维护", text(page(YJInnerPersonalCenterView.class), "yj_tv_msg_detail_content"));

        tapMenu("gr_rbtn_float_gift_left");
        settle(() -> page(ListView.class) != null && page(ListView.class).getAdapter().getCount() == 1);
        ListView gifts = page(ListView.class);
        // The claim button belongs to the gift row, and the claimed code appears in a popup.
        tap(gifts.getAdapter().getView(0, null, gifts), "yj_btn_item_gift_get");
        settle(() -> latestPopup().getContentView().findViewById(id("yj_tv_giftcode")) != null);
        assertEquals("GIFT-0001", text(latestPopup().getContentView(), "yj_tv_giftcode"));
        // The popup is closed before the next menu tap.
        latestPopup().dismiss();

        tapMenu("gr_rbtn_float_suggest_left");
        View kefu = shown(YJKeFuDialog.class).getWindow().getDecorView();
        // The phone number comes from the backend, so the test waits until the dialog shows it.
        settle(() -> text(kefu, "yj_tv_kefu_phone").contains("400-800-1234"));
        assertNull(page(YJInnerPersonalCenterView.class));
    }
}
