/*
 * Base class for dialogs that show one web page. Subclasses call showPage from getContentView with
 * their layout, title key, WebView id and URL. This class binds the close button to dismiss.
 */
package com.selvora.mobile.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 网页对话框：标题、关闭按钮，在WebView中打开一个地址（在线客服、用户协议）
 */
public abstract class YJWebPageDialogFragment extends YJBaseFragment implements View.OnClickListener {

    private ImageView mCloseBtn;

    /**
     * The javaScript flag switches JavaScript and DOM storage together. The plain WebViewClient
     * keeps link navigation inside this WebView rather than handing it to another app.
     */
    protected View showPage(LayoutInflater inflater, ViewGroup container, String layout, String title, String webViewId, String url, boolean javaScript) {
        View view = inflater.inflate(loadLayout(layout), container);
        setTitleText(view, loadString(title));
        mCloseBtn = (ImageView) getCloseButton(view, -2);
        mCloseBtn.setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(loadId(webViewId));
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.getSettings().setDomStorageEnabled(javaScript);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        showLogo(view, !isHideLogo());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }
}
