/*
 * Routes UI action codes coming from an action container either to a screen-opening call on
 * YJSDKUI or to a server request through IConnector. handleAction switches on the code: show-style
 * cases call the UI at once, while request-style cases read extras from the Bundle and start an
 * asynchronous IConnector call. Each request's callback reports back with
 * container.notifyDataChanged under the same action code, and some also close the container.
 * Successful real-name, bind-phone and register results also update the user info held by
 * IPresenter or start follow-up YJSDK calls such as token requests and login.
 */
package com.selvora.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;

class YJSDKActionListener implements IActionListener {
    /**
     * All four collaborators are assigned only in the constructor and only read afterwards. sdk
     * resolves a container to its Activity and drives login and logout, ui opens screens,
     * iPresenter holds user info and the game id and version, and iConnector sends the server
     * requests.
     */
    private YJSDK sdk;
    private YJSDKUI ui;
    private IPresenter iPresenter;
    private IConnector iConnector;

    private YJSDKActionListener() {

    }

    YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        super();
        this.sdk = sdk;
        this.iPresenter = presenter;
        this.iConnector = connector;
        this.ui = ui;
    }

    /**
     * Codes without a matching case are silently ignored. Every case that reads args needs a
     * non-null Bundle. The keys are literal "ActionCode.Argument.*" strings, so the sender must
     * use exactly the same keys.
     */
    @Override
    public void handleAction(final int action, final IActionContainer container, Bundle args) {
        Log.d("handleAction: " + action);
        switch (action) {
            case ActionCode.ACTION_SHOW_REALNAME_VERIFY:
                ui.showRealNameFragment(sdk.getActivity(container), IActionContainer.LEFT_BUTTON, true, null);
                break;
            case ActionCode.ACTION_SHOW_BIND_PHONE:
                ui.showBindPhoneFragment(sdk.getActivity(container), args);
                break;
            case ActionCode.ACTION_SHOW_MODIFY_PASSWORD:
                ui.showModifyPasswordFragment(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_LOGOUT:
                // The callback closes the container first and then hands it the logout result. It
                // does nothing when no container was supplied.
                sdk.logout(sdk.getActivity(container), new RequestCallback() {

                    @Override
                    public void onRequestFinished(String flag, Object object) {
                        if (container != null) {
                            container.close();
                            container.notifyDataChanged(action, object);
                        }
                    }
                });
                break;
            case ActionCode.ACTION_GET_ACCOUNT: {
                getRandomAccount(action, container);
            }
            break;
            case ActionCode.ACTION_SHOW_REGISTER_AGREEMENT: {
                // The agreement URL is built by YJState from the presenter's game id and game
                // version.
                ui.showRegisterAgreementDialog(sdk.getActivity(container), YJState.get().getRegisterAgreementUrl(iPresenter.getGameId(), iPresenter.getGameVersion()));
            }
            break;
            case ActionCode.ACTION_SHOW_SET_PASSWORD: {
                String account = args.getString("ActionCode.Argument.account");
                ui.showSetPasswordDialog(sdk.getActivity(container), container, account);
            }
            break;
            case ActionCode.ACTION_SHOW_REGISTER_DIALOG:{
                int regPattern = args.getInt("ActionCode.Argument.regPattern");
                ui.showRegisterDialog(sdk.getActivity(container),regPattern, container);
            }
            break;
            case ActionCode.ACTION_SHOW_FORGET_DIALOG: {
                ui.showForgetPwdDialog(sdk.getActivity(container), container);
            }
            break;
            case ActionCode.ACTION_LOGIN:{
                sdk.doLogin(sdk.getActivity(container));
            }
            break;
            case ActionCode.ACTION_SHOW_ACCOUNT_DIALOG: {
                // Only sets a state flag on the SDK; no dialog is opened from this case.
                sdk.setShowAccountState(true);
            }
            break;
            case ActionCode.ACTION_SHOW_FIND_PASSWORD_DIALOG: {
                ui.showFindPwdDialog(sdk.getActivity(container), container);
            }
            break;
            case ActionCode.ACTION_SHOW_BOUND_ACCOUNT_LIST_DIALOG:{
                String phone = args.getString("ActionCode.Argument.phone");
                // The dialog is given the parent of the sending container, not the sender itself.
                ui.showBoundAccountListDialog(sdk.getActivity(container),phone,container.getParentContainer());
            }
            break;
            case ActionCode.ACTION_GUEST_LOGIN:{
                // Guest login is started with a null callback, so nothing here learns its outcome.
                sdk.guestLogin(sdk.getActivity(container),null);
            }
            break;

            //request
            case ActionCode.ACTION_REQUEST_REALNAME_VERIFY:
                requestRealNameVerify(action, container, args);
                break;
            case ActionCode.ACTION_GET_PHONE_VERIFICATION_CODE:
                getVerificationCode(action, container, args);
                break;
            case ActionCode.ACTION_REQUEST_BIND_PHONE:
                bindPhone(action, container, args);
                break;
            case ActionCode.ACTION_REQUEST_MODIFY_PASSWORD:
                modifyPassword(action, container, args);
                break;
            case ActionCode.ACTION_GET_FIND_PWD_VERIFICATION_CODE:
                getFindPasswordVerificationCode(action, container, args);
                break;
            case ActionCode.ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE:
                verifyFindPasswordVerificationCode(action, container, args);
                break;
            case ActionCode.ACTION_FIND_PASSWORD:
                findPassword(action, container, args);
                break;
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE:{
                getRegisterVerificationCode(action,container,args);
            }
            break;
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE:
            // Both register codes share register(), which chooses the connector call by action.
            case ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT: {
                register(action, container, args);
            }
            break;
            case ActionCode.ACTION_GET_PHONE_CODE:{
                sendCodeToPhone(action,container,args);
            }
            break;
            case ActionCode.ACTION_GET_BOUND_ACCOUNT_LIST:{
                requestBoundAccountList(action,container,args);
            }
            break;
        }
    }



    /**
     * Dismisses the progress indicator, then passes the result to the container without a null
     * check on either the result or the container.
     */
    private void getRandomAccount(final int action, final IActionContainer container) {
        sdk.getRandomAccount(sdk.getActivity(container), new DefaultCallback<FastRegResultBean>() {
            @Override
            public void onResult(final String flag, final FastRegResultBean result) {

                ui.dismissProgress();
                container.notifyDataChanged(action, result);
            }
        });

    }

    /**
     * The result is forwarded whatever its ret value, so the container must tell success from
     * failure itself.
     */
    private void getRegisterVerificationCode(final int action, final IActionContainer container, Bundle args) {
        final String phone = args.getString("ActionCode.Argument.phone");

        iConnector.getRegisterVerificationCode(phone, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {
                container.notifyDataChanged(action,result);
            }
        });
    }

    /**
     * Reads all four register fields up front, although each variant uses only some of them. The
     * shared callback below serves both the phone and the account variant.
     */
    private void register(final int action, final IActionContainer container, Bundle args) {
        final String account = args.getString("ActionCode.Argument.account");
        final String phone = args.getString("ActionCode.Argument.phone");
        final String code = args.getString("ActionCode.Argument.code");
        final String pwd = args.getString("ActionCode.Argument.password");
        RequestCallback callback = new DefaultCallback<RegisterResultBean>(){

            @Override
            public void onResult(final String flag, final RegisterResultBean result) {
                // A null result ends the callback without notifying the container.
                if (result != null){
                    if (result.ret == 1){
                        String username = "";
                        // The account name wins when present. For example, account null with phone
                        // "p1" gives username "p1", and account "a1" gives "a1" even if a phone is
                        // also set.
                        if (TextUtils.isEmpty(account)){
                            username = phone;
                        }else {
                            username = account;
                        }
                        // The register event is dispatched before auto-login, and login reuses the
                        // password just registered.
                        sdk.dispatchRegisterEvent(username,action);
                        sdk.requestLogin(sdk.getActivity(container),username,pwd,null);
                    }
                    // Runs for every non-null result, so the container sees failed registrations
                    // as well as successful ones.
                    container.notifyDataChanged(action,result);
                }
            }
        };
        // 212: register by phone, 213: register by account
        if (action == ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE){
            iConnector.registerByPhone(phone,code,pwd,callback);
        }else if (action == ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT){
            iConnector.registerByAccount(sdk.getActivity(container),account,pwd,callback);
        }
    }

    /**
     * idCard is final because the callback reads it later to derive the birth year.
     */
    private void requestRealNameVerify(final int action, final IActionContainer container, Bundle args) {
        final String realName = args.getString("ActionCode.Argument.realName");
        final String idCard = args.getString("ActionCode.Argument.idCard");
        iConnector.realNameVerify(realName,idCard,new DefaultCallback(){
            @Override
            public void onResult(String flag, BaseResultBean result) {
                if (result != null) {
                    if (result.ret == 1) {
                        // birth year taken from the id card number
                        String year = idCard.substring(6, 10);
                        iPresenter.getUserInfo().setYearOfBirth(year);
                        // Order on success: toast, notify with the result, then close.
                        if (container != null) {
                            ui.showToast(sdk.getActivity(container), "已认证！");
                            container.notifyDataChanged(action, result);
                            container.close();
                        }
                        // The year is stored before the token request, so the user info passed
                        // here already carries it. The request is made only when the presenter
                        // reports no logged-in user.
                        if (!iPresenter.isLogged()) {
                            sdk.requestToken(iPresenter.getUserInfo());
                        }

                    }
                }
            }
        });
    }

    /**
     * On success only a toast is shown. Only non-success results reach the container, and a null
     * result is just logged.
     */
    private void getVerificationCode(final int action, final IActionContainer container, Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getBindPhoneVerificationCode(phone, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {
                if (result == null) {
                    Log.d("getBindPhoneVerificationCode fail");
                    return;
                } else if (result.ret == 1) {
                    ui.showToast(sdk.getActivity(container), "验证码已发送");
                } else {
                    container.notifyDataChanged(action, result);
                }
            }
        });
    }

    /**
     * Only the code is sent; the phone number is not read from args here.
     */
    private void bindPhone(final int action, final IActionContainer container, Bundle args) {
        String code = args.getString("ActionCode.Argument.code");
        iConnector.requestBindPhone(code, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {

                // Only ret == 1 produces any visible effect. Other results are neither reported to
                // the container nor logged.
                if (result == null) {
                    Log.d("bindPhone fail");
                } else if (result.ret == 1) {
                    ui.showToast(sdk.getActivity(container), "绑定成功");
                    // The bind flag is set to 1 before notifying, so listeners that read user info
                    // see the phone as bound.
                    iPresenter.getUserInfo().setBindPhone(1);
                    container.notifyDataChanged(action, result);
                    container.close();
                }

            }
        });
    }

    /**
     * Success closes the container without notifying it. Failures notify it and leave it open, and
     * a null result is only logged.
     */
    private void modifyPassword(final int action, final IActionContainer container, Bundle args) {
        String oldPwd = args.getString("ActionCode.Argument.oldPassword");
        String newPwd = args.getString("ActionCode.Argument.newPassword");
        iConnector.modifyPassword(oldPwd, newPwd, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {

                if (result == null) {
                    Log.d("modifyPassword fail");
                    return;
                } else if (result.ret == 1) {
                    ToastUtils.toastShow(sdk.getActivity(container), "修改密码成功");
                    if (container != null) {
                        container.close();
                    }
                } else {
                    if (container != null) {
                        container.notifyDataChanged(action, result);
                    }
                }

            }
        });
    }

    /**
     * Null results are dropped. Otherwise the container gets the result whether or not the code
     * was sent.
     */
    private void getFindPasswordVerificationCode(final int action, final IActionContainer container, Bundle args) {
        final String account = args.getString("ActionCode.Argument.account");
        final String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getFindPasswordVerificationCode(account, phone, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flags, final LoginBaseResultBean result) {
                if (result != null) {
                    container.notifyDataChanged(action, result);
                }
            }
        });
    }
    /**
     * The result is forwarded unchecked, including null, so the container handles verification
     * failure.
     */
    private void verifyFindPasswordVerificationCode(final int action, final IActionContainer container, Bundle args) {
        String account = args.getString("ActionCode.Argument.account");
        String phone = args.getString("ActionCode.Argument.phone");
        String code = args.getString("ActionCode.Argument.code");
        iConnector.verifyFindPasswordVerificationCode(account, phone, code, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {
                container.notifyDataChanged(action, result);
            }
        });
    }

    /**
     * On success the container is notified before it is closed, so its listeners run while it is
     * still open. Failures notify it and leave it open.
     */
    private void findPassword(final int action, final IActionContainer container, Bundle args) {
        String account = args.getString("ActionCode.Argument.account");
        String pwd = args.getString("ActionCode.Argument.password");
        iConnector.findPassword(account, pwd, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(final String flag, final LoginBaseResultBean result) {
                if (result != null) {
                    container.notifyDataChanged(action, result);
                    if (result.ret == 1) {
                        container.close();
                    }
                }
            }
        });
    }

    /**
     * action is not declared final but is never reassigned, which lets the anonymous callback
     * capture it.
     */
    private void sendCodeToPhone(int action, final IActionContainer container, Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.sendCode2Phone(phone, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(String flag, LoginBaseResultBean result) {
                container.notifyDataChanged(action, result);
            }
        });
    }

    /**
     * The account list response is passed to the container as is, null included.
     */
    private void requestBoundAccountList(final int action, final IActionContainer container, Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getBoundPhoneAccountList(phone,new DefaultCallback<HistoryLoginResultBean>(){
            @Override
            public void onResult(String flag, HistoryLoginResultBean result) {
                container.notifyDataChanged(action, result);
            }
        });
    }

}
