package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.impl.YJDefaultUI;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.utils.Constants;
import com.selvora.mobile.utils.PermissionHelper;

import java.util.Map;

/**
 * Base of the SDK a user plugin runs on. It keeps the presenter, the connector and the game's
 * callback, handles the action codes that the SDK's own listener leaves (menu screens, messages,
 * gifts, customer service, pay uploads and the pay state), and runs the real-name and
 * anti-addiction checks that follow a login.
 */
public abstract class BaseSDK implements ISDK, IActivityListener {

    /**
     * Null until the first init; a non-null presenter marks the SDK as initialised.
     */
    protected IPresenter iPresenter;
    protected IConnector iConnector;
    protected YJAPI.SDKCallBack sdkCallBack;

    /**
     * Set by pay() and read by the WeChat and Alipay uploads; reset() clears it.
     */
    private YJPayParams payParams;
    /**
     * True from showing the time-limit dialog until that dialog is dismissed.
     */
    private boolean timeLimitTipsShowing = false;

    /**
     * The user and the pay plugin both init their SDK; the first call does the work.
     */
    @Override
    public void init(IPresenter presenter, IConnector connector) {
        // A second init, from the other plugin, keeps the first presenter and connector and
        // registers no second listener.
        if (iPresenter != null) {
            return;
        }
        iPresenter = presenter;
        iConnector = connector;
        sdkCallBack = presenter.getSDKCallBack();
        // Created with the game id before onPostInit builds the SDK's own UI and listener.
        ActionBroadcast.create(YJState.get().getApplicationContext(), presenter.getGameId());
        onPostInit(presenter.getSDKConfig());
        // Registered under a fixed name; the early return above keeps it to one registration per
        // SDK.
        ActionListenerSet.get().addActionListener("BaseSDKActionListener", new IActionListener() {
            @Override
            public void handleAction(int actionCode, IActionContainer container, Bundle args) {
                onAction(actionCode, container, args);
            }
        });
    }

    /**
     * Builds the SDK's UI and its action listener, after the presenter and connector are set.
     */
    protected abstract boolean onPostInit(YJSDKParams params);

    /**
     * The UI built in onPostInit; every dialog of this class is shown through it.
     */
    protected abstract IUI getOwnerUI();

    public IUI getUI() {
        return getOwnerUI();
    }

    /**
     * Told by the user plugin once the token request has ended.
     */
    protected abstract void onLoginResult(boolean success);

    /**
     * @param success false on a network failure or when the server refused
     */
    protected abstract void onRealNameStateResult(boolean success, RealNameVerifiedResultBean bean);

    /**
     * @param ret           true if the player may stay in the game
     * @param antiAddiction the minutes left to play
     * @param res           the tip for the player
     */
    protected abstract void onPostAntiAddictionInterrupt(boolean ret, int antiAddiction, String res);

    protected abstract void switchUser(Activity activity);

    /**
     * Call only once a user is logged in: the user name is read from the presenter's user info.
     */
    protected void checkRealNameState() {
        iConnector.getRealNameVerifiedState(iPresenter.getUserInfo().getUname(), new DefaultCallback<RealNameVerifiedResultBean>() {
            @Override
            public void onResult(String flag, RealNameVerifiedResultBean result) {
                // A null answer or a ret other than 1 counts as failure; the bean is passed on
                // either way, null included.
                onRealNameStateResult(result != null && result.ret == 1, result);
            }
        });
    }

    /**
     * Asked when the server limits the login time of a verified account (loginLimitTime 1). The
     * server's limit stands: the session is interrupted with no time left.
     *
     * @param callback not used by the SDK, which passes null
     */
    protected void antiAddictionInterrupt(String uid, String birthday, RequestCallback callback) {
        Log.w("login time limited: uid=" + uid + " birthday=" + birthday);
        // Always a refusal with 0 minutes left, whatever the uid or birthday.
        onPostAntiAddictionInterrupt(false, 0, ResLoader.getString(YJState.get().getApplicationContext(), "yj_time_limit_tips"));
    }

