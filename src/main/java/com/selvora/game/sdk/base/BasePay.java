package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;

/**
 * A pay plugin that pays through its SDK.
 */
public abstract class BasePay extends BasePlugin implements IPay {

    /**
     * Pays through the SDK that getSDK() returns; this plugin keeps no pay state of its own.
     */
    @Override
    public void pay(Activity activity, YJPayParams payParams) {
        getSDK().pay(activity, payParams);
    }

    /**
     * @return null: the SDK's own billing sends no open key with the order
     */
    @Override
    public String getOpenKey() {
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
