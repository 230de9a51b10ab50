/*
 * Declares what a float view needs to open its menu on click and to control the menu's timer,
 * side, extra data, dismissal and teardown.
 */
package com.selvora.mobile.floatView.listener;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;

public interface IFloatViewClickListener extends View.OnClickListener {
    void cancelTimer();

    void menuAutoDismiss();

    void update();

    void setExtension(Bundle b);

    void destroy();

    void setGravity(int gravity);

    void setPopToHint(boolean b);

    void startTimer();

    void setActionListener(IActionListener actionListener);

    boolean isSupportDialogMode();
}
