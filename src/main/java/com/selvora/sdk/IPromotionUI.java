/*
 * Declares the promotion UI contract, adding a wallet menu id and wallet display.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.base.IUI;

public interface IPromotionUI extends IUI, YJSDKUI {
    public final static int MENU_ITEM_WALLET = 1001;

    void showWallet(Activity act, String index, Bundle bundle);

}
