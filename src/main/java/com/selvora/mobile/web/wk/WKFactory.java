/*
 * Builds the game WebView by creating an OSWebView for the activity, installing its clients,
 * applying default settings, then returning it as IWebView.
 */
package com.selvora.mobile.web.wk;

import com.selvora.mobile.web.activity.WebActivity;
import com.selvora.mobile.web.wk.view.OSWebView;

/**
 * 创建游戏用的webview（系统内核）
 */
public class WKFactory {

    public static IWebView createWebView(WebActivity ctx) {
        OSWebView webView = OSWebView.create(ctx);
        webView.setupClient();
        webView.defaultSetting();
        return webView;
    }
}
