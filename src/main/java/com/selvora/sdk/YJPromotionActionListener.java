/*
 * Routes promotion action codes to UI work. A wallet request fetches an activity index through the
 * connector and, on success, has the SDK open the wallet; real-name verification opens a fragment;
 * a wallet status update marks the float-view wallet item, then falls into the base listener,
 * which handles every other code.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.model.ActivityIndexBean;

class YJPromotionActionListener extends YJSDKActionListener {
    private YJPromotionSDK mSdk;
    private IPromotionUI ui;
    private IPresenter iPresenter;
    private IConnector iConnector;

    YJPromotionActionListener(YJPromotionSDK mSdk, IPresenter iPresenter, IConnector iConnector, IPromotionUI ui) {
        super(mSdk, iPresenter, iConnector, ui);
        this.mSdk = mSdk;
        this.ui = ui;
        this.iPresenter = iPresenter;
        this.iConnector = iConnector;
    }

    /**
     * Shows a progress dialog, then asks the connector for the activity index of the current game
     * and user name; the callback dismisses the dialog before any check.
     */
    private void requestWallet(final Activity activity) {
        ui.showProgress(activity, "正在请求数据...");

        iConnector.getActivityIndex(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), new DefaultCallback<ActivityIndexBean>() {
            @Override
            public void onResult(String msg, ActivityIndexBean bean) {
                ui.dismissProgress();

                // A null bean or a ret other than 1 ends here with no wallet and no message.
                if (bean == null) return;

                if (bean.ret == 1) {
                    mSdk.showWallet(activity, bean.data.index);
                }
            }

        });
    }

    @Override
    public void handleAction(int actionCode, IActionContainer container, Bundle bundle) {
        switch (actionCode) {
            case PromotionActionCode.ACTION_REQUEST_GOTO_MY_WALLET:
                requestWallet(container.getActivity());
                break;
            case PromotionActionCode.ACTION_REQUEST_GOTO_REALNAME_VERIFY:
                ui.showRealNameFragment(mSdk.getActivity(container), IActionContainer.RIGHT_BUTTON, true, null);
                break;
            case PromotionActionCode.ACTION_UPDATE_WALLET_STATUS:
                // The bundle must not be null here; a missing key reads as false, so the wallet
                // item then gets status false.
                boolean status = bundle.getBoolean(PromotionActionCode.ARGUMENT_KEY_WALLET_STATUS);

                ui.updateFloatViewMenuStatus(IPromotionUI.MENU_ITEM_WALLET, status);
                // falls through to the base listener
            default:
                super.handleAction(actionCode, container, bundle);
        }
    }
}
