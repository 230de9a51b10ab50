/*
 * Click listener for the promotion floating view that builds a YJPromotionMenu for each side. It
 * passes the shared action listener on, so menu clicks reach the same handler. The left menu gets
 * the configured show mode and auto-close flag, while the right menu uses the base constructor's
 * default mode.
 */
package com.selvora.sdk.floatView.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.sdk.floatView.YJPromotionMenu;

public class YJPromotionFloatMenuClickListener extends YJFloatMenuOnClickListener {

    public YJPromotionFloatMenuClickListener(Context context, Handler handler, IFloatView iFloatView, View parentView) {
        super(context, handler, iFloatView, parentView);
    }

    @Override
    protected IMenu getRightMenu() {
        YJPromotionMenu yjPromotionMenu = new YJPromotionMenu(mContext, this, mFloatView, IMenu.POPSHOW_RIGHT);
        yjPromotionMenu.setActionListener(mActionListener);
        return yjPromotionMenu;
    }

    @Override
    protected IMenu getLeftMenu() {
        YJPromotionMenu yjPromotionMenu = new YJPromotionMenu(mContext, this, mFloatView, IMenu.POPSHOW_LEFT, getShowMode());
        yjPromotionMenu.setAutoClose(isAutoClose());
        yjPromotionMenu.setActionListener(mActionListener);
        return yjPromotionMenu;
    }

    @Override
    protected int getShowMode() {
        // Fixed dialog mode, which the left menu receives and isAutoClose compares against.
        return IMenu.MODE_DIALOG;
    }

    @Override
    public boolean isAutoClose() {
        // True only when the show mode equals the drawer mode, so auto-close follows any override
        // of getShowMode.
        return getShowMode() == IMenu.MODE_DRAWER;
    }

    @Override
    public boolean isSupportDialogMode() {
        return true;
    }
}
