package com.selvora.sdk;

import com.selvora.game.sdk.base.ActionCode;

public interface PromotionActionCode extends ActionCode {
    int ACTION_REQUEST_GOTO_MY_WALLET = 13000;
    int ACTION_REQUEST_GOTO_REALNAME_VERIFY = 13001;
    /**
     * Its bundle carries a boolean under ARGUMENT_KEY_WALLET_STATUS.
     */
    int ACTION_UPDATE_WALLET_STATUS = 13002;

    /**
     * Senders and readers must use this constant, not a retyped string.
     */
    String ARGUMENT_KEY_WALLET_STATUS = "wallet_status";
}
