/*
 * Hosts a web page inside the SchemeActivity base and links it to native code in both directions.
 * onCreated reads the game id and the login bean from the launching intent, and parseUrl later
 * appends both to the page URL as query parameters. Page script calls WalletJsInterface to forward
 * actions to native code. The activity calls back into the page with loadJs and evaluateJs: once
 * to refresh reward info when the cash-out request code returns, and once to let the page decide
 * how the back key behaves.
 */
package com.selvora.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.selvora.common.Log;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.web.activity.SchemeActivity;
import com.selvora.sdk.PromotionActionCode;

public class YJShowActivity extends SchemeActivity {

    private final static String JS_NAME = "AndroidWalletJS";
    private static final int CASH_OUT_PAGE = 1002;
    private int gameId;
    private LoginResultBean user;

    @Override
    public void finish() {
        // Sets RESULT_OK before each finish, so a caller that used startActivityForResult gets an
        // OK result however the page is closed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //当提现页面关闭时，刷新当前页面
        if (requestCode == CASH_OUT_PAGE) {
            loadJs("reqUserRewardInfo()");
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent. The bean stored under the "user_name" key
            // stays null when that key is missing, which parseUrl checks.
            gameId = bundle.getInt("game_id");
            user = (LoginResultBean) bundle.getSerializable("user_name");
        }
        webView.addJavascriptInterface(new WalletJsInterface(), JS_NAME);
    }

    /**
     * Page script calls these methods through the object registered as JS_NAME, on the WebView's
     * JavaScript bridge thread rather than the UI thread. Each method turns the call into a
     * sendAction code.
     */
    class WalletJsInterface {
        /**
         * 更新钱包状态
         *
         * @param status 钱包状态
         */
        @JavascriptInterface
        public void updateWalletStatus(boolean status) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(PromotionActionCode.ARGUMENT_KEY_WALLET_STATUS, status);
            sendAction(PromotionActionCode.ACTION_UPDATE_WALLET_STATUS, bundle);
        }

        /**
         * 实名认证
         */
        @JavascriptInterface
        public void realnameAuth() {
            sendAction(PromotionActionCode.ACTION_REQUEST_GOTO_REALNAME_VERIFY, null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats of a held key, with a repeat count above
        // 0, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            evaluateJs("back()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String val) {
                    // The result of back() arrives as a JSON-encoded string. An empty value, "1"
                    // or "null" (the page returned nothing) closes the activity; any other value
                    // means the page handled back itself.
                    if (TextUtils.isEmpty(val) || val.equals("1") || val.equals("null")) {
                        close();
                    }
                    Log.i(" back:" + val);
                }
            });
            // The key is consumed before the script answers, so the system does not finish the
            // activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String parseUrl() {
        String url = super.parseUrl();
        String extras = "game_id=" + gameId;
        if (user != null) {
            // The user name is URL-encoded, so that spaces, &, +, # or = in it stay part of the name.
            extras += "&user_name=" + Uri.encode(user.getUname());
        }
        // Example: with no existing query, game id 12 and user name "ab", the URL gains
        // "?game_id=12&user_name=ab". If a query is already present, the same text starts with "&"
        // instead.
        if (TextUtils.isEmpty(getQuery())) {
            url += "?" + extras;
        } else {
            url += "&" + extras;
        }
        return url;
    }
}
