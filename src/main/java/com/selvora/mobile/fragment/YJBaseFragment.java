/*
 * Base for the SDK's dialog fragments: it resolves layouts, ids, strings and other resources by
 * name through ResLoader and builds each subclass view only through getContentView. Helpers set
 * title and logo visibility, pick a left or right close button, and adjust the dialog window.
 * show(Activity) registers the fragment in ActionContainerSet, and dismiss and onCancel remove it
 * again and call the close listener with buttonId. Subclasses report user actions to
 * actionListener, either directly or through sendAction, and results come back through
 * notifyDataChanged, which does nothing here.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.utils.Utils;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

public abstract class YJBaseFragment extends DialogFragment implements IActionContainer, IResourceStore {
    /**
     * Argument key that subclasses read with getArguments(key, default) to choose which side
     * getCloseButton shows.
     */
    public static final String KEY_BUTTON = "IActionContainer.button";

    private IDismissListener onCloseListener;
    protected IActionListener actionListener;
    /**
     * Handed unchanged to the close listener on dismiss and cancel; this class never assigns it,
     * so it stays -3 unless a subclass changes it.
     */
    protected int buttonId = -3;
    private IActionContainer parentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied only for a positive id; any other result keeps the default
        // DialogFragment style.
        if (getThemeStyle() > 0) {
            setStyle(DialogFragment.STYLE_NORMAL, getThemeStyle());
        }
    }

    protected int getThemeStyle() {
        return loadStyle("yj_LoginDialog_Transparent");
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // Final, so every subclass builds its view only by implementing getContentView.
        return getContentView(inflater, container, savedInstanceState);
    }

    protected abstract View getContentView(final LayoutInflater inflater,
                                           @Nullable
                                           final ViewGroup container,
                                           Bundle savedInstanceState);


    public void setActionListener(IActionListener l) {
        this.actionListener = l;
    }

    /**
     * 是否隐藏Logo
     *
     * @return true / false
     */
    public boolean isHideLogo() {
        // Returns true when YJSDK_LOGO_SHOW is 1 or absent (the default is 1), and false for any
        // other value. For example, a value of 0 gives false, so callers that pass !isHideLogo()
        // to showLogo get show = true, which makes the logo visible and hides the title.
        return Utils.getIntFromMetaData(getActivity(), "YJSDK_LOGO_SHOW", 1) == 1;
    }

    /**
     * 显示Logo时隐藏Dialog标题,否则显示标题;标题默认属性只设置一次,如果动态变化请用setTitleText()
     *
     * @param contentView
     * @param show
     */
    protected final void showLogo(View contentView, boolean show) {
        // getLogoId yields 0 when the id lookup throws, and the layout may lack the view, so
        // either case returns without touching logo or title.
        final int logoId = getLogoId();
        if (logoId == 0)
            return;

        if (contentView.findViewById(logoId) == null)
            return;

        if (show) {
            updateTitle(contentView, logoId, View.VISIBLE, View.GONE);
        } else {
            updateTitle(contentView, logoId, View.GONE, View.VISIBLE);
        }
    }

    /**
     * 更新titleId
     *
     * @param contentView
     * @param logoId
     * @param logoVisibility
     * @param titleVisibility
     */
    private void updateTitle(View contentView, int logoId, int logoVisibility, int titleVisibility) {
        // The logo view is non-null here because showLogo checked it before calling.
        contentView.findViewById(logoId).setVisibility(logoVisibility);
        final int titleId = getTitleId();
        final View titleView = contentView.findViewById(titleId);
        // The title is optional: a 0 id or an absent view leaves the title untouched while the
        // logo still changes.
        if (titleId > 0 && titleView != null) {
            titleView.setVisibility(titleVisibility);
        }
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        // getDialog() is only available once the dialog exists, which is why subclasses call this
        // from onStart. A dimAmount of 0 removes the dimming behind the dialog.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = bgAlpha;
        window.setAttributes(lp);
    }

    /**
     * 设置dialog兼容
     */
    protected void applyDialogCompat() {
        Utils.applyDialogCompat(getDialog());
    }

    /**
     * 读取layout
     *
     * @param resName
     * @return
     */
    @Override
    public final int loadLayout(String resName) {
        // Every loader uses getActivity(), so these need the fragment to be attached to an
        // activity.
        return ResLoader.get(getActivity()).layout(resName);
    }

    /**
     * 读取resId
     *
     * @param resName
     * @return
     */
    @Override
    public final int loadId(String resName) {
        return ResLoader.get(getActivity()).id(resName);
    }

    /**
     * 读取drawable
     *
     * @param resName
     * @return
     */
    @Override
    public final int loadDrawable(String resName) {
        return ResLoader.get(getActivity()).drawable(resName);
    }

    /**
     * 读取style
     */
    @Override
    public final int loadStyle(String resName) {
        return ResLoader.get(getActivity()).style(resName);
    }

    /**
     * 读取string
     *
     * @param resName
     * @return
     */
    @Override
    public final int loadString(String resName) {
        return ResLoader.get(getActivity()).string(resName);
    }

    /**
     * 获取颜色 of Color
     *
     * @param colorName
     * @return
     */
    @Override
    public final int loadColor(String colorName) {
        return ResLoader.get(getActivity()).color(colorName);
    }

    /**
     * 获取资源 of Dimen
     *
     * @param dimenName
     * @return
     */
    @Override
    public final int loadDimen(String dimenName) {
        return ResLoader.get(getActivity()).dimen(dimenName);
    }

    /**
     * 获取资源 of anim
     *
     * @param animName
     * @return
     */
    @Override
    public final int loadAnim(String animName) {
        return ResLoader.get(getActivity()).anim(animName);
    }

    /**
     * 获取资源 of Theme
     *
     * @return
     */
    protected final ITheme getSDKTheme() {
        // The theme supplies the layout resource names that subclasses pass to loadLayout.
        return YJThemeFactory.get();
    }

    /**
     * 读取string
     *
     * @param resName
     * @return
     */
    @Override
    public final String getString(String resName) {
        return ResLoader.get(getActivity()).getString(resName);
    }

    /**
     * 设置Dialog Title
     *
     * @param title
     */
    protected final void setTitleText(View contentView, String title) {
        // Silently does nothing when the title id is 0 or the view is not in this layout.
        final int titleId = getTitleId();
        if (titleId > 0 && contentView.findViewById(titleId) != null) {
            final TextView textView = (TextView) contentView.findViewById(titleId);
            textView.setText(title);
        }
    }

    /**
     * 设置Dialog Title
     *
     * @param contentView
     * @param titleId
     */
    protected final void setTitleText(View contentView, int titleId) {
        // Subclasses pass loadString(...) here, which returns an int, so this overload turns that
        // resource id into text through the view's Context.
        setTitleText(contentView, contentView.getContext().getString(titleId));
    }

    /**
     * 添加空布局
     *
     * @param lvList
     */
    protected void addEmptyView(ListView lvList) {
        // Inflated with no parent, so the MATCH_PARENT params are set by hand. The list must
        // already have a ViewGroup parent, and the view starts GONE until ListView shows it for an
        // empty adapter.
        View emptyView = LayoutInflater.from(getActivity()).inflate(loadLayout("yj_layout_empty_view"), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lvList.getParent()).addView(emptyView);
        lvList.setEmptyView(emptyView);
    }

    /**
     * 不同类的dialog获取不同id
     *
     * @return
     */
    protected int getTitleId() {
        // getId returns 0 on a lookup failure, which makes setTitleText and updateTitle skip the
        // title.
        return getId("yj_tv_dialog_title");
    }

    /**
     * 不同类的dialog获取标题不同id
     *
     * @return
     */
    protected int getLogoId() {
        return getId("gr_dialog_title_bar_button");
    }

    protected int getLeftButtonId() {
        // Unlike getTitleId and getLogoId, this calls loadId directly, so a lookup failure is not
        // turned into 0.
        return loadId("gr_dialog_title_bar_button_left");
    }

    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }

    /**
     * 不同类的dialog获取不同id
     *
     * @return
     */
    private int getId(String resName) {
        // Any exception from loadId leaves the result at 0, which callers treat as "not present".
        int resId = 0;
        try {
            resId = loadId(resName);
        } catch (Exception e) {
        }
        return resId;
    }

    /**
     * 获取左右Button Layout id and visibility
     *
     * @param contentView
     * @param button
     * @return
     */
    protected final View getCloseButton(View contentView, int button) {
        // Any value other than LEFT_BUTTON selects the right button. Both button ids must exist in
        // the layout, because the hidden button's lookup result is used without a null check.
        View closeButton;
        if (button == LEFT_BUTTON) {
            closeButton = contentView.findViewById(getLeftButtonId());
            contentView.findViewById(getRightButtonId()).setVisibility(View.GONE);
        } else {
            closeButton = contentView.findViewById(getRightButtonId());
            contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        }
        closeButton.setVisibility(View.VISIBLE);
        return closeButton;
    }

    @Override
    public final void setParentContainer(IActionContainer container) {
        parentContainer = container;
    }

    @Override
    public final IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public int getType() {
        return TYPE_FRAGMENT;
    }

    @Override
    public void notifyDataChanged(int actionCode, Object o) {
    }

    @Override
    public void sendAction(int actionCode, Bundle args) {
        if (actionListener != null) {
            // With no listener set, the action is dropped.
            actionListener.handleAction(actionCode, this, args);
        }
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Order: the dialog is dismissed first, then unregistered, then the listener runs with
        // buttonId.
        super.dismiss();
        ActionContainerSet.get().remove(this);

        if (onCloseListener != null) {
            onCloseListener.onDismiss(getDialog(), buttonId);
        }
    }

    /**
     * 取消显示Dialog
     *
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel (back key or outside touch) leaves the container set and notifies too. If it
        // then also calls dismiss, the listener can fire twice.
        ActionContainerSet.get().remove(this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(getDialog(), buttonId);
        }
    }

    @Override
    public boolean isShowing() {
        // Returns false before the dialog is created.
        return getDialog() == null ? false : getDialog().isShowing();
    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    /**
     * 加入ActionContainerSet
     *
     * @param activity
     */
    public void show(Activity activity) {
        // Registered before show so the container set can find it at once; dismiss or cancel
        // removes it again.
        if (isAddContainerSet()) { // 加入管理器
            ActionContainerSet.get().add(this);
        }
        // The simple class name is used as the fragment tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * 默认为true,每个子类继承后可以更改属性值
     *
     * @return
     */
    protected boolean isAddContainerSet() {
        // Subclasses override this to return false and skip registration in ActionContainerSet.
        return true;
    }


    /**
     * 设置关闭回调
     *
     * @param listener
     */
    public void setCloseListener(IDismissListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * 获取关闭回调
     *
     * @return
     */
    public IDismissListener getCloseListener() {
        return onCloseListener;
    }

    /**
     * 获取Argument
     *
     * @param key
     * @param defaultValue
     * @param <T>
     * @return
     */
    protected final <T> T getArguments(String key, T defaultValue) {
        // A null arguments bundle or a missing key yields defaultValue.
        if (getArguments() != null) {
            if (getArguments().containsKey(key)) {
                // The cast is unchecked, so a stored value of the wrong type fails only where the
                // caller uses the result; for example, getArguments(KEY_BUTTON, LEFT_BUTTON)
                // expects an int stored under KEY_BUTTON.
                return (T) getArguments().get(key);
            }
        }
        return defaultValue;
    }


}
