/*
 * Promotion SDK singleton adding wallet handling to the base SDK. Init builds the promotion UI and
 * registers a promotion action listener on it, and a successful login refreshes the wallet reward
 * flag before the base login result runs. Role data submission also reports a reward advance whose
 * reply sets that shared flag, which the float-view wallet item, its tip and menu refreshes read.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.sdk.impl.YJPromotionUI;

/**
 * 推广SDK
 */
class YJPromotionSDK extends YJSDK {
    private static YJPromotionSDK instance;

    public static YJPromotionSDK getInstance() {
        if (instance == null) {
            instance = new YJPromotionSDK();
        }
        return instance;
    }

    private YJPromotionActionListener actionListener;
    private IPromotionUI ui;
    private boolean showWalletTip;

    /**
     * Lets the ineligible toast appear at most once per instance, since it is cleared after the
     * first ret 0 reply.
     */
    private boolean isShowIneligible = true;

    /**
     * On ret 1 the flag becomes true only when data equals 1; any other reply leaves it unchanged,
     * and the optional callback still runs for every reply, null bean included.
     */
    private void refreshWalletStatus(final RequestCallback callback) {
        iConnector.hasActivityReward(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), new DefaultCallback<BaseResultBean<Integer>>() {
            @Override
            public void onResult(String msg, BaseResultBean<Integer> bean) {
                if (bean != null && bean.ret == 1) {
                    showWalletTip = bean.data == 1;
                }
                if (callback != null) {
                    callback.onRequestFinished(msg, bean);
                }
            }
        });
    }

    @Override
    protected void onLoginResult(final boolean success) {
        // A failed login takes no further step here; on success the base handling waits until the
        // wallet request replies, whatever its outcome.
        if (success) {
            //成功的情况下，请求一下钱包
            refreshWalletStatus(new RequestCallback() {
                @Override
                public void onRequestFinished(String msg, Object result) {
                    YJPromotionSDK.super.onLoginResult(success);
                }
            });
        }
    }

    @Override
    protected IPromotionUI getOwnerUI() {
        return ui;
    }

    @Override
    protected boolean onPostInit(YJSDKParams params) {
        ui = new YJPromotionUI(iPresenter);

        actionListener = new YJPromotionActionListener(this, iPresenter, iConnector, ui);

        ui.addActionListener(actionListener.getClass().getSimpleName(), actionListener);
        return true;
    }

    /**
     * Packs the game id and the user info object into a bundle for the UI's wallet screen, next to
     * the index from the activity-index reply.
     */
    void showWallet(Activity act, String index) {
        Bundle args = new Bundle();

        args.putInt("game_id", iPresenter.getGameId());
        args.putSerializable("user_name", iPresenter.getUserInfo());

        getOwnerUI().showWallet(act, index, args);
    }

    @Override
    public void submitExtraData(final Activity act, YJUserExtraData data) {
        super.submitExtraData(act, data);

        if (data != null) {
            iConnector.submitRewardAdvance(data.getServerID(), data.getRoleID(), data.getRoleName(), data.getRoleLevel(), iPresenter.getDeviceId(), new DefaultCallback<BaseResultBean<Integer>>() {
                @Override
                public boolean isShowErrorTip() {
                    return false;
                }

                @Override
                public void onResult(String msg, BaseResultBean<Integer> bean) {
                    if (bean != null && bean.ret == 1) {
                        showWalletTip = bean.data == 1;

                        getOwnerUI().notifyFloatViewMenuChanged(IPromotionUI.MENU_ITEM_WALLET, true, showWalletTip);

                        // The tip is switched on only when the flag is set and no tip is showing
                        // yet; a false flag never clears it here.
                        if (showWalletTip && !getOwnerUI().getFloatViewTipStatus()) {
                            getOwnerUI().updateFloatViewTip(showWalletTip);
                        }
                    } else {
                        if (bean != null && bean.ret == 0 && isShowIneligible) {
                            getOwnerUI().showToast(act, bean.msg);

                            isShowIneligible = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    protected boolean updateMenuItems() {
        final boolean b = super.updateMenuItems();

        getOwnerUI().notifyFloatViewMenuChanged(IPromotionUI.MENU_ITEM_WALLET, true, showWalletTip);

        // Reports a change when the base update did or the wallet flag is set, e.g. base false
        // with flag true gives true.
        return b || showWalletTip;
    }
}
