/*
 * Drags the floating icon with the finger, snaps it to the nearer screen edge on release and tells
 * the shared handler what happened. A single lazily created instance holds the drag state.
 * setFloatViewOnTouch must supply the context, handler and float view before any touch, and
 * notifyChange must run again whenever the screen size changes. ACTION_DOWN records the start
 * point, ACTION_MOVE moves the icon by the finger delta plus the last settled position, and
 * ACTION_UP snaps the icon and reports either a tap or a drag.
 */
package com.selvora.mobile.floatView.listener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.selvora.common.Log;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.utils.Constants;

public class YJFloatViewTouchListener implements IFloatViewTouchListener {
    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private int screenWidth;
    private int screenHeight;
    /**
     * The icon's settled position after the last release; move deltas are added to it.
     */
    private int mScreenX;
    private int mScreenY;
    private boolean mIsFloatSmall = false;
    /**
     * Starts false and is set only on ACTION_UP, so no drag happens before the first release; a
     * touch that restores the small icon resets it to false.
     */
    private boolean mIsSendMsg;
    private boolean mIsPopShow = false;
    private Handler mHandler;
    private static YJFloatViewTouchListener instance;
    private IFloatView mFloatView;
    private Context mContext;
    private boolean mIsStartTimer = false;
    private boolean isRecordPosition = false;
    private int recordX;
    private int recordY;
    /**
     * The side the icon last snapped to; on the right side, the float view's screen x offset is
     * added while dragging.
     */
    private int mGravity = IFloatView.GRAVITY_LEFT;

    public static YJFloatViewTouchListener getInstance() {
        if (instance == null) {
            instance = new YJFloatViewTouchListener();
        }
        return instance;
    }

    @Override
    public void setFloatViewOnTouch(Context context, Handler handler, IFloatView floatView) {
        mHandler = handler;
        mFloatView = floatView;
        mContext = context;
        notifyChange();
    }

    @Override
    public void setFloatSmall(boolean isSmall) {
        mIsFloatSmall = isSmall;
    }

    @Override
    public boolean isRecordPosition() {
        return isRecordPosition;
    }

    @Override
    public void notifyChange() {
        screenWidth = mFloatView.getScreenWidth();
        screenHeight = mFloatView.getScreenHeight();
    }

    @Override
    public int getX() {
        return mScreenX;
    }

    @Override
    public int getY() {
        return mScreenY;
    }

    @Override
    public void setStartTimer(boolean isStart) {
        mIsStartTimer = isStart;
    }

    @Override
    public void setRecordPosition(boolean isRecordPosition, int recordX, int recordY) {
        this.isRecordPosition = isRecordPosition;
        this.recordX = recordX;
        this.recordY = recordY;

        // A recorded y of 0 leaves the current y alone, and any other value becomes the current y
        // at once; recordX waits for the first drag on the right side.
        if (recordY != 0) {
            dy = recordY;
            mScreenY = recordY;
        }
    }

    @Override
    public void setPopShow(boolean isState) {
        mIsPopShow = isState;
    }

    private Message floatViewToGo(View v, MotionEvent ev, Message msg) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
        // The side is chosen by comparing the view's left edge with half the screen width: on a
        // 1080 px screen, x 500 snaps left and x 540 snaps right.
        if (v_XY[0] < (screenWidth >> 1)) { //move to left
            mScreenX = 0;
            mFloatView.moveTo(mScreenX, mScreenY, true);
            msg.what = Constants.HANDLER_POSITION_LEFT;
            mGravity = IFloatView.GRAVITY_LEFT;
        } else { //move to right
            mScreenX = screenWidth;
            //根据图标宽度调整图标位置
            int halfx2 = mFloatView.getIconWidth();
            // For example, a screen width of 1080, an x offset of 0 and an icon width of 120 place
            // the icon at 960.
            int finallyX = mScreenX + mFloatView.getScreenOffsetX() - halfx2;
            mFloatView.moveTo(finallyX, mScreenY, true);
            msg.what = Constants.HANDLER_POSITION_RIGHT;
            mGravity = IFloatView.GRAVITY_RIGHT;
        }
        return msg;
    }

    /**
     * Sends a message with the given flag as obj and type as what.
     */
    @Override
    public void isFloatHint(boolean isShow, int type) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = isShow;
            msg.what = type;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("isFloatSmall:" + mIsFloatSmall);
                // While the icon is small, a touch only asks the handler to restore it and
                // consumes the event; no drag starts from that touch.
                if (mIsFloatSmall) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Constants.HANDLER_FLOAT_SMALL;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    mIsSendMsg = false;
                    return true;
                }

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                // After setStartTimer(true), only the first move posts HANDLER_FLOAT_MOVE.
                if (mIsStartTimer) {
                    Message message = mHandler.obtainMessage();
                    message.what = Constants.HANDLER_FLOAT_MOVE;
                    mHandler.sendMessage(message);
                    mIsStartTimer = false;
                }

                if (!mIsSendMsg) {
                    return false;
                }
                //Ignore dragging while the menu popup is showing
                if (mIsPopShow) {
                    return false;
                }

                // A recorded position is applied once, on the first drag that finds the current
                // coordinate still 0, and is then cleared.
                if (isRecordPosition) {
                    if (lastX != 0 && mScreenX == 0 && mGravity == IFloatView.GRAVITY_RIGHT && recordX != 0) {
                        mScreenX = recordX;
                        recordX = 0;
                    }
                    if (lastY != 0 && mScreenY == 0 && recordY != 0) {
                        mScreenY = recordY;
                        recordY = 0;
                    }
                }

                // For example, a press at raw x 100, a finger now at 160 and an mScreenX of 0 give
                // dx 60.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                // On Android N and later, the icon is kept one icon width from the far edge of the
                // longer axis. Landscape clamps x and portrait clamps y; for example, a screen
                // height of 1920 and an icon of 120 cap dy at 1800.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int halfx2 = mFloatView.getIconWidth();
                    if (screenWidth > screenHeight) {
                        if (dx > screenWidth - halfx2) {
                            dx = screenWidth - halfx2;
                        }
                    } else {
                        if (dy > screenHeight - halfx2) {
                            dy = screenHeight - halfx2;
                        }
                    }
                }

                if (mGravity == IFloatView.GRAVITY_RIGHT) {
                    dx += mFloatView.getScreenOffsetX();
                }
                mFloatView.moveTo(dx, dy, false);
                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // The last dragged y becomes the settled y; without a move in between, dy keeps
                // its earlier value.
                mScreenY = dy;
                Message msg = mHandler.obtainMessage();
                msg = floatViewToGo(v, event, msg);
                // Movement under 10 px on both axes counts as a tap: obj is false and returning
                // false lets the view's click handling run. Any larger movement sends obj true and
                // consumes the event.
                if (Math.abs((int) event.getRawX() - lastX) < 10 &&
                        Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                    return true;
                }

            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Only coordinates and side are reset; flags such as mIsSendMsg and mIsPopShow and the
        // recorded values keep their state.
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
        mGravity = IFloatView.GRAVITY_LEFT;
    }
}
