package com.selvora.game.sdk.impl;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPresenter;

/**
 * The pay plugin used when no channel pay plugin is loaded, or when the loaded one lets the SDK's
 * default take over: the cashier dialog of the channel.
 */
public class YJDefaultPay implements IPay {
    /**
     * Handed to each cashier dialog this plugin shows.
     */
    private final IPresenter presenter;

    public YJDefaultPay(IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void pay(Activity activity, YJPayParams payParams) {
        // A new dialog helper for each pay; unlike BaseSDK, the params are not kept.
        new YJDefaultUI(presenter).showPayDialog(activity, payParams);
    }

    /**
     * @return null: no open key is sent with the order
     */
    @Override
    public String getOpenKey() {
        return null;
    }

    /**
     * Nothing to set up; the presenter came through the constructor.
     */
    @Override
    public void init(IPresenter presenter) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
