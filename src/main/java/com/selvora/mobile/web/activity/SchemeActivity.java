/*
 * Opens a web page built from the deep-link URI that started the activity, and keeps in-page
 * navigation under its own control. onCreate sets window flags before super.onCreate, stores the
 * intent's URI, builds the views, runs the onCreated hook, reads the game id from metadata,
 * configures the WebView and loads the URL from parseUrl. HTTP(S) links load in place; other links
 * go to gotoUri, which rewrites the two default schemes with the game id and starts an activity
 * only if one can handle the result. The activity is also the page's script bridge, so scripts can
 * call gotoUri directly.
 */
package com.selvora.mobile.web.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.mobile.activity.WebViewActivity;
import com.selvora.mobile.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("unused")
public class SchemeActivity extends WebViewActivity {
	/**
	 * Extra key under which gotoUri passes the raw query string to the launched activity.
	 */
	public static final String EXTRA_QUERY_PARAMS = "query_params";
	private Uri mUri;
	private View progressView;
	protected View errorView;
	/**
	 * Read from the YJSDK_GAME_ID metadata before initWebView, and appended to the rewritten
	 * scheme in gotoUri.
	 */
	private int gameId;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Theme and window flags are applied before super.onCreate and before any content is set,
		// since requestWindowFeature must come before setContentView.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen); // 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);
		mUri = getIntent().getData();
		// Assigns the inherited webView field, which initWebView and load use afterwards.
		webView = setupView();
		// The hook runs once the views exist, but before the game id is read, the WebView is
		// configured and the first URL loads.
		onCreated(savedInstanceState);
		gameId = Utils.getIntFromMetaData(this, "YJSDK_GAME_ID");
		initWebView();
		load(parseUrl());
	}

	private WebView setupView() {
		setContentView(getRes().layout("yj_activity_web"));
		WebView wb = (WebView) findViewById(getRes().id("yj_webview"));
		errorView = findViewById(getRes().id("yj_error_network_view"));
		// Hidden until a main-frame load error; tapping it closes the activity.
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		progressView = findViewById(getRes().id("yj_webview_progress"));
		return wb;
	}

	protected void onCreated(Bundle savedInstanceState) {
	}

	protected View getProgress() {
		return progressView;
	}

	protected String parseUrl() {
		String scheme = getScheme();
		if (scheme.startsWith("maohong") || scheme.startsWith("haixing")) {
			if (useHttp()) {
				scheme = "http";
			} else {
				scheme = "https";
			}
		}

		String url = String.format("%s://%s.com%s", scheme, getHost(), getPath());
		if (!TextUtils.isEmpty(getQuery())) {
			url = url + "?" + getQuery();
		}
		return url;
	}

	/**
	 * Override and return true to build http URLs instead of https.
	 */
	protected boolean useHttp() {
		return false;
	}

	private void initWebView() {
		if (null == webView) {
			return;
		}
		// The activity itself is the bridge, registered under the same name as JS_INTERFACE_NAME.
		webView.addJavascriptInterface(this, "AndroidCallBack");
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		setupWebClient();
		setupWebSettings();
	}

	private void setupWebClient() {
		webView.setWebViewClient(new WebViewClient() {
									 @Override
									 public boolean shouldOverrideUrlLoading(WebView view, String url) {
										 // Every navigation is taken over by returning true. http
										 // and https URLs go through load in this WebView, and any
										 // other scheme goes to gotoUri.
										 if (url.startsWith("http://") || url.startsWith("https://")) {
											 // 当前页面跳转
											 load(url);
										 } else {
											 gotoUri(url);
										 }
										 return true;
									 }

									 @Override
									 public void onReceivedSslError(WebView view, SslErrorHandler handler,
																	SslError error) {
										 // Any SSL error cancels the load instead of proceeding.
										 handler.cancel();
									 }

									 @TargetApi(Build.VERSION_CODES.M)
									 @Override
									 public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
										 // 页面中的图片、脚本等加载失败时仍显示页面
										 if (!request.isForMainFrame()) {
											 return;
										 }
										 // A main-frame failure swaps the WebView for the error
										 // view and shows the error description there. This
										 // overload is only called from API 23 on.
										 errorView.setVisibility(View.VISIBLE);
										 webView.setVisibility(View.GONE);
										 TextView errorDesc = errorView.findViewById(ResLoader.get(SchemeActivity.this).id("gr_error_desc"));
										 errorDesc.setText(error.getDescription());
										 super.onReceivedError(view, request, error);
									 }

									 @Override
									 public void onPageStarted(WebView view, String url, Bitmap favicon) {
										 super.onPageStarted(view, url, favicon);
										 // The progress view is optional: shown on each page start
										 // and hidden on finish, with null checks for layouts that
										 // lack it.
										 if (getProgress() != null) {
											 getProgress().setVisibility(View.VISIBLE);
										 }
									 }

									 @Override
									 public void onPageFinished(WebView view, String url) {
										 super.onPageFinished(view, url);
										 if (getProgress() != null) {
											 getProgress().setVisibility(View.GONE);
										 }
									 }
								 }

		);
		webView.setWebChromeClient(new WebChromeClient() {
									   @Override
									   public void onProgressChanged(WebView view, int newProgress) {
									   }

									   @Override
									   public boolean onJsAlert(WebView view, String url,
																String message, final JsResult result) {
										   // The alert becomes a native dialog that cannot be
										   // cancelled; result.confirm runs only from its button,
										   // so the page script waits until the user taps it.
										   AlertDialog.Builder builder = new AlertDialog.Builder(
												   SchemeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
										   builder.setTitle("提示");
										   builder.setMessage(message);
										   builder.setPositiveButton("确认",
												   new DialogInterface.OnClickListener() {
													   @Override
													   public void onClick(DialogInterface dialog,
																		   int which) {
														   result.confirm();
													   }
												   });

										   builder.setCancelable(false);
										   builder.create().show();

										   // Returning true tells the WebView the alert is
										   // handled, so it shows no dialog of its own.
										   return true;
									   }

								   }

		);
	}

	private void setupWebSettings() {
		// defaultSetting comes from the superclass; when it returns null, none of the settings
		// below are applied.
		WebSettings settings = defaultSetting();
		if (settings != null) {
			settings.setJavaScriptCanOpenWindowsAutomatically(false); //不允许JS自动打开新窗口
			settings.setSupportMultipleWindows(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// 媒体播放无需用户手势
				settings.setMediaPlaybackRequiresUserGesture(false);
			}
			settings.setDatabaseEnabled(true);
			settings.setGeolocationEnabled(true);
			// 使用宽视图（例如桌面），默认false
			settings.setUseWideViewPort(true);
			// 缩放至屏幕的大小
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true); // 支持缩放
			settings.setDisplayZoomControls(false);
			// File access and universal access from file URLs are both turned off.
			settings.setAllowFileAccess(false);
			// From API 16 the setter is called directly. Below that it is looked up by reflection,
			// and a missing method or a failed call is only printed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				settings.setAllowUniversalAccessFromFileURLs(false);
			} else {
				try {
					// 不允许本地文件页面的JS跨域访问
					Class<?> clazz = settings.getClass();
					Method methodUniversalAccess = clazz.getMethod(
							"setAllowUniversalAccessFromFileURLs", boolean.class);
					if (methodUniversalAccess != null) {
						methodUniversalAccess.invoke(settings, false);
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
	}

	/**
	 * These URI accessors return null (0 for the port) when the intent carried no data; a URI
	 * without a port gives -1 from Uri.getPort.
	 */
	protected final String getScheme() {
		return mUri == null ? null : mUri.getScheme();
	}

	protected final String getHost() {
		return mUri == null ? null : mUri.getHost();
	}

	protected final String getPath() {
		return mUri == null ? null : mUri.getPath();
	}

	protected final int getPort() {
		return mUri == null ? 0 : mUri.getPort();
	}

	protected final String getQuery() {
		return mUri == null ? null : mUri.getQuery();
	}

	protected final String getParam(String key) {
		return mUri == null ? null : mUri.getQueryParameter(key);
	}

	/**
	 * 外部跳转
	 *
	 * @param uriStr url地址
	 */
	@JavascriptInterface
	@Override
	public void gotoUri(String uriStr) {
		Uri uri = Uri.parse(uriStr);
		if (uri.getScheme().equals(SchemeWebViewJsInterface.DEFAULT_SCHEME) || uri.getScheme().equals(
				SchemeWebViewJsInterface.DEFAULT_SCHEME_HX)) {
			String url = String.format("%s://%s%s", uri.getScheme() + gameId, uri.getHost(), uri.getPath());
			if (!TextUtils.isEmpty(uri.getQuery())) {
				url += "?" + uri.getQuery();
			}
			uri = Uri.parse(url);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The query is copied into the EXTRA_QUERY_PARAMS extra and also stays in the data URI.
		if (!TextUtils.isEmpty(uri.getQuery())) {
			intent.putExtra(EXTRA_QUERY_PARAMS, uri.getQuery());
		}
		// 验证路径
		List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
		// The intent starts only if queryIntentActivities finds a handler; otherwise a tip is
		// shown and nothing is launched.
		if (!resolveInfoList.isEmpty()) {
			startActivity(intent);
		} else {
			showTips("跳转路径不存在");
		}
	}
}
