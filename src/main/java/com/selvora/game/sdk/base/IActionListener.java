package com.selvora.game.sdk.base;

import android.os.Bundle;

/**
 * Receives action codes (see ActionCode) sent by dialogs, fragments, the float view or a broadcast.
 */
public interface IActionListener {

    /**
     * @param actionCode      the action code
     * @param actionContainer the sender; null when the action came by broadcast
     * @param args            the action arguments, may be null
     */
    void handleAction(int actionCode, IActionContainer actionContainer, Bundle args);
}
