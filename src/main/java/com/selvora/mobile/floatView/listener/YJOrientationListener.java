/*
 * Tracks the rotation of the default display from DisplayManager events delivered on the main
 * thread. The last seen rotation is kept from construction and compared on each event, so events
 * that leave the rotation unchanged are dropped. registerListener and unregisterListener are meant
 * to be paired, and the callback may be swapped or left null at any time.
 */
package com.selvora.mobile.floatView.listener;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

/**
 * 监听屏幕旋转,在 UI 线程回调 Surface.ROTATION_* 的变化
 */
public class YJOrientationListener implements DisplayManager.DisplayListener {

    public interface OnOrientationListener {
        /**
         * @param rotation Surface.ROTATION_0 / 90 / 180 / 270
         */
        void onOrientationChanged(int rotation);
    }

    private final DisplayManager displayManager;
    private final Display display;
    private OnOrientationListener listener;
    private int rotation;

    public YJOrientationListener(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Seeding with the current rotation means the first registration reports nothing unless
        // the screen turned after construction.
        rotation = display.getRotation();
    }

    public void setOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    /**
     * 开始监听;注销期间发生的旋转在此补报
     */
    public void registerListener() {
        displayManager.registerDisplayListener(this, new Handler(Looper.getMainLooper()));
        onDisplayChanged(display.getDisplayId());
    }

    public void unregisterListener() {
        displayManager.unregisterDisplayListener(this);
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Events from other displays are skipped, so only the default display's rotation is
        // compared.
        if (displayId != display.getDisplayId()) {
            return;
        }
        int current = display.getRotation();
        if (current != rotation) {
            rotation = current;
            if (listener != null) {
                listener.onOrientationChanged(current);
            }
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
