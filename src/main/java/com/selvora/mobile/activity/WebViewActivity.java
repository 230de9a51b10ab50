/*
 * Base activity around a WebView that subclasses create and assign to webView. Pages can call its
 * methods through a JavaScript bridge to close the activity, navigate, run script, show a toast or
 * open payment. The methods that touch webView do nothing while it is null.
 */
package com.selvora.mobile.activity;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.activity.SchemeWebViewJsInterface;

public class WebViewActivity extends ActionActivity implements SchemeWebViewJsInterface {

	protected WebView webView;

	/**
	 * Returns null until webView is set. Otherwise it enables JavaScript, default caching, app
	 * cache, automatic image loading and DOM storage, and returns the settings for further
	 * changes.
	 */
	protected WebSettings defaultSetting() {
		WebSettings settings = null;
		if (null != webView) {
			settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setAppCacheEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setDomStorageEnabled(true); // H5的localStorage;
			settings.setDefaultTextEncodingName("utf-8");
		}
		return settings;
	}

	@Override
	@JavascriptInterface
	public void close() {
		finish();
	}

	@Override
	@JavascriptInterface
	public void gotoUri(String arg) {
		Utils.jumpUri(this, arg, null);
	}

	@Override
	@JavascriptInterface
	public void gotoUriForResult(String arg, int requestCode) {
		Utils.jumpUriForResult(this,arg,null, requestCode);
	}

	@Override
	@JavascriptInterface
	public void load(String arg) {
		if (null != webView) {
			webView.loadUrl(arg);
		}
	}

	@Override
	@JavascriptInterface
	public void back() {
		// Goes back only when history exists, so the first page stays loaded.
		if (null != webView && webView.canGoBack()) {
			webView.goBack();
		}
	}
	@Override
	@JavascriptInterface
	public void loadJs(String arg) {
		if (null != webView) {
			webView.loadUrl("javascript:"+arg);
		}
	}

	@Override
	@JavascriptInterface
	public void showTips(String arg) {
		ToastUtils.toastShow(this, arg);
	}

	@Override
	@JavascriptInterface
	public void open(String arg) {
		Utils.goToPay(this, arg);
	}

	/**
	 * Below KitKat, or with no webView, nothing runs and callback is never invoked.
	 */
	protected void evaluateJs(String arg, ValueCallback callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != webView) {
			String js = String.format("javascript:%s", arg);
			webView.evaluateJavascript(js, callback);
		}
	}
}
