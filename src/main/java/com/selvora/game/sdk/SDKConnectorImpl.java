/*
 * Sends the SDK's requests to its servers and hands the parsed answers back to callbacks. Each
 * public method builds a sorted map from params(), adds its own fields and calls post. post runs
 * send on one of two pooled threads, where send signs the form and POSTs it, and Gson turns the
 * body into the requested type; deliver then posts that result to the callback on the main thread.
 * The presenter supplies the common values and the app key on every call, and YJState picks the
 * domain for each request. Login, contact and coin answers are also written to shared preferences,
 * and remembered logins build a local history of accounts.
 */
package com.selvora.game.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.ServiceConstants;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.AnnouncementInfoBean;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.CoinInfoResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.game.sdk.net.model.HideFloatWinResultBean;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.mobile.utils.YJSharePreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The HTTP client of the SDK: each request is a form POST to {@code <domain>/<flag>} on a background thread,
 * carrying the common values of the presenter and an MD5 sign over the sorted parameters plus the app key.
 * The answer is parsed into the bean the caller reads and handed to the callback on the main thread (null
 * on a network or parse failure). A null callback means the default one.
 */
class SDKConnectorImpl implements IConnector {

    /** Answers with no bean of their own: the payload is a plain map. */
    private static final Type MAP_RESULT = new TypeToken<BaseResultBean<Map<String, Object>>>() {
    }.getType();
    /**
     * Payload of a single integer, read by the reward submission and the activity reward check.
     */
    private static final Type INT_RESULT = new TypeToken<BaseResultBean<Integer>>() {
    }.getType();
    /**
     * Payload of a single string; the gift code answer uses it.
     */
    private static final Type STRING_RESULT = new TypeToken<BaseResultBean<String>>() {
    }.getType();
    /**
     * Payload of a list of gifts, parsed into GiftInfo objects.
     */
    private static final Type GIFT_RESULT = new TypeToken<BaseResultBean<List<GiftInfo>>>() {
    }.getType();
    /**
     * Payload of a list of plain maps, used for the message list.
     */
    private static final Type LIST_RESULT = new TypeToken<BaseResultBean<List<Map<String, Object>>>>() {
    }.getType();

    /** The preference that keeps the history of accounts, and how many it keeps. */
    private static final String HISTORY = "yj_account_history";
    private static final int HISTORY_SIZE = 5;

