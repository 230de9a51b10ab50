/*
 * Full-screen payment page that loads a pay URL with the SDK domain as Referer, optionally over a
 * payment-method background image. It exposes itself to page script as AndroidCallBack only while
 * the page's host matches an SDK domain. Links for external apps are handed off, and returning
 * from them finishes the activity. Each finish() dismisses the loading dialog and, when an order
 * id was passed, asks for that order's pay state.
 */
package com.selvora.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.FileUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.WebViewKeyBoard;

import java.util.HashMap;
import java.util.Map;

public class YJWebReActivity extends WebViewActivity {

	public static final String BACKGROUND_ALIPAY = "alipay";
	public static final String BACKGROUND_WX = "wei";
	public static final String BACKGROUND_UPMP = "upmp";

	public static final String EXTRA_PAY_URL = "pay_url";
	public static final String EXTRA_BACKGROUND = "bg";
	public static final String EXTRA_ORDER_ID = "order_id";

	private String selectBgStr = "";
	private String mPath;
	private String mOrderId;
	private Dialog mProgressdialog = null;
	/**
	 * Set when an external app link opened, so the next onResume() finishes the activity.
	 */
	private boolean isLoadedUri = false;
	private RelativeLayout mRelativeLayout;
	private TextView mTextBtnClose;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getRes().layout("yj_web_recharge"));
		//键盘弹起时webview的底部
		WebViewKeyBoard.assistActivity(this);
		Intent mIntent = getIntent();
		mPath = mIntent.getStringExtra(EXTRA_PAY_URL);
		mOrderId = mIntent.getStringExtra(EXTRA_ORDER_ID);
		selectBgStr = mIntent.getStringExtra(EXTRA_BACKGROUND);
		webView = (WebView) findViewById(getRes().id("gr_web_recharge"));
		mRelativeLayout = (RelativeLayout) findViewById(getRes().id("gr_web_recharge_layout"));
		mTextBtnClose = (TextView) findViewById(getRes().id("gr_web_recharge_close"));
		webView.setBackgroundColor(0); // 设置背景色
		mTextBtnClose.setVisibility(View.VISIBLE);

		// A loading dialog that back can cancel; onPageFinished() or finish() dismisses it.
		mProgressdialog = ProgressDialog.show(this,"","加载中...",false,true);

		// Returns 0 for no key, the wei key, upmp or any unknown key. In that case the layout gets
		// the black colour instead of an image.
		int drawableId = getDrawableId(mIntent.getStringExtra(EXTRA_BACKGROUND));
		if(drawableId == 0) {
			Log.i(EXTRA_BACKGROUND, "enter ");
			mRelativeLayout.setBackgroundResource(getRes().color("yj_black"));
		} else {
			mRelativeLayout.setBackgroundResource(drawableId);
			mRelativeLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
		}

		WebSettings settings = defaultSetting();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 可以弹窗
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setAppCachePath(FileUtils.getCachePath(this));
		settings.setAppCacheMaxSize(1024 * 1024 * 20);

		Map<String,String> header=new HashMap<>();
		header.put("Referer", YJState.get().getDomain());
		webView.loadUrl(mPath,header);

		// 添加JS回调（只给SDK配置的域名下的页面）
		if (isSdkPage(mPath)) {
			webView.addJavascriptInterface(YJWebReActivity.this, "AndroidCallBack");
		}
		webView.setWebViewClient(new SampleWebViewClient());
		
		mTextBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * Picks the port or land alipay image depending on whether the requested orientation is
	 * portrait. The wei key hides the WebView and returns 0; any other non-empty key leaves it
	 * shown.
	 */
	private int getDrawableId(String mStr) {
		boolean IsPort = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if(TextUtils.isEmpty(mStr)) return 0;
		webView.setVisibility(View.VISIBLE);
		int Id = 0;
		if (mStr.equals(BACKGROUND_ALIPAY) && IsPort) {
			Id = getRes().drawable("yj_alipay_port");
		} else if (mStr.equals(BACKGROUND_ALIPAY) && !IsPort) {
			Id = getRes().drawable("yj_alipay_land");
		}else if(mStr.equals(BACKGROUND_WX)){
			webView.setVisibility(View.GONE);
		}
		return Id;
	}

	
	/**
	 * The dialog is dismissed and the pay-state request sent before super.finish() ends the
	 * activity.
	 */
	@Override
	public void finish() {
		cancelProgressdialog();
		payCallback();
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isLoadedUri){
			finish();
		}
	}

	private void cancelProgressdialog() {
		try {
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面是否在SDK配置的域名下
	 */
	private static boolean isSdkPage(String url) {
		// An empty URL has no host and matches nothing. Otherwise the URL's host is compared,
		// ignoring case, with the host of each non-empty configured domain. For example, any path
		// on the same host as getPayDomain() returns true.
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		YJState state = YJState.get();
		for (String domain : new String[]{state.getDomain(), state.getDomains(), state.getMsdkDomain(), state.getTjDomain(),
				state.getPayDomain(), state.getH5Domain(), state.getCallbackDomain()}) {
			if (host != null && !TextUtils.isEmpty(domain) && host.equalsIgnoreCase(Uri.parse(domain).getHost())) {
				return true;
			}
		}
		return false;
	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.i("url : " + url);
			//拦截html5的alipay,weixin等协议
			if(url.startsWith("alipay") || url.startsWith("weixin") ||url.startsWith("mqqwpa"))
			{
				// When jumpUri() returns true, the activity waits for the user to come back and
				// onResume() then finishes it; when it returns false, close() ends it at once.
				// Either way the WebView never loads the link.
				isLoadedUri = Utils.jumpUri(YJWebReActivity.this, url,null);
				if(!isLoadedUri){
					close();
				}
				return true;
			}
			else
			{
				// 其他网站的页面不能调用AndroidCallBack
				if (isSdkPage(url)) {
					view.addJavascriptInterface(YJWebReActivity.this, "AndroidCallBack");
				} else {
					view.removeJavascriptInterface("AndroidCallBack");
				}
				// Returning the superclass result lets the WebView load the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		 @Override
		 public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		        // With a background key, the first link on the page is wired to openImage(); for
		        // wei, the first button is also wired to close().
		        if(!TextUtils.isEmpty(selectBgStr))
		        {
		        	loadOpenImageJS();
		        	if(selectBgStr.equals(BACKGROUND_WX))
		        	{
		        		loadCloseJS();
		        	}
		        }
		        mRelativeLayout.setVisibility(View.GONE);
		        cancelProgressdialog();
		    }
	}

	@JavascriptInterface
	public void openImage(String str)
	{
		payCallback();
	}

	@JavascriptInterface
	public void pay_success()
	{
		Log.d("JavascriptInterface pay_success");
	}
	
	private void loadOpenImageJS(){
		loadJs(String.format("(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.%s.openImage(this.src);  }})()", "AndroidCallBack"));
	}
	
	private void loadCloseJS(){
		loadJs(String.format("(function(){var objs = document.getElementsByTagName(\"button\");objs[0].onclick=function(){window.%s.close();}})()", "AndroidCallBack"));
	}
	
	/**
	 * Sends ACTION_REQUEST_PAY_STATE with the order id under the key ActionCode.Argument.order;
	 * with no order id, nothing is sent.
	 */
	private void payCallback(){
		if(!TextUtils.isEmpty(mOrderId)) {
			Bundle argument = new Bundle();
			argument.putString("ActionCode.Argument.order", mOrderId);
			sendAction(ActionCode.ACTION_REQUEST_PAY_STATE, argument);
		}
	}


	@Override
	public void onBackPressed() {
	    setBackground();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("OnKeyDown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
		default:
			break;
		}
		// Back is consumed by returning true after onBackPressed(); that case falls into default,
		// which only breaks. Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void setBackground(){
	    // Devices above API 16 use setBackground; older ones use setBackgroundDrawable.
	    if(Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN){
	       webView.setBackground(null);
        }else{
            webView.setBackgroundDrawable(null);
        }
	}

}
