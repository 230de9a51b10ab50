/*
 * Base class that all SDK dialogs extend: it builds the content view, loads resources by name and
 * sends actions to a listener. The final onCreate sets any window animation, inflates the subclass
 * layout, applies its layout params and only then calls setupView, so subclasses can look up views
 * by id. show and dismiss add the dialog to and remove it from the shared ActionContainerSet, and
 * dismiss then notifies the optional dismiss listener. Sizing helpers read the activity's display
 * to choose landscape or portrait sizes, so the context must be an Activity.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.utils.Utils;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * Dialog基类
 */
public abstract class YJBaseDialog extends Dialog implements IActionContainer, IResourceStore {

    /**
     * Context passed to the constructor; getActivity casts it to Activity, so it must be one.
     */
    protected Context mContext;
    /**
     * Receiver for sendAction; while it is null, actions are dropped without error.
     */
    protected IActionListener actionListener;
    private IActionContainer parentContainer;
    /**
     * Passed to the dismiss listener on every dismiss; nothing in this class sets it, so it stays
     * 0 unless a subclass assigns it.
     */
    protected int buttonId;
    private IDismissListener dismissListener;

    public YJBaseDialog(@NonNull Context context) {
        // Uses the transparent login dialog style, resolved by name at runtime.
        this(context, ResLoader.get(context).style("yj_LoginDialog_Transparent"));
    }

