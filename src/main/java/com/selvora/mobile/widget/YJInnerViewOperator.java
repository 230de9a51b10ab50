/*
 * Keeps one overlay container in an activity's content view and stacks inner pages inside it. show
 * creates the container on first use, hides the page underneath and makes that page the new one's
 * parent. removeView runs as pages close; it drops a page and then either reveals the one below or
 * removes the container and forgets the activity. Showing a page in a different activity first
 * closes every open page, so the new activity starts with an empty stack.
 */
package com.selvora.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.widget.view.YJBaseInnerView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 内嵌页面(非 H5 游戏的个人中心)管理:在游戏 Activity 的内容区加一个遮罩容器,
 * 把 YJInnerViewFactory 创建的页面放进去,并维护返回栈;栈顶页面关闭后显示下一层,栈空时移除容器。
 */
public final class YJInnerViewOperator {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static YJInnerViewOperator instance;

    private IActionListener actionListener;
    /**
     * Orientation captured at the latest show; rotation after that does not update it.
     */
    private boolean isPortrait;
    /**
     * activity and hostView are set together when a container is created and cleared together once
     * the stack empties, so both are non-null exactly while pages are open.
     */
    private Activity activity;
    private FrameLayout hostView;
    /**
     * Back stack: the last element is the visible top page, and every earlier one is GONE.
     */
    private final LinkedList<YJBaseInnerView> viewStack = new LinkedList<YJBaseInnerView>();

    private YJInnerViewOperator() {
    }

    public static YJInnerViewOperator getInstance() {
        if (instance == null) {
            instance = new YJInnerViewOperator();
        }
        return instance;
    }

    /**
     * 在 context(须为 Activity)中显示页面
     *
     * @param context 游戏 Activity
     * @param fromId  打开它的页面 id;-1 表示没有来源页面,先关闭已打开的页面
     * @param viewId  页面 id:600 个人中心,602 修改密码,603 绑定手机,604 找回密码,608 实名认证
     * @param args    页面参数(现有调用都传 null,未使用)
     */
    public void toShowView(Context context, int fromId, int viewId, Bundle args) {
        // A fromId of -1 clears the stack, so the new page opens alone instead of on top of
        // another.
        if (fromId == -1) {
            closeAll();
        }
        // The context must be an Activity, or the cast throws ClassCastException.
        show((Activity) context, viewId);
    }

    /**
     * 在当前页面之上显示下一个页面;没有打开的页面时,在游戏主 Activity 中打开
     *
     * @param viewId 页面 id
     * @param args   页面参数(现有调用都传 null,未使用)
     */
    public void toShowNextView(int viewId, Bundle args) {
        // Reuses the container's activity while pages are open. Otherwise it falls back to
        // YJState's main activity and returns with a warning if that is null.
        Activity target = hostView != null ? activity : YJState.get().getMainActivity();
        if (target == null) {
            Log.w("toShowNextView: no activity for " + viewId);
            return;
        }
        show(target, viewId);
    }

    private void show(Activity target, int viewId) {
        // Each close in closeAll reaches removeView, and the last one sets hostView to null, so
        // the next block builds a fresh container in target.
        if (hostView != null && activity != target) {
            closeAll();
        }
        if (hostView == null) {
            activity = target;
            hostView = new FrameLayout(target);
            // 半透明遮罩,并拦下点击,不让触摸落到游戏画面
            hostView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
            hostView.setClickable(true);
            ((ViewGroup) target.findViewById(android.R.id.content)).addView(hostView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isPortrait = target.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        YJBaseInnerView view = YJInnerViewFactory.create(target, viewId, hostView);
        // Example: with page 600 open, showing 603 hides 600 and links it as 603's parent. 603 can
        // then reach it, and closing 603 shows 600 again.
        YJBaseInnerView below = viewStack.peekLast();
        if (below != null) {
            view.setParentContainer(below);
            below.setVisibility(View.GONE);
        }
        viewStack.add(view);
        hostView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除页面(由 YJBaseInnerView.close 调用),显示下一层页面;没有页面时移除容器
     */
    public void removeView(YJBaseInnerView view) {
        // A page not in the stack is ignored, so a second close, or a close during closeAll, does
        // nothing here.
        if (!viewStack.remove(view)) {
            return;
        }
        hostView.removeView(view);
        // Once the last page is gone, the container leaves the content view and both references
        // reset, so the next show builds a new container, possibly in another activity.
        if (viewStack.isEmpty()) {
            ((ViewGroup) hostView.getParent()).removeView(hostView);
            hostView = null;
            activity = null;
        } else {
            viewStack.getLast().setVisibility(View.VISIBLE);
        }
    }

    private void closeAll() {
        // Iterates over a copy because each close calls removeView, which changes viewStack during
        // the loop.
        for (YJBaseInnerView view : new ArrayList<YJBaseInnerView>(viewStack)) {
            view.close();
        }
    }

    /**
     * Only stored here for callers to fetch through getActionListener; nothing in this class calls
     * it.
     */
    public void setActionListener(IActionListener l) {
        this.actionListener = l;
    }

    public IActionListener getActionListener() {
        return actionListener;
    }

    /**
     * 最近一次显示页面时 Activity 是否为竖屏
     */
    public boolean isPortrait() {
        return isPortrait;
    }
}
