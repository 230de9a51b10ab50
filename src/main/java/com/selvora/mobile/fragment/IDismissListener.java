package com.selvora.mobile.fragment;

import android.content.DialogInterface;

/**
 * Told when a dialog or fragment closes, and by which button.
 */
public interface IDismissListener {

    /**
     * @param dialog the closed dialog; may be null for a fragment
     * @param code   the button that closed it (IActionContainer.LEFT_BUTTON / RIGHT_BUTTON) or the default
     */
    void onDismiss(DialogInterface dialog, int code);
}
