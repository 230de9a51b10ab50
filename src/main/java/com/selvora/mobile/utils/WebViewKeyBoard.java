/*
 * Shrinks the activity's main content view to the visible window area when a layout pass leaves a
 * large gap at the bottom, and restores full height otherwise. The global layout listener added to
 * the first child of android.R.id.content drives each check.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏界面弹出软键盘时，把内容区缩小到可见区域，使webview的底部不被键盘遮住
 */
public class WebViewKeyBoard {
    private final View mChildOfContent;
    /**
     * Visible frame bottom from the last check. It starts at 0, so the first pass with a non-zero
     * bottom is always processed.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new WebViewKeyBoard(activity);
    }

    private WebViewKeyBoard(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        // Example: a root height of 1920 gives a threshold of 480. A bottom of 1200 leaves 720, so
        // the height becomes 1200; a bottom of 1800 leaves 120 and restores MATCH_PARENT.
        int fullHeight = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
        // 高度差超过四分之一屏时认为键盘弹起
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            lp.height = usableHeightNow;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The new height applies only after requestLayout. The relayout fires this listener again,
        // and the equality check at the start then returns early.
        mChildOfContent.requestLayout();
    }
}
