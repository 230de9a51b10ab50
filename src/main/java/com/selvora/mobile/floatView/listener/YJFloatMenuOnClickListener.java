/*
 * Turns clicks on the floating icon into a menu popup, shown either as a centered dialog or as a
 * drawer beside the icon on its left or right. The show mode is fixed in the constructor from the
 * theme, and getMenu creates menus lazily and reuses them. Showing a menu posts HANDLER_POP_SHOW
 * to the shared handler and starts a timer that posts HANDLER_POP_AUTO_HINT after about five
 * seconds; onDismiss posts HANDLER_POP_HINT. The caller must keep setGravity current, because
 * drawer placement picks the side from it.
 */
package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.YJMenu;
import com.selvora.mobile.utils.Constants;
import com.selvora.theme.YJThemeFactory;

import java.util.Timer;
import java.util.TimerTask;

public class YJFloatMenuOnClickListener implements IFloatViewClickListener, PopupWindow.OnDismissListener {
    protected Context mContext;
    protected IFloatView mFloatView;
    /* Current menu show */
    private IMenu mViewLeft;
    private IMenu mViewRight;
    protected Handler mHandler;
    private boolean mIsPopShow = false; //menu show state
    private Timer mTimer;
    /**
     * Counts timer ticks since the last start; the auto-hint fires at 50 ticks of 100 ms each.
     */
    private int mCnt;
    private View mParentView;
    protected IActionListener mActionListener;
    private int showMode = IMenu.MODE_DRAWER;
    private boolean isAutoClose = true;
    protected int mGravity = IFloatView.GRAVITY_LEFT;
    protected int leftOffset;
    protected int rightOffset;

