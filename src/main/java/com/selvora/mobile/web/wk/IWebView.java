/*
 * Abstraction over a web view: it loads pages, drives history, runs scripts, forwards activity
 * lifecycle and result callbacks, manages child views and cookies, and registers handlers plus one
 * WebViewJsInterface bridge.
 */
package com.selvora.mobile.web.wk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selvora.mobile.web.handler.LoadResHandler;
import com.selvora.mobile.web.handler.OpenUrlHandler;
import com.selvora.mobile.web.handler.PageDoneHandler;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

public interface IWebView {
	String getKitName();

	/**
	 * The JavaScript bridge's load method forwards page URLs here.
	 */
	void load(String url);

	void reload();

	// return false when no pages in back list, otherwise true
	boolean tryGoBack();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onPause();

	void onResume();

	void dispose() throws Exception;

	void syncCookie();

	void setupClient();

	void addChild(View view);

	void removeChild(View view);

	void removeSelf();

	void addTo(ViewGroup parent, ViewGroup.LayoutParams lp);

	/**
	 * Backs the bridge's loadJs, so page code can make the web view run arbitrary script.
	 */
	void runJS(String script);

	void noScroll();

	void setLoadResHandler(LoadResHandler loadResHandler);

	void setPageDoneHandler(PageDoneHandler doneHandler);

	void addProgressBar(ProgressBar progressBar);

	void setGROnClickListener(View.OnClickListener gROnClickListener);

	void defaultSetting();

	/**
	 * Registers the bridge object; getWebViewJsInterface returns it.
	 */
	void addJavascriptInterface(WebViewJsInterface object);

	WebViewJsInterface getWebViewJsInterface();

	void setOpenUrlHandler(OpenUrlHandler openUrlHandler);
}