    /**
     * Read anew on every request, so changes to the game, device, logged-in user or app key reach
     * the next request without rebuilding this object.
     */
    private final IPresenter presenter;
    /**
     * Takes the place of any null callback, so it has to be non-null: deliver calls whatever
     * callback it is given.
     */
    private final RequestCallback defaultCallback;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever worker thread
     * produced the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With LONG_OR_DOUBLE, numbers read into untyped maps become Long when integral and Double
     * otherwise; a JSON 100 reads as 100L and prints as "100", not "100.0", which matters for
     * requestToken and text().
     */
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /**
     * Two worker threads: at most two requests, doRequest jobs included, run at a time and the
     * rest wait in the pool's queue. The threads are daemons named yj-connector, and this class
     * never shuts the pool down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "yj-connector");
            t.setDaemon(true);
            return t;
        }
    });

    SDKConnectorImpl(IPresenter presenter, RequestCallback defaultCallback) {
        this.presenter = presenter;
        this.defaultCallback = defaultCallback;
    }

    @Override
    public void requestToken(String token) {
        Map<String, String> p = params();
        // The token must be a JSON object; its fields are merged over the common parameters and
        // replace any with the same key, so {"uid":100} adds uid="100". A field that is JSON null
        // stays null, and send then leaves it out of the form and the sign.
        Map<String, Object> login = gson.fromJson(token, Map.class);
        for (Map.Entry<String, Object> e : login.entrySet()) {
            p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        // A null callback selects the default one, which receives a plain map payload.
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_GET_TOKEN, p, MAP_RESULT, null);
    }

    @Override
    public void activateGame(Context context) {
        // Fire and forget: IGNORE drops the answer, and the request goes to the domain from
        // getTjDomain rather than the login domain.
        post(YJState.get().getTjDomain(), "activateGame", params(), MAP_RESULT, IGNORE);
    }

    /**
     * An account that logs in while the player keeps it (auto login) joins the device's history.
     */
    @Override
    public void login(final Context context, final String account, final String password, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_USERNAME, account);
        p.put(ServiceConstants.KEY_PWD, password);
        // The caller's callback, or the default, is resolved here because post only sees the
        // wrapper below, which is never null.
        final RequestCallback cb = callback == null ? defaultCallback : callback;
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_LOGIN, p, LoginResultBean.class, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                LoginResultBean bean = (LoginResultBean) result;
                // Only ret == 1 counts as success. The auto login preference defaults to true, so
                // an account is remembered unless that preference was set to false; the password
                // is stored with it as given.
                if (bean != null && bean.ret == 1 && YJSharePreferences.get(context, YJSharePreferences.IS_AUTO_LOGIN, true)) {
                    remember(context, account, password);
                }
                // The same flag and result reach the caller whether or not the login succeeded or
                // was remembered.
                cb.onRequestFinished(flag, result);
            }
        });
    }

    /**
     * Puts the account first in the history, which keeps the last few accounts.
     */
    private void remember(Context context, String account, String password) {
        // Starts from the saved history, which is an empty list when nothing was saved yet.
        List<AccountInfo> accounts = history(context);
        // Walks from the end so a removal does not shift entries still to be checked; every entry
        // with the same name is dropped, not just the first.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (account.equals(accounts.get(i).getName())) {
                accounts.remove(i);
            }
        }
        AccountInfo info = new AccountInfo();
        info.setName(account);
        info.setPassword(password);
        // The account goes first, then the list is cut to HISTORY_SIZE before saving. With
        // [A,B,C,D,E] stored, logging in as C gives [C,A,B,D,E]; logging in as F gives
        // [F,A,B,C,D,E], saved as [F,A,B,C,D].
        accounts.add(0, info);
        YJSharePreferences.save(context, HISTORY, gson.toJson(accounts.subList(0, Math.min(accounts.size(), HISTORY_SIZE))));
    }

    private List<AccountInfo> history(Context context) {
        // The empty JSON array default makes a device with no history yield an empty list rather
        // than null.
        return gson.fromJson(YJSharePreferences.get(context, HISTORY, "[]"), new TypeToken<List<AccountInfo>>() {
        }.getType());
    }

    @Override
    public void createOrder(YJPayParams payParams, String extra, RequestCallback callback) {
        // Price, level and counts are turned to text with String.valueOf; any field left null,
        // such as an absent extra, is dropped by send, so it is neither posted nor signed.
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PAY_MONEY, String.valueOf(payParams.getPrice()));
        p.put(ServiceConstants.KEY_SERVERID, payParams.getServerId());
        p.put(ServiceConstants.KEY_SERVER_NAME, payParams.getServerName());
        p.put(ServiceConstants.KEY_ROLE_ID, payParams.getRoleId());
        p.put(ServiceConstants.KEY_ROLE_NAME, payParams.getRoleName());
        p.put(ServiceConstants.KEY_ROLE_LEVEL, String.valueOf(payParams.getRoleLevel()));
        p.put(ServiceConstants.KEY_EXTENSION, payParams.getExtension());
        p.put(ServiceConstants.KEY_EXT, extra);
        p.put("productId", payParams.getProductId());
        p.put("productName", payParams.getProductName());
        p.put("productDesc", payParams.getProductDesc());
        p.put("buyNum", String.valueOf(payParams.getBuyNum()));
        p.put("coinNum", String.valueOf(payParams.getCoinNum()));
        p.put("vip", String.valueOf(payParams.getVip()));
        // Sent to the pay domain; the answer's payload is a plain map.
        post(YJState.get().getPayDomain(), RequestCallback.REQUEST_FLAG_ORDER, p, MAP_RESULT, callback);
    }

    @Override
    public <T> void doRequest(final String name, final IRequest<T> request, RequestCallback callback) {
        // The caller's own work runs on the same pool as the HTTP requests, so it queues behind
        // them and counts toward the two-thread limit.
        final RequestCallback cb = callback == null ? defaultCallback : callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // A failure in execute is logged and delivered as a null result, so the callback
                // is still called once.
                try {
                    result = request.execute();
                } catch (Exception e) {
                    Log.w("doRequest " + name + " failed: " + e);
                }
                deliver(cb, name, result);
            }
        });
    }

    @Override
    public void getCustomerServiceContact(final Context context, String role_id, String serverId, String productid, String msg, final RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_UROLE_ID, role_id);
        p.put(ServiceConstants.KEY_SERVERID, serverId);
        p.put("productid", productid);
        p.put("msg", msg);
        // This wrapper is non-null, so post never substitutes the default here; a caller that
        // passes null simply gets no answer.
        post(YJState.get().getMsdkDomain(), "getCustomerServiceContact", p, MAP_RESULT, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                BaseResultBean<Map<String, Object>> result = (BaseResultBean<Map<String, Object>>) object;
                // On success the three contact values are stored. text() writes "" for a missing
                // key, so a value stored earlier is overwritten by an empty one, and a numeric
                // phone keeps its plain digits because Gson reads integral numbers as Long.
                if (result != null && result.ret == 1 && result.data != null) {
                    YJSharePreferences.save(context, YJSharePreferences.CUSTOMER_SERVICE_PHONENUM, text(result.data.get("phone")));
                    YJSharePreferences.save(context, YJSharePreferences.CUSTOMER_SERVICE_QQ, text(result.data.get("qq")));
                    YJSharePreferences.save(context, YJSharePreferences.CUSTOMER_SERVICE_URL, text(result.data.get("url")));
                }
                if (callback != null) {
                    callback.onRequestFinished(flag, object);
                }
            }
        });
    }

    @Override
    public void getRegisterVerificationCode(String phone, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PHONE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_REGISTER_VERIFICATION_CODE, p, LoginBaseResultBean.class, requestCallback);
    }

    @Override
    public void registerByPhone(String phone, String code, String password, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PHONE, phone);
        p.put(ServiceConstants.KEY_CODE, code);
        p.put(ServiceConstants.KEY_PWD, password);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_REGISTER_BY_PHONE, p, RegisterResultBean.class, requestCallback);
    }

    @Override
    public void registerByAccount(Context context, String username, String password, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_USERNAME, username);
        p.put(ServiceConstants.KEY_PWD, password);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_REGISTER_BY_ACCOUNT, p, RegisterResultBean.class, requestCallback);
    }

    @Override
    public void submitData2Server(int type, String serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, String moneyNum) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_DATA_TYPE, String.valueOf(type));
        p.put(ServiceConstants.KEY_SERID, serverId);
        p.put(ServiceConstants.KEY_SERVER_NAME, serverName);
        p.put(ServiceConstants.KEY_USERID, userId);
        p.put(ServiceConstants.KEY_RID, roleId);
        p.put(ServiceConstants.KEY_ROLE_NAME, roleName);
        p.put(ServiceConstants.KEY_ROLE_LEVEL, String.valueOf(roleLevel));
        p.put(ServiceConstants.KEY_MONEY_NUM, moneyNum);
        // Nobody is told the outcome, since IGNORE drops the answer; a null moneyNum is left out
        // of the form.
        post(YJState.get().getTjDomain(), RequestCallback.REQUEST_FLAG_SUBMIT_DATA, p, MAP_RESULT, IGNORE);
    }

    @Override
    public void getFindPasswordVerificationCode(String account, String phone, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_USERNAME, account);
        p.put(ServiceConstants.KEY_PHONE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_GET_FIND_PWD_VERIFICATION_CODE, p, LoginBaseResultBean.class, callback);
    }

    @Override
    public void verifyFindPasswordVerificationCode(String account, String phone, String code, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_USERNAME, account);
        p.put(ServiceConstants.KEY_PHONE, phone);
        p.put(ServiceConstants.KEY_CODE, code);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_VERIFY_FIND_PWD_VERIFICATION_CODE, p, LoginBaseResultBean.class, callback);
    }

    /**
     * For the logged-in account.
     */
    @Override
    public void modifyPassword(String oldPassword, String newPassword, RequestCallback callback) {
        // The account is known only through the uname and session that params() adds while a user
        // is logged in.
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PWD, oldPassword);
        p.put(ServiceConstants.KEY_NEW_PWD, newPassword);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_MODIFY_PASSWORD, p, LoginBaseResultBean.class, callback);
    }

    @Override
    public void updateMsgReadState(String msgId, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put("msgId", msgId);
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_UPDATE_MESSAGE_STATE, p, MAP_RESULT, requestCallback);
    }

    @Override
    public void realNameVerify(String realName, String idCard, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_TRUE_NAME, realName);
        p.put(ServiceConstants.KEY_ID_CARD, idCard);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_REAL_NAME, p, MAP_RESULT, callback);
    }

    @Override
    public void getRealNameVerifiedState(String verifyKey, RequestCallback callback) {
        Map<String, String> p = params();
        p.put("verifyKey", verifyKey);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_REALNAME_STATE, p, RealNameVerifiedResultBean.class, callback);
    }

    @Override
    public void logout(Context context, RequestCallback requestCallback) {
        // Carries only the common values, including the session while a user is logged in.
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_LOGOUT, params(), MAP_RESULT, requestCallback);
    }

    @Override
    public void getLoginChannelType(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_LOGIN_TYPE, params(), MAP_RESULT, callback);
    }

    @Override
    public void getHideFloatView(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_HIDE_FLOAT_WIN, params(), HideFloatWinResultBean.class, callback);
    }

    @Override
    public void getAnnouncement(RequestCallback callback, int type) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_TYPE, String.valueOf(type));
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_ANNOUNCEMENT, p, AnnouncementInfoBean.class, callback);
    }

    @Override
    public void getGiftInfo(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_GIFT_INFO, params(), GIFT_RESULT, callback);
    }

    @Override
    public void getMessageInfo(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_MESSAGE_INFO, params(), LIST_RESULT, callback);
    }

    @Override
    public void submitRewardAdvance(String serverId, String roleId, String roleName, int roleLevel, String deviceId, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_SERID, serverId);
        p.put(ServiceConstants.KEY_RID, roleId);
        p.put(ServiceConstants.KEY_ROLE_NAME, roleName);
        p.put(ServiceConstants.KEY_ROLE_LEVEL, String.valueOf(roleLevel));
        p.put(ServiceConstants.KEY_DEVICE_ID, deviceId);
        // Goes to the domain from getH5Domain and answers with a single integer. deviceId replaces
        // the device id params() already put in, since both use KEY_DEVICE_ID.
        post(YJState.get().getH5Domain(), RequestCallback.REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM, p, INT_RESULT, requestCallback);
    }

    /**
     * No request: the accounts that logged in on this device, the last one first, or null when there is none.
     */
    @Override
    public void getHistoryAccount(Context context, RequestCallback callback) {
        // Read from preferences on the calling thread, yet the answer still goes through deliver,
        // so the callback runs later on the main thread, as it does for real requests.
        List<AccountInfo> accounts = history(context);
        // An empty history is reported as null, not as an empty list.
        deliver(callback == null ? defaultCallback : callback, "getHistoryAccount", accounts.isEmpty() ? null : accounts);
    }

    @Override
    public void getBoundPhoneAccountList(String phone, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PHONE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_GET_BOUND_PHONE_ACCOUNT, p, HistoryLoginResultBean.class, callback);
    }

    @Override
    public void getRandomAccount(Context context, RequestCallback callback) {
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_GET_RANDOM_ACCOUNT, params(), FastRegResultBean.class, callback);
    }

    @Override
    public void findPassword(String account, String password, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_USERNAME, account);
        p.put(ServiceConstants.KEY_PWD, password);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_FIND_PASSWORD, p, LoginBaseResultBean.class, callback);
    }

    @Override
    public void sendCode2Phone(String phone, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PHONE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_SEND_CODE_TO_PHONE, p, LoginBaseResultBean.class, callback);
    }

    @Override
    public void getBindPhoneVerificationCode(String phone, RequestCallback requestCallback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_PHONE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_GET_BIND_VERIFICATION_CODE, p, LoginBaseResultBean.class, requestCallback);
    }

    /**
     * Called with the SMS code sent to the phone being bound.
     */
    @Override
    public void requestBindPhone(String phone, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_CODE, phone);
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_BIND_PHONE, p, LoginBaseResultBean.class, callback);
    }

    /**
     * Called with the order id as the partner.
     */
    @Override
    public void uploadsWechatPayInfo(String productId, String roleId, String partner, String prePayId, RequestCallback callback) {
        // payInfo puts the order id under KEY_ORDERID together with the product and role; the
        // transaction id is added next.
        Map<String, String> p = payInfo(productId, roleId, partner);
        p.put("prePayId", prePayId);
        post(YJState.get().getPayDomain(), RequestCallback.REQUEST_FLAG_UPLOAD_WXPAY, p, MAP_RESULT, callback);
    }

    /**
     * Called with the order id as the out trade number.
     */
    @Override
    public void uploadsAlipayInfo(String productId, String roleId, String outTradeNo, String tradeNo, RequestCallback callback) {
        Map<String, String> p = payInfo(productId, roleId, outTradeNo);
        p.put("tradeNo", tradeNo);
        post(YJState.get().getPayDomain(), RequestCallback.REQUEST_FLAG_UPLOAD_ALIPAY, p, MAP_RESULT, callback);
    }

    /**
     * Called with the order id as the partner.
     */
    @Override
    public void uploadsUpmpOrderInfo(String productId, String roleId, String partner, String prePayId, RequestCallback callback) {
        Map<String, String> p = payInfo(productId, roleId, partner);
        p.put("prePayId", prePayId);
        post(YJState.get().getPayDomain(), RequestCallback.REQUEST_FLAG_UPLOAD_UPMPPAY, p, MAP_RESULT, callback);
    }

    /**
     * Called with the order id.
     */
    @Override
    public void getOrderPayState(String url, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_ORDERID, url);
        // Asked of the domain from getCallbackDomain, not the pay domain used for placing and
        // uploading orders.
        post(YJState.get().getCallbackDomain(), RequestCallback.REQUEST_FLAG_CHECK_PAY_STATE, p, MAP_RESULT, callback);
    }

    @Override
    public void uploadBaseInfo(Context context) {
        Map<String, String> p = params();
        // The system release and device model are added to the common values; the answer is
        // dropped.
        p.put(ServiceConstants.KEY_OS, "android");
        p.put(ServiceConstants.KEY_ANDROID_VERSION, Build.VERSION.RELEASE);
        p.put(ServiceConstants.KEY_PLATFORM, Build.MODEL);
        post(YJState.get().getTjDomain(), "uploadBaseInfo", p, MAP_RESULT, IGNORE);
    }

    @Override
    public void checkVersionUpdate(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_CHECK_VERSION_UPDATE, params(), MAP_RESULT, callback);
    }

    @Override
    public void getCoinInfo(final Context context) {
        // A successful answer is stored through setCoinInfo; no caller is notified, and a failure
        // leaves the stored coin info as it was.
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_COIN_INFO, params(), CoinInfoResultBean.class, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                CoinInfoResultBean result = (CoinInfoResultBean) object;
                if (result != null && result.ret == 1) {
                    YJSharePreferences.setCoinInfo(context, result);
                }
            }
        });
    }

    @Override
    public void getBBSAddress(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_BBS, params(), MAP_RESULT, callback);
    }

    /**
     * Called with the gift id; the answer's data is the player's code.
     */
    @Override
    public void getGiftCode(String serverId, RequestCallback callback) {
        Map<String, String> p = params();
        p.put("giftId", serverId);
        post(YJState.get().getMsdkDomain(), RequestCallback.REQUEST_FLAG_GET_GIFT_CODE, p, STRING_RESULT, callback);
    }

    @Override
    public void requestReportLevel(String levelUpNum, RequestCallback callback) {
        Map<String, String> p = params();
        p.put("levelUpNum", levelUpNum);
        post(YJState.get().getTjDomain(), RequestCallback.REQUEST_FLAG_REPORT_LEVEL, p, MAP_RESULT, callback);
    }

    @Override
    public void thirdPartyAutoLogin(RequestCallback callback) {
        post(YJState.get().getDomain(), RequestCallback.REQUEST_FLAG_THIRD_PARTY_AUTO_LOGIN, params(), MAP_RESULT, callback);
    }

    @Override
    public void requestReportPay(RequestCallback callback) {
        post(YJState.get().getTjDomain(), RequestCallback.REQUEST_FLAG_REPORT_PAY_LEVEL, params(), MAP_RESULT, callback);
    }

    @Override
    public void getPayType(int type, RequestCallback callback) {
        Map<String, String> p = params();
        p.put(ServiceConstants.KEY_TYPE, String.valueOf(type));
        post(YJState.get().getPayDomain(), RequestCallback.REQUEST_FLAG_PAY, p, MAP_RESULT, callback);
    }

    @Override
    public void getShowPopImage(RequestCallback callback) {
        post(YJState.get().getMsdkDomain(), "getShowPopImage", params(), ShowPopImgResultBean.class, callback);
    }

    /**
     * Called with the game id as the type and the user name as the user id.
     */
    @Override
    public void getActivityIndex(int type, String userId, RequestCallback requestCallback) {
        Map<String, String> p = params();
        // type replaces the game id params() already set, since both use KEY_GAMEID, and userId
        // replaces the logged-in user name under KEY_UNAME.
        p.put(ServiceConstants.KEY_GAMEID, String.valueOf(type));
        p.put(ServiceConstants.KEY_UNAME, userId);
        post(YJState.get().getH5Domain(), RequestCallback.REQUEST_FLAG_GET_ACTIVITY_INDEX, p, ActivityIndexBean.class, requestCallback);
    }

    /**
     * Called with the game id as the type and the user name as the user id.
     */
    @Override
    public void hasActivityReward(int type, String userId, RequestCallback requestCallback) {
        Map<String, String> p = params();
        // Same key overrides as getActivityIndex: type becomes the game id and userId the user
        // name.
        p.put(ServiceConstants.KEY_GAMEID, String.valueOf(type));
        p.put(ServiceConstants.KEY_UNAME, userId);
        post(YJState.get().getH5Domain(), RequestCallback.REQUEST_FLAG_GET_ACTIVITY_APPLY, p, INT_RESULT, requestCallback);
    }

    /** Swallows the answers of the requests nobody waits for. */
    private static final RequestCallback IGNORE = new RequestCallback() {
        @Override
        public void onRequestFinished(String flag, Object object) {
        }
    };

    private Map<String, String> payInfo(String productId, String roleId, String orderId) {
        // Common values plus product, role and order id; each caller adds its own transaction id
        // before posting.
        Map<String, String> p = params();
        p.put("productId", productId);
        p.put(ServiceConstants.KEY_ROLE_ID, roleId);
        p.put(ServiceConstants.KEY_ORDERID, orderId);
        return p;
    }

    /**
     * The values every request carries: the game, channel and device, and the logged-in account.
     */
    private Map<String, String> params() {
        // A TreeMap keeps keys in ascending order, which gives send a fixed order for the sign
        // text; a fresh map per call lets each request add fields without touching others.
        Map<String, String> p = new TreeMap<>();
        p.put(ServiceConstants.KEY_GAMEID, String.valueOf(presenter.getGameId()));
        p.put(ServiceConstants.KEY_CHANNELID, String.valueOf(presenter.getChannelId()));
        p.put(ServiceConstants.KEY_AGENTID, presenter.getAgentId());
        p.put(ServiceConstants.KEY_SITEID, presenter.getSiteId());
        p.put(ServiceConstants.KEY_DEVICE_ID, presenter.getDeviceId());
        p.put(ServiceConstants.KEY_GAME_VERSION, presenter.getGameVersion());
        // Unix time in whole seconds.
        p.put(ServiceConstants.KEY_TIME, String.valueOf(System.currentTimeMillis() / 1000));
        LoginResultBean user = presenter.getUserInfo();
        // Account fields are added only while a user is logged in; before login, requests carry no
        // uname or session.
        if (user != null) {
            p.put(ServiceConstants.KEY_UNAME, user.getUname());
            p.put(ServiceConstants.KEY_SESSION_ID, user.getSessionid());
        }
        return p;
    }

    private void post(final String domain, final String flag, final Map<String, String> params, final Type type, RequestCallback callback) {
        // A null callback is replaced by the default here, on the caller's thread.
        final RequestCallback cb = callback == null ? defaultCallback : callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // A failure in send or in parsing lands in the catch and gives a null result;
                    // Gson also returns null for an empty body. type is either a bean class or one
                    // of the TypeToken types above.
                    result = gson.fromJson(send(domain + "/" + flag, params), type);
                } catch (Exception e) {
                    Log.w("request " + flag + " failed: " + e);
                }
                deliver(cb, flag, result);
            }
        });
    }

    /**
     * Sends the non-null parameters with their sign and returns the answer's body.
     */
    private String send(String url, Map<String, String> params) throws Exception {
        // signText and body list the same pairs in the same order, but only body URL-encodes the
        // values. With a=1, b=null and c="x y", signText is "a=1&c=x y" and body is "a=1&c=x+y".
        StringBuilder signText = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of both the sign and the form.
            if (e.getValue() == null) {
                continue;
            }
            // Checking body's length serves both builders, since they gain pairs together.
            if (body.length() > 0) {
                signText.append('&');
                body.append('&');
            }
            signText.append(e.getKey()).append('=').append(e.getValue());
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The app key is appended straight after the last pair, with no separator, and the MD5 of
        // that text is the sign; with no pairs at all it is the MD5 of the key alone.
        String sign = MD5.getMD5String(signText + presenter.getAppKey());
        // The sign goes last and is not part of its own sign text.
        body.append(body.length() > 0 ? "&" : "").append(ServiceConstants.KEY_SIGN).append('=').append(sign);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten-second connect and fifteen-second read timeouts; either one throws, and post
            // then delivers null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 throws, so error bodies are never parsed and the callback
            // gets null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies the body until read returns -1 at the end of the stream, then decodes it as
            // UTF-8.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on any exception thrown after the connection was opened.
            conn.disconnect();
        }
    }

    private void deliver(final RequestCallback callback, final String flag, final Object result) {
        // Posts even when already on the main thread, so a callback never runs inside the caller's
        // own call stack.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFinished(flag, result);
            }
        });
    }

    private static String text(Object value) {
        // Turns a missing value into an empty string so it can be stored; a Long 100 gives "100".
        return value == null ? "" : String.valueOf(value);
    }
}
