/*
 * Bridges a web page's JavaScript to the native game SDK and to activity, browser and web-view
 * actions. Calls that touch the SDK or start UI are packed into a Message and posted to mHandler,
 * which runs them on the thread that built this object. The remaining bridge methods act straight
 * away on the thread that calls them. Pay and extend-data calls first parse string arguments into
 * typed SDK objects. Generic calls travel as a JSON map and are expanded back into a method name
 * plus an argument array.
 */
package com.selvora.mobile.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.wk.IWebView;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the activity and web view passed in at construction; every SDK call, toast and navigation
 * here uses that activity.
 */
public class WebViewJsInterfaceImp implements WebViewJsInterface {
    private Activity activity;
    private IWebView webView;

    @SuppressLint("HandlerLeak")
    public WebViewJsInterfaceImp(Activity activity, IWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Message codes: each bridge method that goes through mHandler sets one of these as
     * Message.what, and handleMessage switches on it.
     */
    private final int ACTION_PAY = 0;
    private final int ACTION_SUBMITEXTENDDATA = 1;
    private final int ACTION_LOGIN = 2;
    private final int ACTION_LOGOUT = 3;
    private final int ACTION_GAMEPLAYERINFO = 4;
    private final int ACTION_AUTOLOGINFAIL = 5;
    private final int ACTION_QQONLINE = 6;
    private final int ACTION_53ONLINE = 7;
    private final int ACTION_CALLMETHOD = 8;

    /**
     * Map keys shared by mhCallMethod, which writes them, and the ACTION_CALLMETHOD branch, which
     * reads them back; changing one side alone breaks generic calls.
     */
    private final String KEY_PARAM_METHOD = "method";
    private final String KEY_PARAM_ARGS = "args";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_PAY:
                    YJAPI.getInstance().pay(activity, (YJPayParams) msg.obj);
                    break;
                case ACTION_SUBMITEXTENDDATA:
                    YJAPI.getInstance().submitExtendData(activity, (YJUserExtraData) msg.obj);
                    break;
                case ACTION_LOGIN:
                    // Login is skipped when the SDK already reports a session, so repeated mhLogin
                    // calls don't open a second login.
                    if (!YJAPI.getInstance().isLogged()) {
                        YJAPI.getInstance().login(activity);
                    }
                    break;
                case ACTION_LOGOUT:
                    YJAPI.getInstance().logout(activity);
                    break;
                case ACTION_GAMEPLAYERINFO:
                    //ignore
                    break;
                // Unlike ACTION_LOGIN, this always shows a tip and then logs in again, with no
                // isLogged check.
                case ACTION_AUTOLOGINFAIL:
                    showTips("登录失败,请重新登录");
                    YJAPI.getInstance().login(activity);
                    break;
                case ACTION_QQONLINE:
                    // Falls back to a toast when no QQ client is found, so goToQQ is only reached
                    // with a client present.
                    if (Utils.isQQClientAvailable(activity)) {
                        Utils.goToQQ(activity, (String) msg.obj);
                    } else {
                        showTips("请安装QQ");
                    }
                    break;
                case ACTION_53ONLINE:
                    Intent it = new Intent(activity, YJOnlineActivity.class);
                    // The string from mh53Online is forwarded unchanged as the "serviceType"
                    // extra.
                    it.putExtra("serviceType", (String) msg.obj);
                    activity.startActivity(it);
                    break;

                case ACTION_CALLMETHOD:
                    if (msg.obj != null) {
                        String json = (String) msg.obj;
                        // The message holds the JSON written by mhCallMethod. The args value is
                        // itself a JSON string, so it needs a second fromJson call.
                        Map<String, Object> obj = Utils.fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (obj != null && obj.containsKey(KEY_PARAM_METHOD)) {
                            String method = (String) obj.get(KEY_PARAM_METHOD);
                            Object[] args = null;
                            if (obj.containsKey(KEY_PARAM_ARGS)) {
                                args = Utils.fromJson((String) obj.get(KEY_PARAM_ARGS), new TypeToken<Object[]>() {
                                }.getType());
                            }
                            // The activity is always the first argument. For method "foo" with
                            // args "[1,\"a\"]", call gets "foo" and {activity, 1, "a"}; with no
                            // args key it gets just {activity}.
                            List<Object> params = new ArrayList<>(Collections.singletonList((Object) activity));
                            if (args != null) {
                                Collections.addAll(params, args);
                            }
                            YJAPI.getInstance().call(method, params.toArray());
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 调用MH游戏支付
     *
     * @param extension : 游戏调用支付透传参数
     * @param price     : 支付产品价格
     * @param productId : 支付产品ID
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhpay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName, String vip) {
        try {
            YJPayParams params = new YJPayParams();
            // Integer.valueOf throws NumberFormatException for null or non-numeric buyNum or coin.
            // That is caught below and no pay message is sent. The other numeric fields go through
            // string2Num with a fallback of 0.
            params.setBuyNum(Integer.valueOf(buyNum));
            params.setCoinNum(Integer.valueOf(coin));
            params.setExtension(extension);
            params.setPrice(StringUtils.string2Num(price, 0).intValue());
            params.setProductId(productId);
            params.setProductName(productName);
            params.setProductDesc(productDesc);
            params.setRoleId(roleId);
            params.setRoleLevel(StringUtils.string2Num(roleLevel, 0).intValue());
            params.setRoleName(roleName);
            params.setServerId(serverId);
            params.setServerName(serverName);
            params.setVip(StringUtils.string2Num(vip, 0).intValue());


            Log.d("start pay--->>>>" + String.format("extension=%s,price=%s,productId=%s,productName=%s,roleId=%s,roleLevel=%s,roleName=%s,serverId=%s,serverName=%s",
                    extension, price, productId, productName, roleId, roleLevel, roleName, serverId, serverName));
            // The pay request is sent to the SDK only from handleMessage, never from this thread.
            Message m = new Message();
            m.what = ACTION_PAY;
            m.obj = params;
            mHandler.sendMessage(m);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置游戏用户信息
     *
     * @param roleId
     * @param roleName
     * @param serverId
     * @param serverName
     */
    @Override
    @android.webkit.JavascriptInterface
    public void playerInfo(String roleId, String roleName, String serverId, String serverName) {
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.setRoleId(roleId);
        gamePlayerInfo.setRoleName(roleName);
        gamePlayerInfo.setServerId(serverId);
        gamePlayerInfo.setServerName(serverName);
        Message m = new Message();
        m.what = ACTION_GAMEPLAYERINFO;
        m.obj = gamePlayerInfo;
        mHandler.sendMessage(m);
    }

    /**
     * 提交用户扩展信息
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhSubmitExtendData(String dataType, String serverID, String serverName, String roleName, String roleLevel, String roleId, String moneyNum, String roleCreateTime, String guildId, String guildName, String guildLevel, String guildLeader, String power, String professionid, String profession, String gender, String professionroleid, String professionrolename, String vip, String guildroleid, String guildrolename) {
        // Any exception while filling the fields is caught below, so neither message is sent.
        YJUserExtraData yJUserExtraData = new YJUserExtraData();
        try {
            yJUserExtraData.setDataType(Integer.valueOf(dataType));
            yJUserExtraData.setServerID(serverID);
            yJUserExtraData.setServerName(serverName);
            yJUserExtraData.setRoleName(roleName);
            yJUserExtraData.setRoleLevel(StringUtils.string2Num(roleLevel, 0).intValue());
            yJUserExtraData.setRoleID(roleId);
            yJUserExtraData.setMoneyNum(moneyNum);
            yJUserExtraData.setRoleCreateTime(StringUtils.string2Num(roleCreateTime, 0).intValue());
            yJUserExtraData.setGuildId(guildId);
            yJUserExtraData.setGuildName(guildName);
            yJUserExtraData.setGuildLevel(guildLevel);
            yJUserExtraData.setGuildLeader(guildLeader);
            yJUserExtraData.setPower(StringUtils.string2Num(power, 0).intValue());
            yJUserExtraData.setProfessionid(StringUtils.string2Num(professionid, 0).intValue());
            yJUserExtraData.setProfession(profession);
            yJUserExtraData.setGender(gender);
            yJUserExtraData.setProfessionroleid(StringUtils.string2Num(professionroleid, 0).intValue());
            yJUserExtraData.setProfessionrolename(professionrolename);
            yJUserExtraData.setVip(StringUtils.string2Num(vip, 0).intValue());
            yJUserExtraData.setGuildroleid(StringUtils.string2Num(guildroleid, 0).intValue());
            yJUserExtraData.setGuildrolename(guildrolename);

            // The extend-data message is queued before the player-info message, and the handler
            // processes them in that order.
            Message m = new Message();
            m.what = ACTION_SUBMITEXTENDDATA;
            m.obj = yJUserExtraData;
            mHandler.sendMessage(m);
            // A data type of 3 also reports role and server through the ACTION_GAMEPLAYERINFO
            // path, with the same values as playerInfo.
            if (yJUserExtraData.getDataType() == 3) {
                GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
                gamePlayerInfo.setRoleId(roleId);
                gamePlayerInfo.setRoleName(roleName);
                gamePlayerInfo.setServerId(serverID);
                gamePlayerInfo.setServerName(serverName);
                Message m1 = new Message();
                m1.what = ACTION_GAMEPLAYERINFO;
                m1.obj = gamePlayerInfo;
                mHandler.sendMessage(m1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开QQ和客服聊天
     *
     * @param url
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhQQOnline(String url) {
        Message m = new Message();
        m.what = ACTION_QQONLINE;
        m.obj = url;
        mHandler.sendMessage(m);
    }

    /**
     * 打开53客服聊天
     *
     * @param url
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mh53Online(String url) {
        Message m = new Message();
        m.what = ACTION_53ONLINE;
        m.obj = url;
        mHandler.sendMessage(m);
    }

    /**
     * 需要手动调用登录时调用
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhLogin() {
        Message m = new Message();
        m.what = ACTION_LOGIN;
        mHandler.sendMessage(m);
    }

    /**
     * 调用静默登陆失败,需要重新调用登录时使用
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhReLogin() {
        Message m = new Message();
        m.what = ACTION_AUTOLOGINFAIL;
        mHandler.sendMessage(m);
    }

    /**
     * 通知用户退出
     */
    @Override
    @android.webkit.JavascriptInterface
    public void mhLogout() {
        Message m = new Message();
        m.what = ACTION_LOGOUT;
        mHandler.sendMessage(m);
    }

    @Override
    @android.webkit.JavascriptInterface
    public void mhLoadUrl(String url) {
        // Logs the URL and then takes the same path as open, so the page goes to Utils.goToPay
        // rather than this web view.
        Log.w("load url:" + url);
        open(url);
    }

    /**
     * js调用的java方法
     *
     * @param method   方法名
     * @param argsJson json字符串,方法的参数
     */
    @Override
    @JavascriptInterface
    public void mhCallMethod(String method, String argsJson) {
        // Method and raw args are packed into one JSON string so they reach the handler thread as
        // a single object. An empty or null argsJson leaves out the args key.
        Message m = new Message();
        m.what = ACTION_CALLMETHOD;
        Map<String, Object> obj = new HashMap<>();
        obj.put(KEY_PARAM_METHOD, method);
        if (!TextUtils.isEmpty(argsJson)) {
            obj.put(KEY_PARAM_ARGS, argsJson);
        }
        m.obj = Utils.toJson(obj);
        mHandler.sendMessage(m);
    }

    @Override
    @JavascriptInterface
    public void close() {
        // This and the navigation, web-view and toast methods below run straight on the calling
        // thread rather than through mHandler.
        activity.finish();
    }

    @Override
    @JavascriptInterface
    public void gotoUri(final String uri) {
        Utils.jumpUri(activity, uri, null);
    }

    @Override
    @JavascriptInterface
    public void gotoUriForResult(final String uri, int requestCode) {
        Utils.jumpUriForResult(activity, uri, null, requestCode);
    }

    @Override
    @JavascriptInterface
    public void load(String uri) {
        // Loads into the held web view, unlike open and mhLoadUrl, which go through Utils.goToPay.
        webView.load(uri);
    }

    @Override
    @JavascriptInterface
    public void back() {
        webView.tryGoBack();
    }

    @Override
    @JavascriptInterface
    public void loadJs(String code) {
        webView.runJS(code);
    }

    @Override
    @JavascriptInterface
    public void showTips(String text) {
        ToastUtils.toastShow(activity, text);
    }

    @Override
    @JavascriptInterface
    public void open(String url) {
        Utils.goToPay(activity, url);
    }
}
