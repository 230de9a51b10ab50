package com.selvora.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.SdkTestCase;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.web.activity.H5Activity;
import com.selvora.mobile.web.activity.SchemeActivity;
import com.selvora.sdk.IPromotionUI;
import com.selvora.sdk.floatView.YJPromotionFloatView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet page: the float menu's wallet button gets the stand-in's wallet link, a scheme the manifest
 * gives to YJShowActivity; the page's script calls back through AndroidCallBack and AndroidWalletJS.
 */
public class WalletPageTest extends SdkTestCase {

    @Test
    public void walletButtonOpensThePageAndItsBridgeReachesTheSdk() throws Exception {
        // Robolectric's own view-animation runner would play the float button's endless fade at once.
        ShadowView.setUseRealViewAnimations(true);
        backend.addAccount("player01", "secret1");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        game = h5;
        waitFor(() -> logged("init success"));
        logIn("player01", "secret1");
        YJPromotionFloatView floatButton = YJPromotionFloatView.getInstance();
        waitFor(floatButton::isShowing);
        assertTrue(view(floatButton.getContentView(), "img_floatwindows").performClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(view(menu.getContentView(), "yj_rbtn_float_wallet_left").performClick());
        waitFor(() -> shadowOf(h5).peekNextStartedActivity() != null);

        Intent link = shadowOf(h5).getNextStartedActivity();
        assertEquals(YJShowActivity.class.getName(),
                h5.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        YJShowActivity show = Robolectric.buildActivity(YJShowActivity.class, link).setup().get();
        WebView web = show.findViewById(ResLoader.get(show).id("yj_webview"));
        assertEquals("https://wallet.com?uname=player01&game_id=1001&user_name=player01",
                shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // A picture of the page that cannot load leaves the page shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, pictureRequest(), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, web.getVisibility());

        // AndroidCallBack: the activity itself.
        show.showTips("已领取");
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        show.load("https://wallet.com/cash");
        assertEquals("https://wallet.com/cash", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        show.back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        show.gotoUri("maohong://wallet/detail?id=7");
        Intent detail = shadowOf(show).getNextStartedActivity();
        assertEquals("maohong1001://wallet/detail?id=7", detail.getDataString());
        assertEquals("id=7", detail.getStringExtra(SchemeActivity.EXTRA_QUERY_PARAMS));
        show.gotoUri("haixing://nowhere");
        assertEquals("跳转路径不存在", ShadowToast.getTextOfLatestToast());
        show.open("http://127.0.0.1/pay");
        assertEquals(YJWebReActivity.class.getName(),
                shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // AndroidWalletJS: the SDK hears it through the action broadcast (13002, then 13001).
        Object wallet = shadowOf(web).getJavascriptInterface("AndroidWalletJS");
        assertFalse(floatButton.getMenuStatus(IPromotionUI.MENU_ITEM_WALLET));
        script(wallet, "updateWalletStatus", true);
        waitFor(() -> floatButton.getMenuStatus(IPromotionUI.MENU_ITEM_WALLET));
        assertNull(h5.getFragmentManager().findFragmentByTag(YJFcmDialogFragment.class.getSimpleName()));
        script(wallet, "realnameAuth");
        waitFor(() -> h5.getFragmentManager().findFragmentByTag(YJFcmDialogFragment.class.getSimpleName()) != null);

        show.close();
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
    }

    private static View view(View root, String name) {
        return root.findViewById(ResLoader.get(root.getContext()).id(name));
    }

    /** The request of the page for one of its pictures. */
    private static WebResourceRequest pictureRequest() {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://wallet.com/logo.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Calls a bridge method as the page's script does: by name, through reflection. */
    private static void script(Object bridge, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }
}
