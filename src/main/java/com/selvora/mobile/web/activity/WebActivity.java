package com.selvora.mobile.web.activity;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 承载游戏webview的Activity
 */
public abstract class WebActivity extends Activity {

    /**
     * webview所在的布局
     */
    public abstract ViewGroup getFrame();
}
