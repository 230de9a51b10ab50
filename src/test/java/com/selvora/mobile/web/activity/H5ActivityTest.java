package com.selvora.mobile.web.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selvora.game.sdk.SdkTestCase;
import com.selvora.game.sdk.YJAPI;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.pay.YJPayDialog;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 shell as the game activity: it drives the SDK itself, and its page drives it through the bridge.
 */
public class H5ActivityTest extends SdkTestCase {

    @Test
    public void pageDrivesTheSdkThroughTheBridge() throws Exception {
        backend.addAccount("player01", "secret1");
        backend.hideWindow = 1;
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        game = h5;
        WebView web = (WebView) h5.getWebview();
        assertEquals("file:///android_asset/background.html", shadowOf(web).getLastLoadedUrl());
        // The shell's pages read no local files, and a secure page loads nothing over plain HTTP.
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The page's script sees only the methods marked for it: every method of the bridge.
        for (Method m : WebViewJsInterface.class.getMethods()) {
            assertTrue(m.getName(), WebViewJsInterfaceImp.class.getMethod(m.getName(), m.getParameterTypes())
                    .isAnnotationPresent(JavascriptInterface.class));
        }
        waitFor(() -> logged("init success"));

        // The shell asks for the login itself once the SDK is initialised.
        WebViewJsInterface page = h5.getWebview().getWebViewJsInterface();
        logIn("player01", "secret1");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("login_skip.php"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.port() + "/h5/login_skip.php?"));
        assertTrue(url, url.contains("uname=player01") && url.contains("appid=1001")
                && url.contains("uid=" + backend.account("player01").uid));
        assertNull(shown(YJLoginDialog.class));

        page.mhSubmitExtendData("3", "s1", "一区", "剑客", "12", "r9", "100", "0", "", "", "", "", "0", "0", "", "",
                "", "", "0", "0", "");
        waitFor(() -> !backend.submits().isEmpty());
        assertEquals("r9", backend.submits().get(0).get("roleID"));

        page.mhpay("1", "60", "ext", "6", "p1", "60元宝", "desc", "r9", "12", "剑客", "s1", "一区", "0");
        await(YJPayDialog.class);

        page.mh53Online("http://127.0.0.1/kf");
        waitFor(() -> shadowOf(h5).peekNextStartedActivity() != null);
        Intent online = shadowOf(h5).getNextStartedActivity();
        assertEquals(YJOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("http://127.0.0.1/kf", online.getStringExtra(YJOnlineActivity.EXTRA_SERVICE_TYPE));
        page.mhQQOnline("mqqwpa://im/chat?uin=1");
        waitFor(() -> "请安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        page.mhLoadUrl("http://127.0.0.1/pay");
        Intent pay = shadowOf(h5).getNextStartedActivity();
        assertEquals("http://127.0.0.1/pay", pay.getStringExtra(YJWebReActivity.EXTRA_PAY_URL));

        // The user plugin runs only the methods it lists, with the shell's activity in front of the page's arguments.
        page.mhCallMethod("pay", null);
        waitFor(() -> logged("The pay method is not supported!"));
        page.mhCallMethod("logout", "");
        waitFor(() -> !YJAPI.getInstance().isLogged() && shadowOf(web).getLastLoadedUrl().endsWith("background.html"));
        logIn("player01", "secret1");
        waitFor(YJAPI.getInstance()::isLogged);
        page.mhLogout();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("background.html"));
        await(YJLoginDialog.class);
        page.mhReLogin();
        waitFor(() -> "登录失败,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
