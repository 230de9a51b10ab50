/*
 * Acts as the default theme and as the base class for other themes. It answers every ITheme query,
 * mostly with fixed yj_ layout names, and resolves progress-dialog resources to ints through a
 * ResLoader built from the stored Context. Subclasses such as HXTheme override single getters.
 * floatViewMenu reads the overridable getFloatViewMenuMode, so a subclass that changes the mode
 * also changes which menu layout name comes back. The Context must be supplied through the public
 * constructor before any resource or size getter runs.
 */
package com.selvora.theme;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.YJFloatView;
import com.selvora.mobile.utils.Utils;

public class ThemeController implements ITheme {

    /**
     * Read by getResource and getProgressSize, so every resource or size answer depends on this
     * context.
     */
    protected Context context;
    protected IPresenter iPresenter;
    /**
     * Progress dialog size in dp. getProgressSize passes these values through Utils.dip2px on
     * every call rather than caching a result.
     */
    private final static int BACKGROUND_WIDTH = 255;
    private final static int BACKGROUND_HEIGHT = 80;

    /**
     * Private so that every instance, including subclass instances, must be built through the
     * two-argument constructor and so always has a context field set.
     */
    private ThemeController() {
    }

    public ThemeController(Context context, IPresenter iPresenter) {
        this.context = context;
        this.iPresenter = iPresenter;
    }

    @Override
    public String getThemeName() {
        return "Def";
    }

    @Override
    public IFloatView getFloatView() {
        // Delegates to YJFloatView.getInstance and holds no float view of its own, so themes do
        // not differ here unless they override this method.
        return YJFloatView.getInstance();
    }

    @Override
    public String floatViewMenu(int direction) {
        // The mode is read through the overridable getter. A dialog mode returns immediately and
        // direction is ignored. Otherwise only POPSHOW_RIGHT picks the right-hand background, and
        // every other direction value falls through to the left one.
        int mode = getFloatViewMenuMode();
        // 101: dialog menu mode; 10003: float view docked on the right
        if (mode == IMenu.MODE_DIALOG) {
            return "yj_view_floatview_menu_dialog";
        }
        else if (direction == IMenu.POPSHOW_RIGHT) {
            return "yj_floatview_right_bg";
        }
        return "yj_floatview_left_bg";
    }

    @Override
    public int getFloatViewMenuMode() {
        return IMenu.MODE_DIALOG;
    }

    @Override
    public int getProgressLayout() {
        return getResource().layout("yj_view_progress");
    }

    @Override
    public int getProgressIcon() {
        return getResource().drawable("yj_progressdialog_icon");
    }

    @Override
    public int getProgressBackground() {
        return getResource().drawable("yj_head_bg");
    }

    @Override
    public int getProgressAnim() {
        // Returns 0 rather than a looked-up resource, and no ResLoader call happens here.
        return 0;
    }

    @Override
    public int getProgressTextColor() {
        return getResource().color("yj_default_text_color");
    }

    @Override
    public int[] getProgressSize() {
        // The result is ordered {width, height}, so callers index [0] for width and [1] for
        // height. Each comes from Utils.dip2px with this theme's context.
        int width = Utils.dip2px(context, BACKGROUND_WIDTH);
        int height = Utils.dip2px(context, BACKGROUND_HEIGHT);
        return new int[]{width, height};
    }

    @Override
    public String bulletinLayout() {
        return "yj_annouce_dialog";
    }

    @Override
    public String loginWelcomeLayout() {
        return "yj_view_login_welcome_toast";
    }

    @Override
    public String accountShowLayout() {
        return "yj_view_account_show";
    }

    @Override
    public String bindAccountLayout() {
        return "yj_view_bound_account_list";
    }

    @Override
    public String findPwdLayout() {
        return "yj_view_findpwd";
    }

    @Override
    public String forgetPwdLayout() {
        return "yj_forgetpwd";
    }

    @Override
    public String customerServiceLayout() {
        return "yj_kefu";
    }

    @Override
    public String loginLayout() {
        return "yj_login";
    }

    @Override
    public String registerLayout(int registerMode) {
        // 100: fast registration; anything else: phone registration
        if (100 == registerMode) {
            return "yj_register";
        } else {
            return "yj_view_register_phone";
        }
    }

    @Override
    public String messageTipsLayout() {
        return "yj_view_msg_tips_dialog";
    }

    @Override
    public String setPwdLayout() {
        return "yj_setpwd";
    }

    @Override
    public String welcomeLayout() {
        return "yj_view_welcome";
    }

    @Override
    public String bindPhoneLayout() {
        return "yj_bindingphone";
    }

    @Override
    public String changePwdLayout() {
        return "yj_changepwd";
    }

    @Override
    public String exitLayout() {
        return "yj_exit_fragment";
    }

    @Override
    public String realNameLayout() {
        return "yj_fcm";
    }

    @Override
    public String giftLayout() {
        return "yj_gift";
    }

    @Override
    public String giftDetailLayout() {
        return "yj_gift_fragment_detail";
    }

    @Override
    public String giftCodeLayout() {
        return "yj_getgiftcode_pop";
    }

    @Override
    public String homeLayout() {
        return "yj_homepage";
    }

    @Override
    public String mailLayout() {
        return "yj_msg";
    }

    @Override
    public String mailDetailLayout() {
        return "yj_personcenter_msg_fragment";
    }

    @Override
    public String onlineServiceLayout() {
        return "yj_online_service";
    }

    @Override
    public String payLayout(String sdkName) {
        // Matching is exact and case-sensitive. For example, "Vivosdk" gives the vivo frame but
        // "vivosdk" gives the default. The TextUtils.isEmpty check comes first, so equals is never
        // called on null, and null or empty also yields the default frame.
        String layoutName;
        if (!TextUtils.isEmpty(sdkName)) {
            if (sdkName.equals("Xiaomisdk")) {
                layoutName = "yj_pay_frame_xiaomi";
            } else if (sdkName.equals("Huaweisdk")) {
                layoutName = "yj_pay_frame_huawei";
            } else if (sdkName.equals("YSDK")) {
                layoutName = "yj_pay_frame_ysdk";
            } else if (sdkName.equals("Vivosdk")) {
                layoutName = "yj_pay_frame_vivo";
            } else if (sdkName.equals("Opposdk")) {
                layoutName = "yj_pay_frame_oppo";
            } else {
                layoutName = "yj_pay_frame_default";
            }
        } else {
            layoutName = "yj_pay_frame_default";
        }
        return layoutName;
    }

    @Override
    public String agreementLayout() {
        return "yj_register_agreement";
    }

    @Override
    public String tipLayout() {
        return "yj_tip_dialogfragment";
    }

    @Override
    public String gzhLayout() {
        return "hx_view_gzh";
    }

    /**
     * Declared final so that subclasses cannot redirect resource lookup. Each call asks
     * ResLoader.get with the stored context, and HXTheme's drawable getters use the same path.
     */
    protected final ResLoader getResource() {
        return ResLoader.get(context);
    }
}
