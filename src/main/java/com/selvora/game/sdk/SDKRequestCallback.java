package com.selvora.game.sdk;

import android.app.Activity;

import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.impl.YJDefaultUI;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.plugin.PluginEventHandler;

import java.util.Map;

/**
 * The presenter's default receiver of server answers (login type, token, pay type, order), which
 * arrive as BaseResultBean with a map of data. It creates the plugin handler once the login type is
 * known and tells the game the results.
 */
class SDKRequestCallback implements RequestCallback {
    /**
     * Marks a login type not yet received. loginType keeps this value until the first successful
     * login-type answer arrives.
     */
    private static final int UNKNOWN_LOGIN_TYPE = -1;

    private final IPresenter presenter;
    private YJAPI.SDKCallBack sdkCallBack;
    private Activity activity;
    private OnResponseListener listener;
    private PluginEventHandler handler;
    private IUI defaultUI;
    private YJPayParams payParams;
    private int loginType = UNKNOWN_LOGIN_TYPE;

    SDKRequestCallback(IPresenter presenter) {
        this.presenter = presenter;
    }

    void setSDKCallback(YJAPI.SDKCallBack callBack) {
        this.sdkCallBack = callBack;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setOnResponseListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * The server's h5Version flag; the shipped user plugin works the same either way.
     */
    void useH5SDK(boolean useH5SDK) {
    }

    int getLoginType() {
        return loginType;
    }

    boolean isUnknownLoginType() {
        return loginType == UNKNOWN_LOGIN_TYPE;
    }

    /**
     * The pay request being served; null clears it.
     */
    void setCurrentPayParams(YJPayParams params) {
        this.payParams = params;
    }

    /**
     * The user plugin's lifecycle listener; null until the plugin handler exists.
     */
    IActivityListener getActivityListener() {
        return handler == null ? null : handler.getActivityListener();
    }

    void showProgress(Activity activity, String msg) {
        ui().showProgress(activity, msg);
    }

    void showProgress(String msg) {
        ui().showProgress(activity, msg);
    }

    /**
     * Also closes a progress shown before the plugin handler existed.
     */
    void dismissProgress() {
        // Once the plugin handler exists, ui() returns the plugin's UI. A progress opened earlier
        // on the default UI would stay open without this call.
        if (defaultUI != null) {
            defaultUI.dismissProgress();
        }
        ui().dismissProgress();
    }

    /**
     * The plugin's UI, so that a progress shown here and one shown by the plugin are the same
     * dialog; a default UI until the plugin handler exists.
     */
    private IUI ui() {
        IUI ui = handler == null ? null : handler.getPluginUI();
        if (ui != null) {
            return ui;
        }
        // Built once and kept, so that dismissProgress() later reaches the same dialog.
        if (defaultUI == null) {
            defaultUI = new YJDefaultUI(presenter);
        }
        return defaultUI;
    }

    @Override
    public void onRequestFinished(String flag, Object result) {
        // A flag matching none of the four is ignored.
        if (REQUEST_FLAG_LOGIN_TYPE.equals(flag)) {
            onLoginType(data(result));
        } else if (REQUEST_FLAG_GET_TOKEN.equals(flag)) {
            onToken(data(result));
        } else if (REQUEST_FLAG_PAY.equals(flag)) {
            onPayType(data(result));
        } else if (REQUEST_FLAG_ORDER.equals(flag)) {
            onOrder(data(result));
        }
    }

    /**
     * The first answer creates the plugin handler and ends init; login() asks again while the type
     * is unknown.
     */
    private void onLoginType(Map<String, Object> data) {
        // Dismissed first, so the progress closes on the failure path too.
        dismissProgress();
        if (data == null) {
            // Every failed answer reports -1. The handler stays null and the type stays unknown,
            // so the next answer is still treated as the first.
            if (sdkCallBack != null) {
                sdkCallBack.onInitResult(-1);
            }
            return;
        }
        // A successful answer is expected to carry login_type as a number.
        loginType = ((Number) data.get("login_type")).intValue();
        // Only the first successful answer builds the handler and reports 0. Later answers only
        // update loginType and tell the listener.
        boolean first = handler == null;
        if (first) {
            // The listener must be set before any answer arrives.
            handler = listener.onGameActivated();
        }
        listener.onLoginTypeResponse(loginType);
        if (first && sdkCallBack != null) {
            sdkCallBack.onInitResult(0);
        }
    }

    private void onToken(Map<String, Object> data) {
        // The failure token, so a failed answer still reaches the game with isSuc() false.
        YJToken token = new YJToken();
        if (data != null) {
            token = new YJToken(((Number) data.get("uid")).longValue(), text(data.get("uname")),
                    text(data.get("token")), text(data.get("extension")));
            // The presenter's token and the logged-in state change only on success.
            presenter.setToken(token);
            YJState.get().isLogged = true;
        }
        dismissProgress();
        if (sdkCallBack != null) {
            sdkCallBack.onLoginResult(token);
        }
        if (token.isSuc()) {
            listener.onTokenResponse(token);
        }
        // Needs the handler, so a login-type answer must come first. The failure token reports
        // user id "0".
        handler.event().onLoginFinished(token.isSuc(), String.valueOf(token.getUserID()), presenter.getUserInfo());
    }

    /**
     * Only an open cashier goes on to an order; otherwise the pay ends here as failed.
     */
    private void onPayType(Map<String, Object> data) {
        dismissProgress();
        // Only is_open_app == 1 counts as open. Any other value, or a failed answer, ends the pay.
        boolean isOpenApp = data != null && ((Number) data.get("is_open_app")).intValue() == 1;
        if (isOpenApp) {
            // payParams must have been set through setCurrentPayParams() before this answer
            // arrives.
            payParams.setRatio(((Number) data.get("ratio")).intValue());
            payParams.setHideAlipay(((Number) data.get("hide_alipay")).intValue());
            payParams.setHideWx(((Number) data.get("hide_wx")).intValue());
            payParams.setDiscount(text(data.get("discount")));
        }
        // The listener hears both outcomes, and does so before the game gets -1.
        listener.onPayTypeResponse(isOpenApp, payParams);
        if (!isOpenApp) {
            payFailed();
        }
    }

    /**
     * The order lock is released on failure too; a new order gets its own pay callback.
     */
    private void onOrder(Map<String, Object> data) {
        dismissProgress();
        // On failure a null order id is written too, replacing any earlier id.
        String orderId = data == null ? null : text(data.get("order_id"));
        payParams.setOrderID(orderId);
        payParams.setPaidAmount(data == null ? null : text(data.get("paid_amount")));
        listener.onCreateOrderResponse(orderId);
        if (orderId == null) {
            payFailed();
            return;
        }
        // Reset before the plugin starts paying.
        YJState.get().isPayCallback = false;
        handler.event().pay(activity, payParams, false);
    }

    private void payFailed() {
        // Releases the order lock, so the game can start another pay.
        YJState.get().isCreateOrder = false;
        if (sdkCallBack != null) {
            sdkCallBack.onPayResult(-1);
        }
    }

    /**
     * The data of a successful answer; null on a network failure or when ret is not 1.
     */
    private static Map<String, Object> data(Object result) {
        // result must be a BaseResultBean or null. A network failure arrives as null.
        BaseResultBean<Map<String, Object>> bean = (BaseResultBean<Map<String, Object>>) result;
        return bean == null || bean.ret != 1 ? null : bean.data;
    }

    private static String text(Object value) {
        // Keeps null as null. For example, a number 12 becomes "12".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Implemented by the presenter.
     */
    interface OnResponseListener {
        /**
         * Creates the plugin handler; called once.
         */
        PluginEventHandler onGameActivated();

        void onLoginTypeResponse(int loginType);

        void onTokenResponse(YJToken token);

        void onPayTypeResponse(boolean isOpenApp, YJPayParams payParams);

        void onCreateOrderResponse(String orderId);
    }
}
