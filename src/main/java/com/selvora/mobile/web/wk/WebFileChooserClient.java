/*
 * Lets a page's file input open a system picker. onShowFileChooser keeps the page's callback and
 * starts the picker from the activity. The activity must forward its results to onActivityResult,
 * which passes the parsed URIs to that callback and clears it.
 */
package com.selvora.mobile.web.wk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selvora.mobile.web.activity.WebActivity;

/**
 * 支持网页中选择文件（input type=file）的WebChromeClient
 */
public class WebFileChooserClient extends WebChromeClient {
    private static final int REQUEST_FILE_CHOOSER = 0x5f1;

    private final WebActivity activity;
    /**
     * Callback of the one pending chooser, or null when none is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public WebFileChooserClient(WebActivity activity, IWebView webView) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A new request made before the earlier result arrives answers the earlier callback with
        // null, so that page stops waiting.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            callback.onReceiveValue(null);
        }
        // Returns true even when no picker app exists, because the callback has already been
        // answered with null.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
