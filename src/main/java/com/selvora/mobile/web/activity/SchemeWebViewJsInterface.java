/*
 * Declares the methods page scripts may call on the native side, each marked @JavascriptInterface,
 * together with the bridge name and URI scheme constants. SchemeActivity registers its bridge
 * under the same name and checks link schemes in gotoUri against the two default schemes.
 */
package com.selvora.mobile.web.activity;

import android.webkit.JavascriptInterface;

/**
 * Android与JS交互本地接口
 */
@SuppressWarnings("unused")
public interface SchemeWebViewJsInterface {
	/**
	 * Name under which page scripts reach the bridge object as a global.
	 */
	String JS_INTERFACE_NAME = "AndroidCallBack";

	String DEFAULT_SCHEME = "maohong";
    String DEFAULT_SCHEME_HX = "haixing";

	String SCHEME_WX = "weixin";
	String SCHEME_ALIPAY = "alipay";
    String SCHEME_QQ = "mqqwpa";

	/**
	 * 关闭当前Activity窗口
	 */
	@JavascriptInterface
	void close();

	@JavascriptInterface
	void back();


    @JavascriptInterface
	void loadJs(String json);

	/**
	 * 外部跳转
	 *
	 * @param uri url地址
	 */
	@JavascriptInterface
	void gotoUri(final String uri);

    @JavascriptInterface
    void gotoUriForResult(final String uri, int requestCode);
	/**
	 * 显示提示框
	 *
	 * @param message
	 */
	@JavascriptInterface
	void showTips(String message);

    /**
     * 请求其他h5界面
     * @param url 地址
     */
    @JavascriptInterface
    void open(final String url);

    /**
     * 请求其他h5界面
     * @param url 地址
     */
    @JavascriptInterface
    void load(final String url);

}
