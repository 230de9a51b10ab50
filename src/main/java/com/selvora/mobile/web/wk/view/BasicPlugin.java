/*
 * Decides whether a URL's scheme belongs in the fixed list handed to the system; if so, it opens
 * the URL through Utils.jumpUri and reports it as handled.
 */
package com.selvora.mobile.web.wk.view;

import android.net.Uri;

import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.activity.SchemeWebViewJsInterface;
import com.selvora.mobile.web.activity.WebActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 处理webview无法打开的地址（电话、短信、邮件、应用市场、QQ），交给系统打开
 */
class BasicPlugin {
    private static final List<String> SYSTEM_SCHEMES = Arrays.asList(
            "tel", "sms", "smsto", "mailto", "market", SchemeWebViewJsInterface.SCHEME_QQ);

    /**
     * @return true表示已交给系统处理，webview不再加载
     */
    static boolean handle(WebActivity ctx, String url) {
        String scheme = Uri.parse(url).getScheme();
        // The scheme is lower-cased before the lookup, so TEL: matches. A URL without a scheme,
        // such as a relative path, is left to the WebView.
        if (scheme == null || !SYSTEM_SCHEMES.contains(scheme.toLowerCase())) {
            return false;
        }
        Utils.jumpUri(ctx, url, null);
        return true;
    }
}
