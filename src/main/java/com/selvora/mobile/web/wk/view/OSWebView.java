/*
 * Hosts web pages inside a WebActivity, behind the IWebView interface. The static create method
 * builds the view, and the caller then runs setupClient and defaultSetting to install the clients
 * and page settings. Three optional handlers, set at any time, hook into URL navigation, resource
 * loading and page completion. An optional progress bar, added as a child view, follows load
 * progress. The JavaScript bridge object is exposed to pages under one fixed name, and dispose
 * tears everything down in a fixed order.
 */
package com.selvora.mobile.web.wk.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvora.common.Log;
import com.selvora.mobile.web.activity.WebActivity;
import com.selvora.mobile.web.handler.LoadResHandler;
import com.selvora.mobile.web.handler.OpenUrlHandler;
import com.selvora.mobile.web.handler.PageDoneHandler;
import com.selvora.mobile.web.response.ResResponse;
import com.selvora.mobile.web.wk.IWebView;
import com.selvora.mobile.web.wk.WebFileChooserClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OSWebView extends WebView implements IWebView {
    private static final String TAG = OSWebView.class.getSimpleName();

    /*
        Ctor
     */
    public static OSWebView create(WebActivity ctx) {
        // The constructor is private, so this factory is the only way to build an instance.
        return new OSWebView(ctx);
    }

    /*
        Fields
     */
    private WebActivity mContext;
    private WebFileChooserClient webFileChooserClient;

    private ProgressBar mLoadingBar;

    /*
        Handler
        */
    private OpenUrlHandler mOpenUrlHandler;
    private LoadResHandler mLoadResHandler;
    private PageDoneHandler mPageDoneHandler;

    private WebViewJsInterface webViewJsInterface;


    /*
        Functions
     */
    private OSWebView(WebActivity ctx) {
        // The WebView itself gets the application context, while mContext keeps the activity for
        // alert dialogs and runOnUiThread.
        super(ctx.getApplicationContext(), null);
        mContext = ctx;
        //secure pages load no plain-http content (api 21+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public String getKitName() {
        return "os";
    }

    @Override
    public void setupClient() {
        // Both clients are installed only here, so navigation hooks, progress updates, alerts and
        // file-chooser results do nothing until setupClient has run.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理无法打开的地址
                try {
                    // BasicPlugin is asked first; the OpenUrlHandler is consulted only if
                    // BasicPlugin declines and a handler is set. A true result from either means
                    // the URL was dealt with elsewhere.
                    if (BasicPlugin.handle(mContext, url) ||
                            (mOpenUrlHandler != null && mOpenUrlHandler.handle(url))) {
                        return true;
                    }
                } catch (Exception e) {
                    // A failing handler is logged and the URL then loads in this view as if
                    // unhandled.
                    e.printStackTrace();
                }
                view.loadUrl(url);
                // True is returned on every path, so the WebView never passes a URL to another app
                // by itself; unhandled URLs load here.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page or resource fails instead
                // of loading.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (mLoadResHandler != null) {
                    ResResponse resp = null;
                    try {
                        // A null result or an exception falls through to the default network load
                        // below.
                        resp = mLoadResHandler.handle(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resp != null) {
                        return new WebResourceResponse(resp.getMime(), resp.getCharSet(), resp.getInput());
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPageDoneHandler != null) {
                    try {
                        // Exceptions from the handler are swallowed so page completion is never
                        // interrupted.
                        mPageDoneHandler.handle(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webFileChooserClient = new WebFileChooserClient(mContext, this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, matching the bar's max set in addProgressBar. At
                // 100 the bar is hidden; any lower value shows it again and sets its position.
                if (newProgress == 100) {
                    if (mLoadingBar != null && View.INVISIBLE != mLoadingBar.getVisibility()) {
                        mLoadingBar.setVisibility(View.INVISIBLE);
                    }
                } else if (mLoadingBar != null) {
                    if (View.INVISIBLE == mLoadingBar.getVisibility()) {
                        mLoadingBar.setVisibility(View.VISIBLE);
                    }
                    mLoadingBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message,
                                     final JsResult result) {
                // The activity context is used because a dialog needs a window token, which the
                // application context lacks.
                AlertDialog.Builder b = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                b.setTitle("Tips:");
                b.setMessage("  " + message);
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the JsResult lets the page's alert() call return; until then
                        // the page's script stays blocked.
                        result.confirm();
                    }
                });
                // The dialog cannot be cancelled, so dismissing it goes only through OK and the
                // result is always confirmed.
                b.setCancelable(false);
                b.create().show();

                // True tells the WebView the alert is handled, so it shows no dialog of its own.
                return true;
            }
        };

        setWebChromeClient(webFileChooserClient);
    }

    @SuppressLint("NewApi")
    @Override
    public void defaultSetting() {
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 允许媒体无需用户手势自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            // On API levels below 16 the setter is not in the public SDK, so it is looked up and
            // invoked by reflection. If it is absent or fails, the error is only logged.
            Class<?> clazz = settings.getClass();
            Method method;
            try {
                method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
                if (method != null) {
                    method.invoke(settings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addJavascriptInterface(WebViewJsInterface webViewJsInterface) {
        this.webViewJsInterface = webViewJsInterface;
        // Page scripts reach the object as window.AndroidCallBack. The reference is kept so
        // getWebViewJsInterface can return it.
        addJavascriptInterface(webViewJsInterface, "AndroidCallBack");
    }

    @Override
    public void setGROnClickListener(View.OnClickListener l) {
        setOnClickListener(l);
    }

    @Override
    public WebViewJsInterface getWebViewJsInterface() {
        return webViewJsInterface;
    }

    @Override
    public void setLoadResHandler(LoadResHandler handler) {
        mLoadResHandler = handler;
    }

    @Override
    public void setOpenUrlHandler(OpenUrlHandler handler) {
        mOpenUrlHandler = handler;
    }

    @Override
    public void setPageDoneHandler(PageDoneHandler handler) {
        mPageDoneHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webFileChooserClient != null) {
            // Forwards chooser results to the chrome client. Before setupClient runs this is a
            // no-op.
            webFileChooserClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void noScroll() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void addProgressBar(ProgressBar bar) {
        mLoadingBar = bar;
        // Max is 100 because onProgressChanged reports percentages.
        mLoadingBar.setMax(100);
        // The bar becomes a child of the WebView itself, so it is drawn over the page.
        addChild(mLoadingBar);
    }

    @Override
    public void addChild(View child) {
        addView(child);
    }

    @Override
    public void removeChild(View child) {
        removeView(child);
    }

    @Override
    public void addTo(ViewGroup frame, ViewGroup.LayoutParams layout) {
        setLayoutParams(layout);
        frame.addView(this);
        com.selvora.common.Log.i("添加OSWebview");
    }

    @Override
    public void removeSelf() {
        // A view with no parent is left as it is, so calling this twice is harmless.
        ViewGroup frame = (ViewGroup) getParent();
        if (frame != null) {
            frame.removeView(this);
        }
    }

    @Override
    public void load(final String url) {
        // Posted to the UI thread, so load can be called from any thread. runJS below calls
        // loadUrl directly, so its caller must already be on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    @Override
    public void runJS(final String js) {
        loadUrl("javascript:" + js);
    }

    @Override
    public void syncCookie() {
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean tryGoBack() {
        // Returns whether a history step was taken, so a back-key handler can fall back to its own
        // behaviour when this returns false.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() throws Exception {
        if (mLoadingBar != null) {
            // The bar is detached and dropped first, so onProgressChanged no longer touches it.
            removeChild(mLoadingBar);
            mLoadingBar = null;
        }
        // The view leaves its parent before it is destroyed. After destroy the instance must not
        // be used again.
        removeSelf();
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
