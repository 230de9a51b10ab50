/*
 * Builds the screen that H5Activity draws on: an inflated frame layout holding a progress bar, a
 * background view and a web view from WKFactory. Layout and view ids are looked up by name at
 * runtime, so those resource names must exist in the app package. onCreate must run before any
 * getter, because each getter returns a field set there. onDestroy syncs cookies before the
 * superclass teardown, and activity results are passed on to the web view.
 */
package com.selvora.mobile.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.WebViewKeyBoard;
import com.selvora.mobile.web.wk.IWebView;
import com.selvora.mobile.web.wk.WKFactory;

@SuppressWarnings("unused")
class H5BaseActivity extends WebActivity {
    private static final String TAG = H5BaseActivity.class.getSimpleName();

    private static boolean TBSX5_INIT = false;
    protected View background;
    private FrameLayout mFrame;
    private ProgressBar mProgressBar = null;
    private IWebView mWebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resolved by name; an unknown name yields id 0, and the inflate or later view lookups
        // then fail, so these resource names are required.
        mFrame = (FrameLayout) LayoutInflater.from(this).inflate(getResources().getIdentifier("yj_progress",
                "layout", getPackageName()), null);
        setContentView(mFrame);
        mProgressBar = (ProgressBar) findViewById(getResources().getIdentifier("gr_h5_reg_req_code_gif_view", "id", getPackageName()));
        background = findViewById(getResources().getIdentifier("background", "id", getPackageName()));
        // The background view is painted mid-grey; H5Activity hides it once the first page
        // finishes.
        background.setBackgroundColor(Color.rgb(128, 128, 128));
        // Created before setLoadingStyle, which dereferences mWebview; it is then added to the
        // frame with the computed margins and scrolling turned off.
        mWebview = WKFactory.createWebView(this);
        setLoadingStyle();
        FrameLayout.LayoutParams layoutParams = calculatedWebViewSize();
        mWebview.addTo(mFrame,layoutParams);
        mWebview.noScroll();
        WebViewKeyBoard.assistActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cookies are synced before the superclass teardown, while the web view still exists.
        getWebview().syncCookie();
        super.onDestroy();
    }


    @Override
    public ViewGroup getFrame() {
        return mFrame;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public View getBackground() {
        return background;
    }

    protected final IWebView getWebview() {
        return mWebview;
    }

    /**
     * Adds a horizontal bar, 3 pixels high, only if a drawable named webview_loadingbar exists;
     * otherwise this method adds no bar.
     */
    protected void setLoadingStyle(){
        Drawable drawable = getDrawable("webview_loadingbar");
        if(drawable != null){
            ProgressBar progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3));
            progressBar.setProgressDrawable(drawable);
            mWebview.addProgressBar(progressBar);
        }
    }


    public final int getRes(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Returns null instead of throwing when the name does not resolve to an id.
     */
    public final Drawable getDrawable(String name) {
        int id = getRes(name, "drawable");
        return id == 0 ? null : getResources().getDrawable(id);
    }

    // OPPO刘海屏竖屏时，按刘海高度设置顶部边距
    private FrameLayout.LayoutParams calculatedWebViewSize(){
        // Full size by default; a top margin is set only when ScreenUtils reports a notch and the
        // display is portrait (width <= height).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if(ScreenUtils.hasNotchInScreenAtOppo(this)){
            WindowManager wm = getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            if(width <= height){
                String notch = ScreenUtils.SystemProperties.get("ro.oppo.screen.heteromorphism");
                String []ss = notch.split(":");
                try{
                    // Takes the part after the colon, splits it on commas and uses the second
                    // entry. For example, "a:b,90" gives ss[1] = "b,90" and a margin of 90. Any
                    // malformed value throws, is caught, and leaves the margin at 0.
                    layoutParams.topMargin = Integer.valueOf(ss[1].split(",")[1]);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return layoutParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the web view after the superclass, so requests the web view
        // started get their result.
        mWebview.onActivityResult(requestCode, resultCode, data);
    }
}
