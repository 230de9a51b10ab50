/*
 * Presenter behind YJAPI: it holds the game and channel identifiers for the session, wires an
 * SDKRequestCallback and an SDKConnectorImpl together, and drives init and login through chains of
 * asynchronous callbacks. init records the activity and callback, reads the agent, site and corps
 * ids, then collects device ids, asking for READ_PHONE_STATE first when no IMEI is readable. The
 * device-id callback clears isIniting, checks the pre-login announcement and fetches float-window
 * and login-type settings. login and pay guard against repeats with flags in YJState. Lifecycle
 * calls go first to the request's activity listener and then to the plugin event.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.HideFloatWinResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.service.YJBatteryReceiver;
import com.selvora.game.sdk.plugin.IPluginEvent;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.AnnouncementManager;
import com.selvora.mobile.YJVersionUpdateService;
import com.selvora.mobile.utils.MiitHelper;
import com.selvora.mobile.utils.PermissionHelper;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.theme.YJThemeFactory;

class SDKPresentImpl implements IPresenter, SDKRequestCallback.OnResponseListener {

    /**
     * Agent and site ids stay null until init runs; login treats either being null as not
     * initialised.
     */
    private String mAgentId = null;
    private String mSiteId = null;
    /**
     * Filled only by the device-id callback in initSDK.
     */
    private String mDeviceId = null;
    private String mCorpsId = null;
    private YJAPI.SDKCallBack mCallBack;
    /**
     * Zero means not yet read; getChannelId and getGameId fill these lazily from metadata.
     */
    private int channelId = 0;
    private int gameId = 0;
    private String gameVersion = null;
    private String appKey = null;
    private String channelKey = null;
    /**
     * Three states: null means the float-window settings were never fetched or the request failed,
     * which makes hideWindow(def) return def and makes login fetch them again.
     */
    private Boolean hideWindow = null;
    /**
     * True from init until device ids arrive; an init call in that window only logs and returns.
     */
    private boolean isIniting = false;
    /**
     * Created only when both the QR code and name are non-empty; otherwise it keeps its earlier
     * value, null at first.
     */
    private Bundle extra;
    private SDKManager sdkManager;
    private SDKRequestCallback mRequest;
    private IConnector mConnector;
    private PermissionHelper permissionHelper;
    private YJPassportData userData;
    private AccountInfo currentAccount;
    private YJBatteryReceiver batteryReceiver;

    SDKPresentImpl() {
        // Throws unless SDKManager.create ran before this presenter is built.
        sdkManager = SDKManager.getManager();
        mRequest = new SDKRequestCallback(this);
        // The request callback is created first because the connector is built around it.
        mConnector = new SDKConnectorImpl(this, mRequest);
        userData = YJPassportData.getData();
        permissionHelper = PermissionHelper.getInstance(sdkManager.getContext());
        // Must come before initData, which reads the theme name from the factory.
        YJThemeFactory.create(this, sdkManager.getContext()
                .getApplicationContext());
        initData();
    }

    private void initData() {

        // Each host goes through getHost, so a domain missing from config is stored as "".
        YJState.get().domain = sdkManager.getHost("DOMAIN");
        YJState.get().domains = sdkManager.getHost("DOMAINS");

        YJState.get().msdkDomain = sdkManager.getHost("DOMAIN_MSDK");
        YJState.get().tjDomain = sdkManager.getHost("DOMAIN_TJ");
        YJState.get().payDomain = sdkManager.getHost("DOMAIN_PAY");
        YJState.get().h5Domain = sdkManager.getHost("DOMAIN_H5");
        YJState.get().callbackDomain = sdkManager.getHost("DOMAIN_CALLBACK");
        YJState.get().appContext = sdkManager.getContext().getApplicationContext();
        YJState.get().themeName = YJThemeFactory.get().getThemeName();
        // Restores the account saved by setAccount, or null if none was saved.
        currentAccount = YJSharePreferences.getAccount(sdkManager.getContext()); // load previous auth info
    }

    @Override
    public void init(final Activity activity, final YJAPI.SDKCallBack callBack) {

        // This guard is cleared only inside the device-id callback, so a second init is ignored
        // until that callback fires.
        if (isIniting) {
            Log.w("initing...");
            return;
        }

        isIniting = true;
        this.mCallBack = callBack;
        // The callback, activity and response listener are set before any request starts, so every
        // reply is routed back here.
        mRequest.setSDKCallback(callBack);
        mRequest.setActivity(activity);
        mRequest.setOnResponseListener(this);

        // onTokenResponse later uses this activity to show the after-login announcement.
        YJState.get().mainActivity = activity;

        //3、创建电量监听
        // Registered once and on the application, so that no activity is held.
        if (batteryReceiver == null) {
            batteryReceiver = new YJBatteryReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            activity.getApplicationContext().registerReceiver(batteryReceiver, intentFilter);
        }

        Log.e("application is already");
        //4、初始化游戏信息
        initGameInfo(activity);

        Log.d("channelId--->" + channelId);

        //6、获取渠道编号
        mAgentId = Utils.getAgentId(activity);

        //7、获取子渠道编号
        mSiteId = Utils.getSiteId(activity);

        //8、获取cropsId
        mCorpsId = Utils.getCorpsId(activity);

        //9、初始化SDK
        if (!TextUtils.isEmpty(Utils.getIMEI(activity))) {//已获取到了设备ID
            // Both paths pass mRequest with reqLoginType true, so the login type reply is handled
            // by the request callback.
            initSDK(activity, true, mRequest);
        } else {
            requestInitSDKPermission(activity, true, mRequest);
        }
    }

    @Override
    public YJAPI.SDKCallBack getSDKCallBack() {
        return mCallBack;
    }

    @Override
    public IConnector openConnection() {
        return mConnector;
    }

    /**
     * 参数说明：
     *
     * @param reqLoginType 会等待获取登录方式
     */
    private void requestInitSDKPermission(final Activity activity, final boolean reqLoginType,
                                          final RequestCallback callback) {
        Log.e("requestInitSDKPermission");
        // initSDK runs only from the granted callback.
        requestPermission(activity, "getDevice",
                new PermissionHelper.PermissionGrantedCallback() {
                    @Override
                    public void onPermissionGranted(String requestCode,
                                                    String... permissions) {
                        // 申请权限成功
                        initSDK(activity, reqLoginType, callback);
                    }
                }, "android.permission.READ_PHONE_STATE");
    }

    private void initSDK(final Activity activity, final boolean reqLoginType,
                         final RequestCallback callback) {
        // Device id collection is asynchronous; everything after it, up to the login state
        // request, runs inside this callback.
        Utils.getDeviceParams(activity, new MiitHelper.AppIdsUpdater() {

            @Override
            public void OnIdsAvalid(String ids) {
                isIniting = false;
                mDeviceId = ids;
                // Base info is uploaded only when the saved flag is set.
                if (YJSharePreferences.getBoolean(activity, "yj_is_upload")) {
                    mConnector.uploadBaseInfo(activity);
                }
                checkAnnouncement(activity, AnnouncementManager.sBeforeLogin,
                        new AnnouncementManager.OnCallbackListener() {

                            @Override
                            public void callback(int code) {
                                // Code 1 ends the chain here, so the login state is not requested
                                // and the callback is not called.
                                if (code == 1) {
                                    Log.w("登录限制");
                                } else {
                                    requestLoginState(reqLoginType, callback);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Re-initialises the shared AnnouncementManager with this activity and listener each time;
     * onTokenResponse passes a null listener.
     */
    private void checkAnnouncement(Activity activity, int requestType,
                                   AnnouncementManager.OnCallbackListener listener) {
        AnnouncementManager.getAnnouncementManager()
                .init(activity, mConnector, listener)
                .checkAnnouncement(requestType);
    }

    private void requestLoginState(final boolean reqLoginType, final RequestCallback callback) {
        // Fetches the float-window settings. A reply with ret 1 decides H5 mode and hideWindow;
        // any other reply, or null, resets hideWindow to null and leaves H5 off.
        mConnector.getHideFloatView(new RequestCallback() {
            @Override
            public void onRequestFinished(String event, Object reqData) {
                HideFloatWinResultBean result = (HideFloatWinResultBean) reqData;
                boolean useH5SDK = false;
                if (result != null && result.ret == 1) {
                    useH5SDK = result.h5Version == 1;
                    hideWindow = result.hidewindow == 1;
                    // Any exception while building extra is dropped, so the chain still reaches
                    // the login type step.
                    try {
                        if (!TextUtils.isEmpty(result.gzhQrcode) && !TextUtils.isEmpty(result.gzhName)) {
                            extra = new Bundle();
                            extra.putString("wx_gzh_qrcode", result.gzhQrcode);
                            extra.putString("wx_gzh_name", result.gzhName);
                            // Title and quit image are copied even if null; only the QR code and
                            // name are checked.
                            extra.putString("wxgzh_title_info", result.title);
                            extra.putString("wxgzh_quit_img", result.quitImg);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    hideWindow = null;
                }
                // Applied in both branches, so a failed reply turns H5 mode off again.
                mRequest.useH5SDK(useH5SDK);

                if (reqLoginType) {
                    mConnector.getLoginChannelType(callback);
                } else {
                    // Without reqLoginType the caller receives the float-window event and bean,
                    // not a login type.
                    callback.onRequestFinished(event, reqData);
                }
            }
        });
    }

    private void initGameInfo(Activity activity) {
        // Returns early when no app key or game id is in metadata.
        if (getAppKey() == null || getGameId() == 0) return;

        // A missing channel id also passes, because getChannelId turns 0 into 67: with no
        // YJSDK_CHANNELID key, getInt gives 0, the id becomes 67, and contact and coin info are
        // fetched.
        if (getChannelId() == 67
                || getChannelId() == 1) {
            mConnector.getCustomerServiceContact(activity, "", "", "", "",
                    null);
            mConnector.getCoinInfo(activity);
        }
    }

    /**
     * Looks up the running handler on every call and gives null when none is started, so the
     * callers below look it up twice, once to check and once to use.
     */
    private IPluginEvent startEvent() {
        PluginEventHandler handler = PluginEventHandler.start();
        return handler == null ? null : handler.event();
    }

    @Override
    public int getGameId() {
        if (gameId == 0) {
            // Bundle.getInt gives 0 for a missing key, so a missing game id is read again on every
            // call.
            gameId = getMetaData().getInt("YJSDK_GAME_ID");
        }
        return gameId;
    }

    @Override
    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = getMetaData().getString("YJSDK_APP_KEY");
        }
        return appKey;
    }

    @Override
    public String getGameVersion() {
        if (TextUtils.isEmpty(gameVersion)) {
            String version = getMetaData().getString("YJSDK_GAME_VERSION");
            if (TextUtils.isEmpty(version)) {
                // Falls back to "1.0.0" when metadata has no version, and caches it.
                version = "1.0.0";
            }
            gameVersion = version;
        }
        return gameVersion;
    }

    @Override
    public String getChannelKey() {
        if (TextUtils.isEmpty(channelKey)) {
            channelKey = getMetaData().getString("YJSDK_CHANNEL_KEY");
        }
        return channelKey;
    }

    @Override
    public int getChannelId() {
        if (channelId == 0) {
            channelId = getMetaData().getInt("YJSDK_CHANNELID");
            // After the first call the value is never 0, so metadata is read only once.
            channelId = channelId == 0 ? 67 : channelId;
        }

        return channelId;
    }

    @Override
    public String getAgentId() {
        return mAgentId;
    }

    @Override
    public String getSiteId() {
        return mSiteId;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getCorpsId() {
        return mCorpsId;
    }

    @Override
    public int getLoginType() {
        return mRequest.getLoginType();
    }

    @Override
    public boolean hideWindow(boolean def) {
        // Uses the server setting when one was received, else the caller's default.
        return hideWindow != null ? hideWindow : def;
    }

    @Override
    public Bundle getMetaData() {
        return sdkManager.getMetaData();
    }

    @Override
    public YJSDKParams getSDKConfig() {
        return sdkManager.getSDKConfig();
    }

    @Override
    public YJToken getToken() {
        return userData.getToken();
    }

    @Override
    public void setToken(YJToken token) {
        userData.setToken(token);
    }

    @Override
    public String getSessionId() {
        return userData.getSessionId();
    }

    @Override
    public void setSessionId(String session) {
        userData.setSessionId(session);
    }

    @Override
    public void setUserInfo(LoginResultBean user) {
        userData.setInfo(user);
    }


    @Override
    public LoginResultBean getUserInfo() {
        return userData.getInfo();
    }

    @Override
    public boolean userRealNameVerified() {
        return userData.isRealNameVerified();
    }

    @Override
    public AccountInfo getAccount() {
        return currentAccount;
    }

    @Override
    public String getRegTime() {
        // Gives "0" when no user info is stored.
        return getUserInfo() == null ? String.valueOf(0) : getUserInfo().getReg_time();
    }

    @Override
    public void setAccount(String name, String password) {
        // Creates the account on first use, then saves it through the application context that
        // initData stored.
        if (currentAccount == null) {
            currentAccount = new AccountInfo();
        }
        currentAccount.setName(name);
        currentAccount.setPassword(password);
        YJSharePreferences.saveAccount(YJState.get().appContext, currentAccount);
    }

    @Override
    public void clear(boolean removeAccount) {
        // The uid is read before clearing, so the logout event still gets the old user id.
        String uid = userData.getUid();
        userData.clear();
        mRequest.setCurrentPayParams(null);
        currentAccount = null;

        if (startEvent() != null) {
            startEvent().onLogoutFinished(true, uid);
        }
        YJState.get().reset();
        if (removeAccount) {
            // Only an explicit removeAccount wipes the saved account; otherwise the next start
            // restores it in initData.
            YJSharePreferences.saveAccount(YJState.get().appContext, null);
        }
    }

    @Override
    public void login(final Activity activity) {
        Log.i("login now and time is");

        // The agent and site ids are set only by init, so login before init logs and returns.
        if (mAgentId == null || mSiteId == null) {
            Log.e("must be init");
            YJState.get().isDoLogin = false;
            return;
        }

        // isDoLogin blocks a second login while one is in progress; each path below that stops the
        // attempt clears it.
        if (YJState.get().isDoLogin) {
            ToastUtils.toastShow(activity, "正在登录中，请稍等");
            Log.d("logging");
            return;
        }

        YJState.get().isDoLogin = true;
        // Already logged in: the current token is returned through the callback and no request is
        // made.
        if (isLogged()) {
            YJState.get().isDoLogin = false;
            ToastUtils.toastShow(activity, "当前已登录");
            if (mCallBack != null) {
                mCallBack.onLoginResult(getToken());
            }
            return;
        }

        // When the login type is unknown or the float-window settings were never received, the
        // whole permission, device id, announcement and settings chain runs again before the
        // update check.
        if (mRequest.isUnknownLoginType() || hideWindow == null) {
            mRequest.showProgress(activity, "正在连接...");
            // Captured now so the callback knows whether reqData holds a login type or the
            // float-window bean.
            final boolean reqLoginType = mRequest.isUnknownLoginType();
            requestInitSDKPermission(activity, reqLoginType, new RequestCallback() {
                @Override
                public void onRequestFinished(String event, Object reqData) {
                    if (reqLoginType) {
                        // The reply is handed to the request callback as a login type reply; if
                        // the type is still unknown afterwards, the attempt ends without an update
                        // check.
                        mRequest.onRequestFinished("getLoginType", reqData);
                        if (!mRequest.isUnknownLoginType()) {
                            checkUpdate(activity);
                        } else {
                            YJState.get().isDoLogin = false;
                        }
                    } else {
                        checkUpdate(activity);
                    }
                }
            });
        } else {
            checkUpdate(activity);
        }
    }


    @Override
    public void switchAccount(Activity activity) {
        if (startEvent() != null) {
            startEvent().switchAccount(activity);
        }
    }

    private void checkUpdate(final Activity activity) {
        mRequest.showProgress(activity, "正在连接...");
        // The version check decides whether login goes on: every reply clears isDoLogin, code -204
        // only closes the progress dialog, and any other code hands login to the plugin event.
        YJVersionUpdateService.getInstance()
                .init(activity, mConnector,
                        new YJVersionUpdateService.OnCallbackListener() {

                            @Override
                            public void callback(int code) {
                                YJState.get().isDoLogin = false;
                                Log.d("checkUpdate code=" + code);
                                if (code != -204) {
                                    Log.d("start login");

                                    if (startEvent() != null) {
                                        startEvent().login(activity);
                                    }
                                } else {
                                    mRequest.dismissProgress();
                                }
                            }
                        }).checkUpdate();
    }

    @Override
    public void logout(Activity activity) {
        Log.i("sdk logout");
        if (startEvent() != null) {
            startEvent().logout(activity);
        }
    }

    @Override
    public void submitExtendData(Activity activity, YJUserExtraData extraData) {
        Log.d("submitExtendData:" + extraData);
        YJState.get().userExtraData = extraData;
        if (startEvent() != null) {
            startEvent().onPlayerStatusChange(activity, extraData);
        }

        // Gives "nologin" when no token is held; the data below is sent to the server either way.
        String userID = getToken() == null ? "nologin" : "" + getToken().getUserID();
        mConnector.submitData2Server(extraData.getDataType(),
                extraData.getServerID(), extraData.getServerName(), userID,
                extraData.getRoleID(), extraData.getRoleName(), extraData.getRoleLevel(),
                extraData.getMoneyNum());
    }

    @Override
    public void exit(Activity activity) {
        Log.d("exit");
        if (startEvent() != null) {
            startEvent().exit(activity);
        }
    }

    @Override
    public void pay(Activity activity, YJPayParams params) {
        // A pay call without a login is answered with code -181 through the callback.
        if (!isLogged()) {
            ToastUtils.toastShow(activity, "未登录");
            if (mCallBack != null) {
                mCallBack.onPayResult(-181);
            }

            return;
        }

        // isCreateOrder blocks repeat pay calls; onCreateOrderResponse clears it.
        if (YJState.get().isCreateOrder) {
            return;
        }

        YJState.get().isCreateOrder = true;

        mRequest.showProgress(activity, "正在打开支付");
        // The pay params are kept on the request callback, which receives the pay type reply and
        // calls onPayTypeResponse.
        mRequest.setCurrentPayParams(params);
        mConnector.getPayType(getLoginType(), mRequest);

    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Maps 0 to portrait, 1 to landscape, and 2 or any other value to sensor; for example 5 is
        // stored as SCREEN_ORIENTATION_SENSOR.
        switch (orientation) {
            case 0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;

            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;

            case 2:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;

            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }

        YJState.get().screenOrientation = orientation;
    }


    @Override
    public boolean isLogged() {
        // A token with user id 0 counts as logged out.
        return getToken() != null && getToken().getUserID() != 0;
    }

    @Override
    public void dispatchEvent(int eventId, Bundle extra) {

        if (startEvent() != null) {
            startEvent().dispatch(eventId, extra);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Log.w("onCreate");

        // A null activity keeps the one set in init, but it is still passed to both listeners
        // below.
        if (activity != null) {
            mRequest.setActivity(activity);
        }

        // In each lifecycle method the activity listener runs before the plugin event; onRestart,
        // handleIntent and onBackPressed reach only the listener.
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onCreate(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent i) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onActivityResult(activity, requestCode, responseCode, i);
        }

        if (startEvent() != null) {
            startEvent().onActivityResult(activity, requestCode, responseCode, i);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onStart(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityStarted(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onPause(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityPaused(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The permission helper sees the resume before either listener.
        permissionHelper.onResume(activity);

        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onResume(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityResumed(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onNewIntent(activity, intent);
        }

        if (startEvent() != null) {
            startEvent().onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onStop(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityStopped(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onDestroy(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityDestroyed(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onRestart(activity);
        }
    }

    @Override
    public void handleIntent(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().handleIntent(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onConfigurationChanged(activity, newConfig);
        }

        if (startEvent() != null) {
            startEvent().onActivityConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onSaveInstanceState(activity, outState);
        }

        if (startEvent() != null) {
            startEvent().onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (mRequest.getActivityListener() != null) {
            mRequest.getActivityListener().onBackPressed(activity);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissionHelper.hasPermission(YJState.get().appContext, permission);
    }

    @Override
    public void requestPermission(Activity activity, String requestCode,
                                  PermissionHelper.PermissionGrantedCallback callback, String... permission) {
        permissionHelper.requestPermission(activity, requestCode, callback, permission);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results go to the permission helper first, which fires granted callbacks such as the one
        // that starts initSDK.
        permissionHelper.onRequestPermissionsResult(activity, requestCode, permissions,
                grantResults);

        if (startEvent() != null) {
            startEvent().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public Object call(String method, Object... args) {
        // Gives null when no plugin event is running.
        return startEvent() != null ? startEvent().invokeMethod(method, args) : null;
    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    @Override
    public PluginEventHandler onGameActivated() {
        // Reports game activation, then returns a new event handler bound to this presenter.
        mConnector.activateGame(sdkManager.getContext());
        return PluginEventHandler.create(this);
    }

    @Override
    public void onLoginTypeResponse(int loginType) {

        // Only records the running plugin's name; the login type value is not used here.
        IPluginEvent event = startEvent();
        if (event != null) {
            YJState.get().pluginName = startEvent().getPluginName();
        }
    }

    @Override
    public void onTokenResponse(YJToken token) {
        // Shows the after-login announcement on the activity stored by init, with no listener.
        checkAnnouncement(YJState.get().mainActivity, AnnouncementManager.sAfterLogin, null);
    }

    @Override
    public void onPayTypeResponse(boolean isOpenApp, YJPayParams payParams) {
        // An order is created only when isOpenApp is true, using the running handler's pay open
        // key as the sub channel.
        if (isOpenApp) {
            mRequest.showProgress("发起订单");
            String subchannel = PluginEventHandler.start().getPayOpenKey();
            mConnector.createOrder(payParams, subchannel, mRequest);
        }
    }

    @Override
    public void onCreateOrderResponse(String orderId) {
        // Clears the guard set in pay so the next pay call can go ahead.
        YJState.get().isCreateOrder = false;
    }
}
