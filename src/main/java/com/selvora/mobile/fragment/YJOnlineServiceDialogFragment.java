package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 竖屏在线客服：在WebView中打开保存的在线客服地址（横屏时由YJOnlineActivity显示）
 */
public class YJOnlineServiceDialogFragment extends YJBaseFragment implements View.OnClickListener {

    private static final String SERVICE_TYPE = "serviceType";
    private ImageView mCloseBtn;

    public void putArguments(int serviceType) {
        Bundle args = new Bundle();
        args.putInt(SERVICE_TYPE, serviceType);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().onlineServiceLayout()), container);
        setTitleText(view, loadString("yj_online_title_text"));
        mCloseBtn = (ImageView) getCloseButton(view, -2);
        mCloseBtn.setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(loadId("yj_wv_online_service"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(YJSharePreferences.getString(getActivity(), YJSharePreferences.CUSTOMER_SERVICE_URL));
        showLogo(view, !isHideLogo());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.8));
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }
}