    public YJFloatMenuOnClickListener(Context context, Handler handler, IFloatView floatView, View parentView) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
        mParentView = parentView;
        // showMode is read only once, here; auto close is on only in drawer mode.
        showMode = getShowMode();
        isAutoClose = showMode == IMenu.MODE_DRAWER;
        setupOffset();
    }

    private void setupOffset() {
        int offset = getMenuOffset();
        int w = mFloatView.getIconWidth();
        // For example, an icon width of 60 and an offset of 25 give leftOffset 55 and rightOffset
        // 5. leftOffset places the left drawer past half the icon, and rightOffset feeds the right
        // drawer's x in handlePosition.
        leftOffset = w / 2 + offset;
        rightOffset = w / 2 - offset;
    }

    protected int getMenuOffset() {
        return 25;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    protected int getShowMode() {
        // Because isSupportDialogMode returns true here, the theme's mode decides; a subclass that
        // returns false forces drawer mode.
        return isSupportDialogMode() ? YJThemeFactory.get().getFloatViewMenuMode() : IMenu.MODE_DRAWER;
    }

    @Override
    public void setActionListener(IActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    @Override
    public void setPopToHint(boolean isSmall) {
        // The popup flag is the inverse of isSmall; both menus are dismissed either way.
        mIsPopShow = !isSmall;
        close(IFloatView.GRAVITY_LEFT);
        close(IFloatView.GRAVITY_RIGHT);
    }

    private void close(int gravity) {
        if (gravity == IFloatView.GRAVITY_LEFT) {
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
        } else {
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
        }
    }

    @Override
    public void startTimer() {
        mCnt = 0;
        // Restarting cancels the running timer first, so only one countdown is active.
        if (mTimer != null) {
            mTimer.cancel();
        }

        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // The task runs on the Timer thread and leaves UI work to the handler. At 50 ticks
                // of 100 ms (about 5 s), it posts obj true and cancels its own local timer, so a
                // newer mTimer is left running.
                if (mCnt >= 50) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = true;
                    msg.what = Constants.HANDLER_POP_AUTO_HINT;
                    mHandler.sendMessage(msg);
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    @Override
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    @Override
    public void menuAutoDismiss() {
        autoDismiss(mViewLeft);
        autoDismiss(mViewRight);
    }

    private void autoDismiss(IMenu iMenu) {
        if (iMenu != null) {
            // Drawer mode dismisses the menu; dialog mode leaves it open and posts
            // HANDLER_FLOAT_AUTO_ZOOM once for each menu that has been created.
            if (isAutoClose()) {
                iMenu.dismiss();
            } else {
                mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_AUTO_ZOOM);
            }
        }
    }

    @Override
    public void update() {
        if (mViewLeft == null && mViewRight == null) {
            return;
        }
        close(IFloatView.GRAVITY_LEFT);
        close(IFloatView.GRAVITY_RIGHT);
    }

    @Override
    public void setExtension(Bundle bundle) {
        // Only dialog mode forwards the bundle, creating the left menu if needed; drawer menus
        // never receive extra data here.
        if (showMode == IMenu.MODE_DIALOG) {
            mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
            mViewLeft.setExtra(bundle);
        }
    }

    @Override
    public boolean isSupportDialogMode() {
        return true;
    }

    @Override
    public void destroy() {
        closeShowingMenu(mViewLeft);
        closeShowingMenu(mViewRight);
    }

    private void closeShowingMenu(IMenu iMenu) {
        if (iMenu != null) {
            if (iMenu.isShowing()) {
                iMenu.dismiss();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (showMode == IMenu.MODE_DIALOG) {
            // A click while the dialog is showing does nothing. The dialog width adds ten
            // elevations: a width of 300 px and an elevation of 4 px give 340.
            if (mViewLeft == null || !mViewLeft.isShowing()) {
                mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
                Resources resources = mContext.getResources();
                int width = resources.getDimensionPixelSize(ResLoader.get(mContext).dimen("yj_floatview_menu_dialog_width_size"));
                int elevation = resources.getDimensionPixelSize(ResLoader.get(mContext).dimen("yj_bg_dialog_elevation_size"));
                int anim = getMenuAnim(0);
                showMenu(mViewLeft, Gravity.CENTER, 0, 0, anim, width + elevation * 2 * 5);
            }
        } else {
            // Drawer mode builds or refreshes both menus on every click, then handlePosition
            // decides which one toggles.
            mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
            mViewRight = getMenu(IMenu.POPSHOW_RIGHT, mViewRight);
            handlePosition();
        }
    }

    private IMenu getMenu(int type, IMenu iMenu) {
        if (iMenu == null) {
            if (type == IMenu.POPSHOW_LEFT) {
                iMenu = getLeftMenu();
            } else {
                iMenu = getRightMenu();
            }
        }
        // Each fetched menu is refreshed, whether new or reused, so its account name and item
        // state are current before it shows.
        iMenu.refreshView();
        return iMenu;
    }

    protected IMenu getLeftMenu() {
        IMenu menu = new YJMenu(mContext, this, mFloatView, IMenu.POPSHOW_LEFT, showMode);
        menu.setAutoClose(isAutoClose());
        menu.setActionListener(mActionListener);
        return menu;
    }

    protected IMenu getRightMenu() {
        // The right menu uses the constructor without a show mode and gets no auto-close setting.
        IMenu menu = new YJMenu(mContext, this, mFloatView, IMenu.POPSHOW_RIGHT);
        menu.setActionListener(mActionListener);
        return menu;
    }

    private void handlePosition() {
        Point point = mFloatView.getPosition();
        mViewLeft.setClippingEnabled(mFloatView.isClippingEnabled());
        mViewRight.setClippingEnabled(mFloatView.isClippingEnabled());
        switch (mGravity) {
            case IFloatView.GRAVITY_LEFT:
                // Clicking the icon while that side's menu is showing closes it instead of
                // reopening it.
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                    break;
                }
                // A menu reopens only when getLimitTime() is 0 or less; showMenu sets the limit to
                // 3 after each show.
                if (mViewLeft.getLimitTime() <= 0) {
                    mFloatView.loadNormalIcon();
                    int x = point.x + leftOffset;
                    showMenu(mViewLeft, x, point.y);
                }
                break;

            case IFloatView.GRAVITY_RIGHT:
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                    break;
                }

                if (mViewRight.getLimitTime() <= 0) {
                    mFloatView.loadNormalIcon();
                    // An offset of minus the menu offset means the icon width was 0 at
                    // construction, so it is recomputed now.
                    if (rightOffset == -getMenuOffset()) {
                        setupOffset();
                    }
                    // For example, with point.x 960, a left menu width of 400 and a rightOffset of
                    // 5, x = 960 - 395 = 565.
                    int x = point.x - (mViewLeft.getMenuWidth() - rightOffset);
                    showMenu(mViewRight, x, point.y);
                }
                break;


            default:
                break;
        }
    }

    private void showMenu(IMenu iMenu, int x, int y) {
        showMenu(iMenu, Gravity.LEFT | Gravity.TOP, x, y, getMenuAnim(iMenu == mViewLeft ? IFloatView.GRAVITY_LEFT : IFloatView.GRAVITY_RIGHT), 0);
    }

    private void showMenu(IMenu iMenu, int gravity, int x, int y, int anim, int width) {
        // Showing is skipped on a finishing, destroyed or restricted Activity; other contexts
        // always show.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()
                    || mContext.isRestricted()) {
                return;
            }
        }
        mIsPopShow = true;
        // The animation and width are set before showAtLocation; the drawer path passes a width of
        // 0.
        iMenu.setMenuAnim(anim);
        iMenu.setContentWidth(width);
        iMenu.showAtLocation(mParentView, gravity, x, y);
        iMenu.setLimitTime(3);
        iMenu.cancelTimerLimit();

        // After showing, the handler receives HANDLER_POP_SHOW with obj true, and the auto-hint
        // countdown restarts.
        Message msg = mHandler.obtainMessage();
        msg.obj = true;
        msg.what = Constants.HANDLER_POP_SHOW;
        mHandler.sendMessage(msg);
        startTimer();
    }

    @Override
    public void onDismiss() {
        // Runs for each dismissed menu, since every menu is built with this object as its dismiss
        // listener.
        Message msg = mHandler.obtainMessage();
        msg.what = Constants.HANDLER_POP_HINT;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    protected int getMenuAnim(int gravity) {
        String animPrefix;
        // A gravity of 0 or less selects the scale style, which the dialog path uses by passing 0.
        // GRAVITY_LEFT selects the left horizontal style, and any other value the right one; the
        // style is then resolved by name.
        if (gravity <= 0) {
            animPrefix = "FloatViewPopAnimScale";
        } else {
            String s = "right";
            if (gravity == IFloatView.GRAVITY_LEFT) {
                s = "left";
            }
            animPrefix = "FloatViewPopAnimHorizontal_" + s;
        }

        return ResLoader.get(mContext).style(animPrefix);
    }
}
