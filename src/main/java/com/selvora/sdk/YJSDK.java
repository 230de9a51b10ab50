/*
 * Drives the SDK's login flow on top of BaseSDK, from the first login call through account
 * selection, server login, real-name checks and token request, up to showing the floating menu
 * once a session exists. Each step starts a request through iConnector and continues in that
 * request's callback, while getOwnerUI() shows and hides progress and dialogs around it. The
 * isLogging flag blocks a second login while a request is in progress, isAntiAddictionLimit makes
 * one login call return early after an anti-addiction logout, and isShowAccount asks the
 * float-view step to show a newly created account's credentials. Logout and switchUser clear the
 * session through the same logout path.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.model.YJLoginParamsBean;
import com.selvora.game.sdk.plugin.IPluginEvent;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.impl.YJSDKUIImpl;

import java.util.List;

class YJSDK extends BaseSDK {

    private static YJSDK instance;
    private YJSDKUI ui;
    private boolean isLogging = false;
    private boolean isShowAccount = false;
    private boolean isAntiAddictionLimit = false;

    static final String IS_FIRST_LOGIN  = "YJSDK.yj_first_login";

    /**
     * Creates the singleton on the first call and returns the same object on every later call.
     */
    public static YJSDK getInstance() {
        if (instance == null) {
            instance = new YJSDK();
        }
        return instance;
    }

    @Override
    protected boolean onPostInit(YJSDKParams params) {
        // The null check means a repeated init builds the UI only once, so the action listener is
        // registered a single time.
        if (ui == null) {
            ui = new YJSDKUIImpl(this.iPresenter);
            ui.addActionListener("YJSDKActionListener", new YJSDKActionListener(this, this.iPresenter,this.iConnector,ui));
        }
        return true;
    }

    @Override
    protected YJSDKUI getOwnerUI() {
        return this.ui;
    }

    /**
     * 登录
     */
    @Override
    public void login(final Activity activity) {
        Log.d("YJSDK:login");
        // After an anti-addiction logout, onPostAntiAddictionInterrupt calls login with the flag
        // set, so that call only resets the flag and dismisses the progress, and the next login
        // proceeds normally.
        if(isAntiAddictionLimit || isShowTimeLimitTips()){
            isAntiAddictionLimit = false;
            getOwnerUI().dismissProgress();
            return;
        }
        // A login request already in progress makes any further call a no-op until one of the
        // callbacks clears isLogging.
        if (isLogging) {
            Log.w("YJSDK:logging");
            return;
        }
        this.isLogging = true;

        getOwnerUI().showProgress(activity, "正在加载数据...");
        iConnector.getShowPopImage(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object entity) {
                getOwnerUI().dismissProgress();
                ShowPopImgResultBean bean = (ShowPopImgResultBean) entity;
                // A notice image with show == 1 takes over instead of login; isLogging is cleared
                // so a later login call is not blocked.
                if (null != bean && bean.getShow() == 1) {
                    isLogging = false;
                    getOwnerUI().hideFloatView();
                    getOwnerUI().startGameNotifyActivity(activity, bean.getImg());
                } else {
                    doLogin(activity);
                }
            }
        });
    }

    /**
     * Reuses the saved account's name and password for a silent login, or, when no account is
     * saved, falls through to the login dialog.
     */
    void doLogin(final Activity activity){
        if (null!=iPresenter.getAccount()) {
            this.requestLogin(activity, iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword(), null);
        } else {
            this.startLauncher(activity, false);
        }
    }

    /**
     * Every call in this code passes false, so this always leads to showLogin without the welcome
     * dialog.
     */
    private void startLauncher(final Activity activity, boolean canSwitchAccount) {
        if (canSwitchAccount) {
            this.showWelcomeDialog(activity);
        } else {
            this.showLogin(activity, null);
        }
    }

    private void showWelcomeDialog(final Activity activity) {
        // The welcome dialog waits for the user, so no login request is pending and the guard must
        // be released.
        this.isLogging = false;
        getOwnerUI().showWelcomeDialog(activity, new YJWelcomeDialog.OnLoginClickListener() {
            @Override
            public void onClickLogin(IActionContainer dialog) {
                YJSDK.this.showLogin(activity, dialog);
            }

            @Override
            public void onClickRegister(IActionContainer dialog) {
                getOwnerUI().showRegisterDialog(activity, 0, dialog);
            }

            @Override
            public void onClickGuest(IActionContainer dialog) {
                guestLogin(activity, null);
            }
        });
    }

    /**
     * Fetches the history accounts and opens the login dialog prefilled with the first one,
     * passing the whole list. With no usable history it first requests a generated guest account
     * and prefills that, or empty strings when the response lacks a name or password.
     * welcomeDialog is null when called outside the welcome dialog.
     */
    private void showLogin(final Activity activity, final IActionContainer welcomeDialog) {
        getOwnerUI().showProgress(activity, "正在加载数据...");
        this.isLogging = true;
        iConnector.getHistoryAccount(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object entity) {
                isLogging = false;
                List<AccountInfo> accountList = (List<AccountInfo>) entity;
                AccountInfo account = Utils.getElementByList(accountList, 0);
                if (account == null || TextUtils.isEmpty(account.getName())) {
                    guestLogin(activity, new DefaultCallback<FastRegResultBean>() {
                        @Override
                        public void onResult(String flag, FastRegResultBean entity) {
                            String username = "";
                            String password = "";
                            if (entity != null && !TextUtils.isEmpty(entity.getUname()) && !TextUtils.isEmpty(entity.getPwd())) {
                                username = entity.getUname();
                                password = entity.getPwd();
                            }
                            YJSDK.this.showLoginDialog(activity, username, password, null, welcomeDialog);
                        }
                    });
                } else {
                    String username = account.getName();
                    String password = account.getPassword();
                    showLoginDialog(activity, username, password, accountList, welcomeDialog);
                }
            }
        });

    }

    /**
     * With a callback, only fetches a random account and hands the result over. With a null
     * callback it logs in directly: it reports a register event with account type 0 and logs in
     * with the generated credentials. A missing name or password leads to the login dialog
     * instead.
     */
    void guestLogin(final Activity activity, final DefaultCallback<FastRegResultBean> callback) {
        this.isLogging = true;
        getRandomAccount(activity, new DefaultCallback<FastRegResultBean>() {
            @Override
            public void onResult(String flag, FastRegResultBean entity) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                if (callback != null) {
                    callback.onResult(flag, entity);
                } else {
                    if (entity != null && !TextUtils.isEmpty(entity.getUname()) && !TextUtils.isEmpty(entity.getPwd())) {
                        String username = entity.getUname();
                        String password = entity.getPwd();
                        dispatchRegisterEvent(username, 0);
                        requestLogin(activity, username, password, new RequestCallback() {
                            @Override
                            public void onRequestFinished(String flag, Object entity) {
                                LoginResultBean bean = (LoginResultBean) entity;
                                if (bean != null && bean.ret == 1) {
                                    // Marks the fresh guest account so showFloatView displays its
                                    // credentials once after login.
                                    YJSDK.this.setShowAccountState(true);
                                }
                            }
                        });
                    } else {
                        YJSDK.this.startLauncher(activity, false);
                    }
                }

            }

            @Override
            public String getNullTips() {
                return "没有获得默认账号";
            }
        });
    }


    /**
     * Sends the new account name and the account type to the plugins as a REGISTER_EVENT bundle.
     */
    void dispatchRegisterEvent(String username, int accountType) {
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.account", username);
        bundle.putInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", accountType);
        iPresenter.dispatchEvent(IPluginEvent.REGISTER_EVENT, bundle);
    }

    void setShowAccountState(boolean showAccountState) {
        this.isShowAccount = showAccountState;
    }

    /**
     * True while a fresh account is marked, so showFloatView opens the account dialog once.
     */
    protected boolean isShowAccount() {
        return isShowAccount;
    }

    private void showAccountDialog(final Activity activity, final String userName, final String userPwd) {
        setShowAccountState(false);
        getOwnerUI().showAccountDialog(activity, userName, userPwd, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showBindPhoneTips(activity, userName);
            }
        });
    }

    /**
     * Shows a loading progress before the request; the callback's receiver is expected to dismiss
     * it, as guestLogin does.
     */
    void getRandomAccount(final Activity activity, final RequestCallback callback) {
        getOwnerUI().showProgress(activity, "正在加载数据...");
        iConnector.getRandomAccount(activity, callback);
    }

    /**
     * On success, stores the user info and credentials, clears the first-login flag, and then
     * requests the token directly or first shows the real-name dialog. On failure it clears the
     * session and reports an empty YJToken to the game. The caller's callback runs after either
     * branch and receives the entity, which may be null.
     */
    void requestLogin(final Activity activity, final String userName, final String userPwd, final RequestCallback callback) {
        //联网请求登陆，成功后进入实名认证或请求token
        Log.d("YJRequestLogin ");
        this.isLogging = true;
        getOwnerUI().showProgress(activity, "正在登录...");
        iConnector.login(activity, userName, userPwd, new DefaultCallback<LoginResultBean>() {
            @Override
            public void onResult(String flag, LoginResultBean entity) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                getOwnerUI().hideFloatView();
                if (entity != null && entity.ret == 1) {
                    iPresenter.setUserInfo(entity);
                    iPresenter.setAccount(userName, userPwd);
                    YJSharePreferences.save(activity, IS_FIRST_LOGIN, false);

                    // The token is requested at once when the server does not ask for
                    // verification, or when the presenter says the user is already verified.
                    if ((!needRealNameVerified(entity)) || iPresenter.userRealNameVerified()) {
                        requestToken(entity);
                    } else {
                        showRealNameVerifyDialog(activity, entity);
                    }
                } else {
                    Log.d("requestLogin Error");
                    clearAll();
                    if (sdkCallBack != null) {
                        sdkCallBack.onLoginResult(new YJToken());
                    }
                }
                if (callback != null) {
                    callback.onRequestFinished(flag, entity);
                }
            }
        });
    }

    /**
     * check_verified values 1 and 2 both require verification; for example 0 or 3 return false.
     */
    private boolean needRealNameVerified(LoginResultBean entity) {
        if (entity.getCheck_verified() == 1)
            return true;
        return entity.getCheck_verified() == 2;
    }

    void requestToken(LoginResultBean entity) {
        // The channel id is turned into a string by concatenating it with an empty string. The
        // JSON built from these values is the only payload of the token request.
        YJLoginParamsBean paramsBean = new YJLoginParamsBean(entity.getUname(),entity.getSessionid(),iPresenter.getDeviceId(),iPresenter.getAgentId(),iPresenter.getSiteId(),iPresenter.getChannelId()+"");
        String params = Utils.toJson(paramsBean);
        Log.d("YJLoginParam: " + params);
        Log.d("request token");
        Activity activity = getMainActivity();
        getOwnerUI().showProgress(activity, "正在登录...");
        iConnector.requestToken(params);
    }

    /**
     * Prefers the dialog's own activity and falls back to the main activity when there is no
     * dialog or it has none.
     */
    protected Activity getActivity(IActionContainer dialog) {
        if (dialog != null && dialog.getActivity() != null) {
            return dialog.getActivity();
        }
        return getMainActivity();
    }

    @Override
    protected void onLoginResult(boolean success) {
        // A failed token login stops here without a real-name check.
        if(!success) {
            return;
        }
        checkRealNameState();
    }

    @Override
    protected void onRealNameStateResult(boolean success, RealNameVerifiedResultBean bean) {
        if(success){
            // A verified user with loginLimitTime == 1 goes through the anti-addiction check,
            // keyed by user id and birthday; everyone else gets the float view directly. A failed
            // state query logs out.
            if (bean.data.isVerified==1&&bean.data.loginLimitTime==1) {
                antiAddictionInterrupt(String.valueOf(iPresenter.getToken().getUserID()),String.valueOf(bean.data.brithday),null);
            } else {
                showFloatView();
            }
        }else{
            logout(getMainActivity());
        }
    }

    @Override
    protected void onPostAntiAddictionInterrupt(boolean ret, int antiAddiction, String res) {
        // A refused check sets the limit flag before logging out, so the login call in the logout
        // callback returns early instead of starting a new login behind the time-limit tips.
        if(ret){
            showFloatView();
        }else{
            isAntiAddictionLimit = true;
            logout(getMainActivity(), new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object entity) {
                    showTimeLimitTips(getMainActivity());
                    login(getMainActivity());
                }
            });
        }
    }


    /**
     * Runs once the session is ready. It starts a customer-service contact request and may show a
     * welcome toast. Unless the presenter hides the window, it creates the float view, refreshes
     * the menu badges and extras, and shows either the account dialog or the bind-phone tips.
     */
    private void showFloatView(){
        iConnector.getCustomerServiceContact(getMainActivity(), iPresenter.getToken().getUsername(), "", "", "", null);
        if(isShowLoginWelcomeToast()){
            getOwnerUI().showLoginWelcomeToast(getMainActivity(), iPresenter.getToken().getUsername());
        }
        if (!iPresenter.hideWindow(true)) {
            Activity activity = getMainActivity();
            getOwnerUI().createFloatView(activity);
            boolean updateStatus = updateMenuItems();
            getOwnerUI().updateFloatViewTip(updateStatus);
            getOwnerUI().setFloatViewExtension(iPresenter.getExtra());
            if (isShowAccount()) {
                // This early return skips onDisplayed; the bind-phone tips follow later, from the
                // account dialog's dismiss listener.
                showAccountDialog(activity, iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword());
                return;
            } else {
                showBindPhoneTips(activity, iPresenter.getUserInfo().getUname());
            }
        }
        onDisplayed();
    }

    /**
     * Empty hook that subclasses can override; it is called at the end of showFloatView.
     */
    protected void onDisplayed() {
    }

    /**
     * Returns whether any menu item has an unread marker. The WeChat item is shown only when the
     * extras hold both the QR code and the name, and its marker comes from the stored last-show
     * time. The account item gets a marker when the phone is not bound and the preference allows
     * it. For example, a hidden WeChat item and a bound phone give false.
     */
    protected boolean updateMenuItems() {
        boolean hasUnreadItem = false;
        Bundle extra = iPresenter.getExtra();
        if (extra == null || TextUtils.isEmpty(extra.getString("wx_gzh_qrcode")) || TextUtils.isEmpty(extra.getString("wx_gzh_name"))) {
            getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_WEIXIN, false);
        } else {
            getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_WEIXIN, true);
            boolean updateStatus = YJSharePreferences.getLastShowMenuTime(getMainActivity(), iPresenter.getGameId());
            getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_WEIXIN, updateStatus);
            hasUnreadItem = updateStatus;
        }
        boolean isShowMyAccountTip = iPresenter.getUserInfo().getBindPhone() != 1 && YJSharePreferences.isShowMyAccountRedP(getMainActivity());
        getOwnerUI().notifyFloatViewMenuChanged(IFloatView.MENU_ITEM_ACCOUNT, true, isShowMyAccountTip);
        // Equivalent to OR-ing the WeChat marker with the account marker.
        if (!hasUnreadItem)
            hasUnreadItem = isShowMyAccountTip;
        else
            hasUnreadItem = true;
        return hasUnreadItem;
    }

    private void showBindPhoneTips(final Activity activity, final String userName) {
        // isShowBindPhone returns false here, so the dialog appears only in subclasses that
        // override it.
        if (isShowBindPhone(activity, userName)) {
            final YJMessageTipsDialog dialog = getOwnerUI().createMsgDialog(activity, null, null, null, null);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // Tells the bind-phone fragment that the negative button was used to open it.
                    args.putInt("IActionContainer.button", DialogInterface.BUTTON_NEGATIVE);
                    getOwnerUI().showBindPhoneFragment(activity, args);
                }
            };
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Remembers the never-remind checkbox per user name, read when the dialog
                    // closes, whichever way it closes.
                    YJSharePreferences.setNeverReminder(activity, userName, dialog.isChecked());
                }
            };
            dialog.setConfirmClickListener(clickListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
        }
    }

    protected boolean isShowBindPhone(Activity activity, String account) {
        return false;
    }

    protected boolean isShowLoginWelcomeToast() {
        return true;
    }

    private void showLoginDialog(final Activity activity, final String userName, final String userPwd, final List<AccountInfo> accountList, final IActionContainer welcomeDialog) {
        getOwnerUI().dismissProgress();
        // Auto-login defaults to on when no preference has been stored yet.
        boolean isAutoCheck = YJSharePreferences.get(activity, "yj_is_auto_login", true);
        getOwnerUI().showLoginDialog(activity, userName, userPwd, isAutoCheck, accountList, new YJLoginDialog.OnClickLoginListener() {
            @Override
            public void onClick(final String currentName, String currentPwd, boolean isAutoLogin, final YJLoginDialog dialog) {
                YJSharePreferences.save(activity, "yj_is_auto_login", isAutoLogin);
                YJSDK.this.requestLogin(activity, currentName, currentPwd, new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object entity) {
                        dialog.hideProgress();
                        LoginResultBean bean = (LoginResultBean) entity;
                        if (bean != null && bean.ret == 1) {
                            // A login with no history list, using the prefilled generated
                            // credentials under the same name, means a newly created guest
                            // account, so its credentials are shown once afterwards.
                            if ((accountList == null || accountList.isEmpty()) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd) && currentName.equals(userName)) {
                                setShowAccountState(true);
                            }
                            dialog.close();
                        } else {
                            // Falls back to a generic error text when the server sends no message.
                            String msg = "登录异常，请重试！";
                            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                msg = bean.msg;
                            }
                            getOwnerUI().showToast(activity, msg);
                        }
                    }
                });
            }
        }, welcomeDialog);
    }

    /**
     * With check_verified == 1 the token is still requested when the real-name fragment is
     * dismissed with any code other than positive. With 2 no listener is attached, so this dialog
     * never requests the token.
     */
    private void showRealNameVerifyDialog(final Activity activity, final LoginResultBean entity) {
        IDismissListener listener = null;
        if (entity.getCheck_verified() == 1) {
            listener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, int code) {
                    if (code != DialogInterface.BUTTON_POSITIVE) {
                        requestToken(entity);
                    }
                }

            };
        }
        getOwnerUI().showRealNameFragment(activity, DialogInterface.BUTTON_NEGATIVE, false, listener);
    }


    /**
     * 切换账号
     */
    @Override
    protected void switchUser(final Activity activity) {
        // The next login dialog opens only from the logout callback; when no user is logged in,
        // logout clears state without calling back, so no dialog appears.
        logout(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object entity) {
                showLogin(activity, null);
            }
        });
    }

    /**
     * 退出
     */
    @Override
    public void logout(final Activity activity) {
        logout(activity, null);
    }

    /**
     * For a logged-in user, the server logout runs first, and then the session is cleared, the
     * caller's callback runs and the logout result is reported, in that order. Otherwise the
     * session is only cleared locally, and neither pCallback nor logoutResultCallback runs.
     */
    void logout(final Activity activity, final RequestCallback pCallback) {
        if (iPresenter.isLogged()) {
            getOwnerUI().showProgress(activity, "正在注销");
            iConnector.logout(activity, new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object entity) {
                    getOwnerUI().dismissProgress();
                    clearAll();
                    Log.d("YJSDK logout");
                    if (pCallback != null) {
                        pCallback.onRequestFinished(flag, entity);
                    }
                    logoutResultCallback();
                }
            });
        } else {
            clearAll();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle calls are only logged here and then passed to BaseSDK.
        Log.d("YJSDK onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("YJSDK onPause");
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("YJSDK onResume");
        super.onResume(activity);
    }


}