    /**
     * Tells the player that the login time is used up. Login is held back while it is shown.
     */
    protected void showTimeLimitTips(Activity activity) {
        // Set before the dialog shows, so a login asked for meanwhile already sees the tip as
        // showing.
        timeLimitTipsShowing = true;
        getOwnerUI().showDialog(activity, ResLoader.getString(activity, "yj_time_limit_title"),
                ResLoader.getString(activity, "yj_time_limit_tips"), null, null, null, null, new IDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog, int code) {
                        // Cleared on any dismissal, whatever the code.
                        timeLimitTipsShowing = false;
                    }
                });
    }

    protected boolean isShowTimeLimitTips() {
        return timeLimitTipsShowing;
    }

    /**
     * Ends the session here and forgets the saved account, so the next login asks again.
     */
    protected void clearAll() {
        // The float view is hidden before the presenter clears the session.
        getOwnerUI().hideFloatView();
        iPresenter.clear(true);
    }

    protected void logoutResultCallback() {
        // With no game callback set, the logout goes unreported.
        if (sdkCallBack != null) {
            sdkCallBack.onLogoutResult(0);
        }
    }

    protected Activity getMainActivity() {
        return YJState.get().getMainActivity();
    }

    /**
     * Called when the presenter clears the session; forgets the pay in progress.
     */
    @Override
    public void reset() {
        payParams = null;
    }

    @Override
    public void switchAccount(Activity activity) {
        switchUser(activity);
    }

    @Override
    public void exit(Activity activity) {
        ((BaseUI) getOwnerUI()).showDefaultExitDialog(activity, iPresenter.getExtra(), new YJExitDialogFragment.OnExitListener() {
            @Override
            public void exitSuccess(int code) {
                if (sdkCallBack != null) {
                    sdkCallBack.onExit();
                }
            }
        });
    }

    /**
     * Shows the SDK's cashier; the params are kept for the pay upload that follows.
     */
    @Override
    public void pay(Activity activity, YJPayParams params) {
        // Kept before the cashier shows, because the upload is sent from it; a later pay replaces
        // it.
        payParams = params;
        new YJDefaultUI(iPresenter).showPayDialog(activity, params);
    }

    /**
     * The role data already reaches the server through the presenter.
     */
    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extra) {
    }

    private Activity activityOf(IActionContainer container) {
        // Falls back to the main activity when there is no container, as for a broadcast, or the
        // container has no activity.
        return container != null && container.getActivity() != null ? container.getActivity() : getMainActivity();
    }

    /**
     * The action codes that the SDK's own listener does not handle.
     */
    private void onAction(int action, IActionContainer container, Bundle args) {
        // Codes not listed here are left to other listeners; nothing is done for them.
        switch (action) {
            case ActionCode.ACTION_REQUEST_PERMISSION:
                requestPermission(container, args);
                break;
            case ActionCode.ACTION_SHOW_HOME_DIALOG:
                getOwnerUI().showHomeDialog(activityOf(container));
                break;
            case ActionCode.ACTION_SHOW_MAIL_DIALOG:
                getOwnerUI().showMailDialog(activityOf(container));
                break;
            case ActionCode.ACTION_SHOW_GIFT_DIALOG:
                getOwnerUI().showGiftDialog(activityOf(container));
                break;
            case ActionCode.ACTION_SHOW_CUSTOMER_DIALOG:
                getOwnerUI().showCustomerServiceDialog(activityOf(container));
                break;
            case ActionCode.ACTION_GOTO_ONLINE_CUSTOMER_SERVICE:
                getOwnerUI().gotoOnlineCustomerService(activityOf(container), 0);
                break;
            case ActionCode.ACTION_REQUEST_MESSAGE_INFO:
                // The answer returns to the sending container under this same code, through
                // notifier().
                iConnector.getMessageInfo(notifier(action, container));
                break;
            case ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE:
                iConnector.updateMsgReadState(args.getString(ActionCode.Argument.ARGUMENT_KEY_MSG_ID), notifier(action, container));
                break;
            case ActionCode.ACTION_REQUEST_GIFT_INFO:
                iConnector.getGiftInfo(notifier(action, container));
                break;
            case ActionCode.ACTION_REQUEST_GIFT_CODE:
                iConnector.getGiftCode(args.getString(ActionCode.Argument.ARGUMENT_KEY_GIFT_CODE), notifier(action, container));
                break;
            case ActionCode.ACTION_REQUEST_CUSTOMER:
                iConnector.getCustomerServiceContact(activityOf(container), "", "", "", "", notifier(action, container));
                break;
            // Both pay ways share one upload; the action code picks the connector call and the
            // page background.
            case ActionCode.ACTION_UPLOAD_WXPAY_INFO:
            case ActionCode.ACTION_UPLOAD_ALIPAY_INFO:
                uploadPayInfo(action, container, args);
                break;
            case ActionCode.ACTION_REQUEST_PAY_STATE:
                requestPayState(args);
                break;
            case ActionCode.ACTION_SHOW_WXGZH_DIALOG: {
                Bundle extra = iPresenter.getExtra();
                // The official account name and QR code come from the presenter's extra bundle.
                getOwnerUI().showWxGzhDialog(activityOf(container), extra.getString(Constants.WXGZH_NAME), extra.getString(Constants.WXGZH_QRCODE));
            }
            break;
        }
    }

    /**
     * Hands the answer, null included, back to the container under the same action code.
     */
    private RequestCallback notifier(final int action, final IActionContainer container) {
        return new DefaultCallback<BaseResultBean>() {
            @Override
            public void onResult(String flag, BaseResultBean result) {
                container.notifyDataChanged(action, result);
            }
        };
    }

    /**
     * Once granted, the container gets the permission key back.
     */
    private void requestPermission(final IActionContainer container, Bundle args) {
        final String key = args.getString(ActionCode.Argument.ARGUMENT_KEY_PERMISSION_KEY);
        iPresenter.requestPermission(activityOf(container), key, new PermissionHelper.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted(String requestCode, String... permissions) {
                // Only a grant is reported; a denial sends nothing back to the container.
                container.notifyDataChanged(ActionCode.ACTION_REQUEST_PERMISSION, key);
            }
        }, args.getString(ActionCode.Argument.ARGUMENT_KEY_PERMISSION_NAME));
    }

    /**
     * Gets the pay page of the order for the chosen way (300 WeChat, 301 Alipay),
     * opens it and closes the cashier.
     */
    private void uploadPayInfo(final int action, final IActionContainer container, Bundle args) {
        // Read now so the same order id reaches both the upload and the pay page.
        final String orderId = args.getString(ActionCode.Argument.ARGUMENT_KEY_PAY_ORDER_ID);
        RequestCallback callback = new DefaultCallback<BaseResultBean<Map<String, Object>>>() {
            @Override
            public void onResult(String flag, BaseResultBean<Map<String, Object>> result) {
                // A failed or refused upload opens no page and leaves the cashier open.
                if (result == null || result.ret != 1) {
                    return;
                }
                Activity activity = activityOf(container);
                Intent intent = new Intent(activity, YJWebReActivity.class);
                // String.valueOf gives the text "null" when pay_url is absent.
                intent.putExtra(YJWebReActivity.EXTRA_PAY_URL, String.valueOf(result.data.get("pay_url")));
                // WeChat background for the WeChat upload, Alipay background for anything else.
                intent.putExtra(YJWebReActivity.EXTRA_BACKGROUND, action == ActionCode.ACTION_UPLOAD_WXPAY_INFO
                        ? YJWebReActivity.BACKGROUND_WX : YJWebReActivity.BACKGROUND_ALIPAY);
                intent.putExtra(YJWebReActivity.EXTRA_ORDER_ID, orderId);
                activity.startActivity(intent);
                // The cashier closes only after the pay page has been started.
                container.close();
            }
        };
        // The trade number of the pay app is not known before paying.
        if (action == ActionCode.ACTION_UPLOAD_WXPAY_INFO) {
            // Product and role come from the params kept by the last pay().
            iConnector.uploadsWechatPayInfo(payParams.getProductId(), payParams.getRoleId(), orderId, null, callback);
        } else {
            iConnector.uploadsAlipayInfo(payParams.getProductId(), payParams.getRoleId(), orderId, null, callback);
        }
    }

    /**
     * Sent by the pay page when it closes, up to twice per order; the game hears the first
     * answer only (0 paid, -1 not paid).
     */
    private void requestPayState(final Bundle args) {
        iConnector.getOrderPayState(args.getString(ActionCode.Argument.ARGUMENT_KEY_PAY_ORDER_ID), new DefaultCallback<BaseResultBean<Map<String, Object>>>() {
            @Override
            public void onResult(String flag, BaseResultBean<Map<String, Object>> result) {
                // 0 only when ret is 1 and data.status is 1; anything else, a null answer
                // included, gives -1.
                int code = result != null && result.ret == 1 && ((Number) result.data.get("status")).intValue() == 1 ? 0 : -1;
                // The shared isPayCallback flag lets only the first answer of an order reach the
                // game; a repeat is dropped here.
                if (!YJState.get().isPayCallback) {
                    YJState.get().isPayCallback = true;
                    if (sdkCallBack != null) {
                        sdkCallBack.onPayResult(code);
                    }
                }
                // The broadcast hears every answer, the first and the repeat alike.
                ActionBroadcast.getInstance().onActionResponse(code, result, args, false);
            }
        });
    }

    /**
     * The lifecycle hooks do nothing here; a subclass overrides the ones it needs.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void handleIntent(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
