/*
 * Base class for pages drawn as views inside an activity instead of as dialogs. A subclass calls
 * setContentView in its constructor, then uses setTitleText and getCloseButton on the returned
 * view. Actions go out through sendAction to the listener, and replies arrive in
 * notifyDataChanged, which does nothing here. Every resource lookup resolves a name through
 * ResLoader for the activity. close removes the page from YJInnerViewOperator and from
 * ActionContainerSet.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * 内嵌页面基类:放在游戏 Activity 内容区里的页面,作用同 YJBaseFragment 之于对话框。
 * 由 YJInnerViewOperator 加入或移除,动作经 listener 发出,结果由 notifyDataChanged 返回。
 */
public abstract class YJBaseInnerView extends FrameLayout implements IActionContainer, IResourceStore {

    protected final Activity mActivity;
    protected IActionListener actionListener;
    protected boolean isPortrait;
    /**
     * Page this one was stacked on, set by YJInnerViewOperator when it opens this page over
     * another; null for a first page.
     */
    private IActionContainer parentContainer;

    public YJBaseInnerView(Activity activity, View groupView) {
        super(activity);
        mActivity = activity;
    }

    public void setActionListener(IActionListener l) {
        this.actionListener = l;
    }

    /**
     * Rewrites only the width of each current child for the new orientation, keeping the height
     * and gravity set in setContentView. Each child must carry FrameLayout params, which holds for
     * the view setContentView adds.
     */
    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = getContentWidth();
            getChildAt(i).setLayoutParams(lp);
        }
    }

    /**
     * 同 YJBaseDialog 的默认宽度:竖屏铺满,横屏为屏幕高度的 0.9 倍
     */
    private int getContentWidth() {
        if (isPortrait) {
            return LayoutParams.MATCH_PARENT;
        }
        // Example: a landscape heightPixels of 1080 gives (int) 972.0, so the content is 972 px
        // wide.
        return (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.9f);
    }

    /**
     * 加载主题布局作为页面内容(替换原有内容),居中显示
     *
     * @param layoutName 布局名称
     * @return 内容 View
     */
    protected final View setContentView(String layoutName) {
        // Clears earlier content, so a second call replaces the layout instead of stacking another
        // on top.
        removeAllViews();
        // Inflated against this view but not attached. The params passed to addView replace any
        // from the layout, giving the orientation-based width and centering.
        View contentView = LayoutInflater.from(mActivity).inflate(loadLayout(layoutName), this, false);
        LayoutParams lp = new LayoutParams(getContentWidth(), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(contentView, lp);
        // 是否显示 Logo 由 meta-data YJSDK_LOGO_SHOW 决定,默认 1 = 隐藏 Logo、显示标题
        boolean showLogo = Utils.getIntFromMetaData(mActivity, "YJSDK_LOGO_SHOW", 1) != 1;
        View logo = contentView.findViewById(loadId("gr_dialog_title_bar_button"));
        View title = contentView.findViewById(loadId("yj_tv_dialog_title"));
        // Title visibility changes only when the logo view exists; without one, the title keeps
        // the visibility set in its layout.
        if (logo != null) {
            logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
            if (title != null) {
                title.setVisibility(showLogo ? View.GONE : View.VISIBLE);
            }
        }
        return contentView;
    }

    protected final void setTitleText(View contentView, String title) {
        TextView titleView = (TextView) contentView.findViewById(loadId("yj_tv_dialog_title"));
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 取标题栏按钮:-1 为左侧(返回),其他为右侧(关闭),另一侧隐藏
     */
    protected final View getCloseButton(View contentView, int button) {
        View left = contentView.findViewById(loadId("gr_dialog_title_bar_button_left"));
        View right = contentView.findViewById(loadId("gr_dialog_title_bar_button_right"));
        // Example: -1 returns the left view and hides the right one, while 0 or any other value
        // returns the right view and hides the left. Both ids must exist in the layout, since each
        // view is dereferenced.
        View closeButton = button == -1 ? left : right;
        (button == -1 ? right : left).setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        return closeButton;
    }

    protected final ITheme getSDKTheme() {
        return YJThemeFactory.get();
    }

    @Override
    public int getType() {
        return TYPE_ACTIVITY;
    }

    /**
     * 从 YJInnerViewOperator 和 ActionContainerSet 中移除本页
     */
    @Override
    public void close() {
        YJInnerViewOperator.getInstance().removeView(this);
        ActionContainerSet.get().remove(this);
    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    @Override
    public boolean isShowing() {
        // True only while the page is attached and VISIBLE, so a page hidden as GONE under a newer
        // one reports false.
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setParentContainer(IActionContainer container) {
        parentContainer = container;
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    /**
     * Empty by default; subclasses override it to react to replies for the actions they sent.
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
    }

    @Override
    public void sendAction(int action, Bundle extra) {
        // With no listener set, the action is dropped without notice.
        if (actionListener != null) {
            actionListener.handleAction(action, this, extra);
        }
    }

    /**
     * Each lookup calls ResLoader.get for the activity. getString returns text, and the other
     * lookups return resource ids.
     */
    @Override
    public int loadLayout(String name) {
        return ResLoader.get(mActivity).layout(name);
    }

    @Override
    public int loadId(String name) {
        return ResLoader.get(mActivity).id(name);
    }

    @Override
    public int loadDrawable(String name) {
        return ResLoader.get(mActivity).drawable(name);
    }

    @Override
    public int loadStyle(String name) {
        return ResLoader.get(mActivity).style(name);
    }

    @Override
    public int loadString(String name) {
        return ResLoader.get(mActivity).string(name);
    }

    @Override
    public int loadColor(String name) {
        return ResLoader.get(mActivity).color(name);
    }

    @Override
    public int loadDimen(String name) {
        return ResLoader.get(mActivity).dimen(name);
    }

    @Override
    public int loadAnim(String name) {
        return ResLoader.get(mActivity).anim(name);
    }

    @Override
    public String getString(String name) {
        return ResLoader.get(mActivity).getString(name);
    }
}
