/*
 * Shows the saved customer-service URL in the shared web-page dialog, with JavaScript and DOM
 * storage on. Each time the dialog starts, it sizes the window to the full screen width and 80% of
 * the screen height.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 竖屏在线客服：在WebView中打开保存的在线客服地址（横屏时由YJOnlineActivity显示）
 */
public class YJOnlineServiceDialogFragment extends YJWebPageDialogFragment {

    private static final String SERVICE_TYPE = "serviceType";

    /**
     * Replaces any earlier arguments bundle with one holding the service type, so call it once,
     * before the dialog is shown.
     */
    public void putArguments(int serviceType) {
        Bundle args = new Bundle();
        args.putInt(SERVICE_TYPE, serviceType);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return showPage(inflater, container, getSDKTheme().onlineServiceLayout(), "yj_online_title_text", "yj_wv_online_service",
                YJSharePreferences.getString(getActivity(), YJSharePreferences.CUSTOMER_SERVICE_URL), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // Example: on a 1080x2340 portrait screen the window is 1080 wide and 1872 high.
        getDialog().getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.8));
    }
}
