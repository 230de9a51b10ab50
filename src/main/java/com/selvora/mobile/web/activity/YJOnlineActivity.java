/*
 * Shows a customer service page in a WebView with a close button. onCreate takes the URL from the
 * serviceType extra and finishes with a toast when it is empty. Otherwise it applies the default
 * WebView settings, exposes this activity as a JavaScript interface and loads the page.
 */
package com.selvora.mobile.web.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.activity.WebViewActivity;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 在线客服（横屏时使用，竖屏为YJOnlineServiceDialogFragment）。
 * extra "serviceType"为String时是客服页面地址；为int时打开保存的客服地址{@link YJSharePreferences#CUSTOMER_SERVICE_URL}。
 */
public class YJOnlineActivity extends WebViewActivity {
    public static final String EXTRA_SERVICE_TYPE = "serviceType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRes().layout("yj_activity_online"));
        webView = (WebView) findViewById(getRes().id("yj_online_webview"));
        findViewById(getRes().id("yj_online_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checked before any WebView setup, so an empty URL finishes the activity without
        // configuring the WebView.
        String url = getServiceUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, getRes().getString("yj_online_no_url"));
            finish();
            return;
        }
        defaultSetting();
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // QQ等外部协议交给系统
                Utils.jumpUri(YJOnlineActivity.this, url, null);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private String getServiceUrl() {
        // A String extra is used directly as the address. Any other value, such as an int, falls
        // back to the saved customer service URL, and an empty result ends in the toast in
        // onCreate.
        Object type = getIntent().getExtras().get(EXTRA_SERVICE_TYPE);
        if (type instanceof String) {
            return (String) type;
        }
        return YJSharePreferences.getString(this, YJSharePreferences.CUSTOMER_SERVICE_URL);
    }
}
