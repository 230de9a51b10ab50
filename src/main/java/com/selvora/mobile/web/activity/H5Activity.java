/*
 * Hosts the game's web page in the web view from H5BaseActivity and ties it to the YJAPI SDK
 * singleton. onCreate loads a local background page, installs a URL handler, a page-done handler
 * and a JS bridge, registers a screen receiver, and then calls onCreated to start SDK init. From
 * there, SDK callbacks drive control: init success starts login, login success builds a login URL
 * and loads it, and logout reloads the background page and logs in again. Lifecycle, result and
 * permission callbacks go to the SDK after the superclass runs. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.selvora.mobile.web.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.handler.OpenUrlHandler;
import com.selvora.mobile.web.handler.PageDoneHandler;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
@SuppressWarnings("unused")
public class H5Activity extends H5BaseActivity implements YJAPI.SDKCallBack, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String BACKGROUND_HTML = "file:///android_asset/background.html";
    /**
     * True only until the first page finishes loading. The page-done handler uses it to hide the
     * background view once, so later loads (including the background page reloaded on logout)
     * leave it hidden.
     */
    private boolean first = true;

    // 亮屏/锁屏时恢复/暂停WebView
    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The close-system-dialogs branch only reads the reason and takes no action, so only
            // screen on and screen off change the web view's state.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 按下Home键，不做处理
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // Screen on resumes and screen off pauses the web view, separately from the
                // activity's own onResume and onPause.
                getWebview().onResume();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                getWebview().onPause();
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The local background page loads first and sits under the background view until the first
        // page finishes loading; the login URL later replaces it.
        getWebview().load(BACKGROUND_HTML);
        // Returning true consumes the URL. Only non-empty URLs starting with one of the two
        // literal prefixes are passed to Utils.jumpUri; any other URL, including null or empty,
        // returns false so the web view handles it itself.
        getWebview().setOpenUrlHandler(new OpenUrlHandler() {
            @Override
            public boolean handle(String url) throws Exception {
                boolean result = false;
                if (!TextUtils.isEmpty(url) && (url.startsWith("alipay") || url.startsWith("weixin"))) {
                    Utils.jumpUri(H5Activity.this, url, null);
                    result = true;
                }
                return result;
            }
        });
        getWebview().setPageDoneHandler(new PageDoneHandler() {
            @Override
            public void handle(final String url) throws Exception {
                if (first) {
                    getBackground().setVisibility(View.GONE);
                    first = false;
                }
            }
        });
        // Exposes a WebViewJsInterfaceImp bound to this activity and the same web view to page
        // scripts.
        getWebview().addJavascriptInterface(new WebViewJsInterfaceImp(this, getWebview()));

        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//监听按下Home键广播
        // Registered in each onCreate and unregistered in onDestroy; keep the two paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(homeAndLockReceiver, screenStatusIF);

        // Runs last, so an override of onCreated sees the web view, handlers and receiver already
        // set up; onCreate itself is final and cannot be changed.
        onCreated();
    }

    /**
     * Hook for subclasses. The default starts the SDK, so an override must call initSDK itself to
     * start the init-then-login chain.
     */
    protected void onCreated() {
        initSDK();
    }

    /**
     * Registers this activity as the SDK callback, sets orientation 0 and passes onCreate on to
     * the SDK; the outcome comes back in onInitResult.
     */
    protected final void initSDK() {
        YJAPI.getInstance().initSDK(this, this);
        YJAPI.getInstance().setScreenOrientation(0);
        YJAPI.getInstance().onCreate(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YJAPI.getInstance().exit(this);
    }

    /**
     * The back key is consumed and only asks the SDK to exit; the activity closes when the SDK
     * calls onExit. Other keys fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YJAPI.getInstance().exit(this);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        YJAPI.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YJAPI.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YJAPI.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YJAPI.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YJAPI.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YJAPI.getInstance().onDestroy(this);
        unregisterReceiver(homeAndLockReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YJAPI.getInstance().onRestart(this);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YJAPI.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YJAPI.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YJAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Code 0 starts login at once; any other code is only logged, and no retry is made.
     */
    @Override
    public void onInitResult(int code) {
        if (code == 0) {
            Log.i("init success");
            YJAPI.getInstance().login(this);
        } else {
            Log.i("init fail");
        }
    }

    /**
     * Codes 0 and 10 both reload the background page and run onLogoutSuccess; other codes only
     * produce the log line.
     */
    @Override
    public final void onLogoutResult(int code) {
        Log.i("logout success");
        if (code == 0 || code == 10) {
            getWebview().load(BACKGROUND_HTML);
            onLogoutSuccess();
        }
    }

    /**
     * The default runs SDK login again so the user can sign in; a subclass may override it to do
     * something else after logout.
     */
    public void onLogoutSuccess() {
        YJAPI.getInstance().login(this);
    }

    /**
     * Called by the SDK after exit is requested; finishes the activity and ends the process with
     * status 0.
     */
    @Override
    public void onExit() {
        finish();
        System.exit(0);
    }

    /**
     * A failed result whose extension is "5", while the SDK still reports a login, asks the page
     * to re-login through the JS interface; any other failure is only logged.
     */
    @Override
    public final void onLoginResult(YJToken authResult) {
        if (authResult.isSuc()) {
            // The SDK game id is sent twice, as appid and as logotype, next to the token fields,
            // the app version and the SDK UUID.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", authResult.getUserID());
            params.put("uname", authResult.getUsername());
            params.put("appid",YJAPI.getInstance().getGameId());
            params.put("sessionid", authResult.getToken());
            params.put("gameversion", CommonUtils.getVersion(this));
            params.put("logotype", YJAPI.getInstance().getGameId());
            params.put("imei", YJAPI.getInstance().getUUID());
            // The query is appended to the SDK domain plus the login path. Only the bare path is
            // logged below, so the query with the session id stays out of the log.
            String url = YJState.get().getDomains() + "/h5/login_skip.php?" + Utils.getUrlParamsByMap(params);
            Log.d("url--->" + YJState.get().getDomains() + "/h5/login_skip.php");
            getWebview().load(url);
            // Runs after the load has started; the default body is empty.
            onLoginSuccess(authResult);
        } else if(authResult.getExtension() != null && authResult.getExtension().equals("5") && YJAPI.getInstance().isLogged()){
            getWebview().getWebViewJsInterface().mhReLogin();
        } else {
            Log.i("get Token fail");
        }
    }

    public void onLoginSuccess(final YJToken authResult) {

    }


    @Override
    public void onPayResult(int code) {
    }

    /**
     * Both permission helpers delegate to the SDK, and the grant results come back through
     * onRequestPermissionsResult, which is forwarded to the SDK too.
     */
    protected final boolean hasPermission(String permission) {
        return YJAPI.getInstance().hasPermission(permission);
    }

    public void requestPermission(int code, YJAPI.PermissionGrantedCallback callback, String... permList) {
        YJAPI.getInstance().requestPermission(this, code, callback, permList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        YJAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected final WebViewJsInterface getAndroidCallBack() {
        return getWebview().getWebViewJsInterface();
    }

    /**
     * Loads any URL in the shared web view, replacing the current page.
     */
    public void loadUrl(String url){
        getWebview().load(url);
    }

}
