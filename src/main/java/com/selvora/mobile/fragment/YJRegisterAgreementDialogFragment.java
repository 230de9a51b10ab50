/*
 * Opens the URL set through setUrl in the shared web-page dialog with JavaScript and DOM storage
 * off. Each time the dialog starts, it sizes the window by screen orientation.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvora.mobile.utils.ScreenUtils;

/**
 * 用户协议：在WebView中打开协议地址
 */
public class YJRegisterAgreementDialogFragment extends YJWebPageDialogFragment {

    private static final String URL = "YJRegisterAgreementDialogFragment.url";

    /**
     * Replaces any earlier arguments bundle, so call it once, before the dialog is shown.
     */
    public void setUrl(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return showPage(inflater, container, getSDKTheme().agreementLayout(), "yj_title_agreement_text", "yj_wv_register_agreement",
                getArguments(URL, ""), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // 横屏：宽为屏幕高度，高为屏幕高度的90%；竖屏：宽为屏幕宽度的90%，高为屏幕高度的70%
        if (dm.widthPixels > dm.heightPixels) {
            // Example: a 2340x1080 landscape screen gives a 1080 by 972 window; a 1080x2340
            // portrait screen gives 972 by 1638.
            getDialog().getWindow().setLayout(dm.heightPixels, (int) (dm.heightPixels * 0.9));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.7));
        }
    }
}
