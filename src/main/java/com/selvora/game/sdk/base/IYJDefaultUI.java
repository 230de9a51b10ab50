/*
 * Declares the UI contract for showing an exit dialog with a caller's exit listener, and a payment
 * dialog built from pay parameters.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.mobile.fragment.YJExitDialogFragment;

public interface IYJDefaultUI extends IUI {
    void showExitDialog(Activity activity, Bundle data, YJExitDialogFragment.OnExitListener listener);

    void showPayDialog(Activity activity, YJPayParams payParams);
}
