/*
 * Payment plugin contract, plugin type 2: it is initialised with a presenter and then asked to pay
 * with YJPayParams.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;

public interface IPay extends IPlugin {
    public static final int PLUGIN_TYPE = 2;

    /**
     * @param activity
     * @param payParams
     */
    void pay(Activity activity, YJPayParams payParams);

    String getOpenKey();

    void init(IPresenter presenter);
}
