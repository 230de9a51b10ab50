package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 用户协议：在WebView中打开协议地址
 */
public class YJRegisterAgreementDialogFragment extends YJBaseFragment implements View.OnClickListener {

    private static final String URL = "YJRegisterAgreementDialogFragment.url";
    private ImageView mCloseBtn;

    public void setUrl(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().agreementLayout()), container);
        setTitleText(view, loadString("yj_title_agreement_text"));
        mCloseBtn = (ImageView) getCloseButton(view, -2);
        mCloseBtn.setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(loadId("yj_wv_register_agreement"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments(URL, ""));
        showLogo(view, !isHideLogo());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 横屏：宽为屏幕高度，高为屏幕高度的90%；竖屏：宽为屏幕宽度的90%，高为屏幕高度的70%
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout(dm.heightPixels, (int) (dm.heightPixels * 0.9));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.7));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }
}