    public YJBaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Touches outside the window never close the dialog; every constructor sets this.
        setCanceledOnTouchOutside(false);
    }

    protected YJBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the layout resource that onCreate inflates.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called once from onCreate after the content view is set, so views can be found from the
     * inflated root or through the dialog.
     */
    protected abstract void setupView(View view);

    /**
     * Any value above 0 is applied as the window animation style; the default 0 leaves the theme
     * animation in place.
     */
    protected int getWindowAnimationsId() {
        return 0;
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return getDefaultLayoutParams();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindowAnimationsId() > 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the size comes only from getLayoutParams in the next
        // step.
        View view = inflater.inflate(getContentLayoutId(), null);
        setContentView(view, getLayoutParams());
        setupView(view);
    }

    protected final ITheme getSDKTheme() {
        return YJThemeFactory.get();
    }

    /**
     * 设置标题文字
     */
    protected final void setTitleText(String title) {
        int titleId = getTitleId();
        // The id is 0 when loadId cannot resolve the name, and the lookup can also return null;
        // either way the title is left unchanged.
        if (titleId > 0 && findViewById(titleId) != null) {
            ((TextView) findViewById(titleId)).setText(title);
        }
    }

    /**
     * 设置标题文字
     */
    protected final void setTitleText(int resId) {
        // resId must be a real string resource; getString throws if it cannot be found.
        setTitleText(mContext.getString(resId));
    }

    /**
     * 标题logo是否显示,由SDK配置
     */
    public boolean isHideLogo() {
        // Reads integer meta-data YJSDK_LOGO_SHOW, using 1 when it is absent, and returns true
        // only when the value equals 1.
        int isShowLogo = Utils.getIntFromMetaData(getActivity(), "YJSDK_LOGO_SHOW", 1);
        return isShowLogo == 1;
    }

    /**
     * 隐藏或显示标题logo
     */
    protected final void showLogo(boolean show) {
        int logoId = getLogoId();
        // Skipped when the logo id is 0 or the view is not in this layout; when present, the logo
        // and the title text are toggled in opposite directions.
        if (logoId != 0 && findViewById(logoId) != null) {
            if (show) {
                updateTitle(logoId, View.VISIBLE, View.GONE);
            } else {
                updateTitle(logoId, View.GONE, View.VISIBLE);
            }
        }
    }

    private void updateTitle(int logoId, int logoVisibility, int titleVisibility) {
        findViewById(logoId).setVisibility(logoVisibility);
        int titleId = getTitleId();
        View textView = findViewById(titleId);
        // The title id may be 0 or absent from the layout, so only the logo visibility is
        // guaranteed to change.
        if (titleId > 0 && textView != null) {
            textView.setVisibility(titleVisibility);
        }
    }

    /**
     * 标题textview布局的id
     */
    protected int getTitleId() {
        return loadId("yj_tv_dialog_title");
    }

    /**
     * 标题logo布局的id
     */
    protected int getLogoId() {
        return loadId("gr_dialog_title_bar_button");
    }

    /**
     * 标题左边的按钮Id
     */
    protected int getLeftButtonId() {
        return loadId("gr_dialog_title_bar_button_left");
    }

    /**
     * 标题右边的按钮Id
     */
    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }


    /**
     * 显示关闭按钮：-1取左边按钮，其它取右边按钮，另一个隐藏
     */
    protected final View getCloseButton(View view, int button) {
        View closeBtn;
        // Any value other than LEFT_BUTTON selects the right button; either way the other button
        // is hidden. Both ids must exist in the view, or the calls here throw.
        if (button == LEFT_BUTTON) {
            closeBtn = view.findViewById(getLeftButtonId());
            view.findViewById(getRightButtonId()).setVisibility(View.GONE);
        } else {
            closeBtn = view.findViewById(getRightButtonId());
            view.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        }
        closeBtn.setVisibility(View.VISIBLE);
        return closeBtn;
    }

    /**
     * 获取layout布局文件的id
     *
     * @param layoutName layoutName
     */
    @Override
    public final int loadLayout(String layoutName) {
        return ResLoader.get(getContext()).layout(layoutName);
    }

    /**
     * 获取id
     */
    @Override
    public final int loadId(String idName) {
        int layoutId = 0;
        try {
            // A name that cannot be resolved makes the lookup throw; the exception is dropped and
            // 0 is returned, which the title and logo helpers treat as no view.
            layoutId = ResLoader.get(getContext()).id(idName);
        } catch (Exception e) {
        }
        return layoutId;
    }

    /**
     * 获取图片资源id
     */
    @Override
    public final int loadDrawable(String drawableName) {
        return ResLoader.get(getContext()).drawable(drawableName);
    }

    /**
     * 获取样式id
     */
    @Override
    public final int loadStyle(String styleName) {
        return ResLoader.get(getContext()).style(styleName);
    }

    /**
     * 获取字符串资源id
     */
    @Override
    public final int loadString(String stringName) {
        int strId = 0;
        try {
            // Like loadId, a name that cannot be resolved yields 0 instead of an exception.
            strId = ResLoader.get(getContext()).string(stringName);
        } catch (Exception e) {
        }
        return strId;
    }

    /**
     * 获取颜色id
     */
    @Override
    public final int loadColor(String colorName) {
        return ResLoader.get(getContext()).color(colorName);
    }

    /**
     * 获取尺寸资源id
     */
    @Override
    public final int loadDimen(String dimenName) {
        return ResLoader.get(getContext()).dimen(dimenName);
    }

    /**
     * 获取动画id
     */
    @Override
    public final int loadAnim(String animName) {
        return ResLoader.get(getContext()).anim(animName);
    }

    /**
     * 获取字符串资源
     */
    @Override
    public final String getString(String strId) {
        // Resolves the name to an id first; if it cannot be resolved, the id is 0 and the
        // framework call fails.
        return mContext.getString(loadString(strId));
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
    }

    @Override
    public void sendAction(int type, Bundle bundle) {
        if (actionListener != null){
            // Passes this dialog as the source, so the listener can answer through
            // notifyDataChanged.
            actionListener.handleAction(type, this, bundle);
        }
    }

    @Override
    public int getType() {
        return -10;
    }

    /**
     * 获取默认的布局LayoutParams
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParams(){
        // Landscape is detected by width greater than height; a square screen counts as portrait.
        WindowManager windowManager = getActivity().getWindowManager();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (screenWidth > screenHeight) {//横屏
            // In landscape the width is 90 percent of the screen height, e.g. a 1920x1080 display
            // gives (int)(1080 * 0.9f) = 972 pixels wide.
            return new RelativeLayout.LayoutParams((int) (screenHeight * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // In portrait the width fills the parent; the height wraps its content in both cases.
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 横、竖屏配置参数，-2代表wrap_content，-1代表match_parent
     * @param landWidthScale 横屏时宽度与屏幕高度的比值
     * @param landHeightScale 横屏时高度与屏幕宽度的比值
     * @param vLandPadding 横屏时纵向Padding
     * @param hLandPadding 横屏时横向Padding
     * @param portWidthScale 竖屏时宽度与屏幕宽度的比值
     * @param portHeightScale 竖屏时高度与屏幕高度的比值
     * @param vPortPadding 竖屏时纵向Padding
     * @param hPortPadding 竖屏时横向Padding
     */
    public Window getWindow(float landWidthScale, float landHeightScale, int vLandPadding, int hLandPadding, float portWidthScale, float portHeightScale, int vPortPadding, int hPortPadding) {
        WindowManager windowManager = getActivity().getWindowManager();
        // Landscape width is derived from screen height and landscape height from screen width,
        // the reverse of portrait.
        Window dialogWindow = getWindow();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (screenWidth > screenHeight) {//横屏
            // The padding goes on the decor view, with the horizontal values on the left and right
            // and the vertical values on the top and bottom.
            dialogWindow.getDecorView().setPadding(hLandPadding,vLandPadding,hLandPadding,vLandPadding);
            android.view.WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // Example for a 1920x1080 landscape screen: landWidthScale 0.8 gives 864 and
            // landHeightScale -2 gives WRAP_CONTENT.
            attributes.width = getSize(screenHeight, landWidthScale);
            attributes.height = getSize(screenWidth, landHeightScale);
            dialogWindow.setAttributes(attributes);
        } else {
            dialogWindow.getDecorView().setPadding(hPortPadding,vPortPadding,hPortPadding,vPortPadding);
            android.view.WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = getSize(screenWidth, portWidthScale);
            attributes.height = getSize(screenHeight, portHeightScale);
            dialogWindow.setAttributes(attributes);
        }
        return dialogWindow;
    }

    private int getSize(int contentSize,float scale){
        // -2 and -1 are compared exactly as sentinels for WRAP_CONTENT and MATCH_PARENT; any other
        // scale multiplies the size and drops the fraction.
        if (scale == -2){
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }else if (scale == -1){
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            return (int) (contentSize * scale);
        }
    }

    /**
     * 修改背景alpha
     */
    public void setBackGroundAlpha(float bgAlpha){
        Utils.setBackGroundAlpha(this,getActivity(),bgAlpha);
    }

    /**
     * 设置窗口全屏标志
     */
    public void applyDialogCompat(){
        // On API 19 and above the window gets FLAG_FULLSCREEN; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 获取activty对象
     */
    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        return (Activity) mContext;
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public void close() {
        // Dismisses through the overridden dismiss, so unregistering and the dismiss listener
        // still run.
        dismiss();
    }

    @Override
    public boolean allowAccess() {
        //dialog默认不可判断访问
        return false;
    }

    protected void showCustomerDialog(){
        sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG,null);
    }

    @Override
    public void show() {
        // Registered before the window appears, so ActionContainerSet holds every dialog while it
        // is shown.
        ActionContainerSet.get().add(this);
        super.show();
    }

    @Override
    public void dismiss() {
        ActionContainerSet.get().remove(this);
        // The listener is called after the window is dismissed and gets this dialog with the
        // current buttonId.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss(this,buttonId);
        }
    }

    public IDismissListener getCloseListener() {
        return dismissListener;
    }

    public void setCloseListener(IDismissListener closeListener) {
        this.dismissListener = closeListener;
    }

    /**
     * 关闭Dialog及其父容器
     */
    protected void closeWithParent(){
        // The parent closes first, then this dialog; without a parent only this dialog closes.
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
        close();
    }
}
