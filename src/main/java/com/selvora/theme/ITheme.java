/*
 * Declares everything a theme must supply to the SDK's UI: the float view plus its menu layout and
 * mode, the progress dialog's layout, icon, background, animation, text color and pixel size as
 * ints, and the names of the screen layouts as Strings. Screen layouts are answered by name, while
 * progress resources are answered as ints that implementations resolve themselves; ThemeController
 * resolves them through ResLoader.
 */
package com.selvora.theme;

import com.selvora.mobile.floatView.IFloatView;

public interface ITheme {

    String getThemeName();

    IFloatView getFloatView();

    /**
     * In ThemeController, direction only matters when the menu mode is not the dialog mode; in
     * dialog mode it is ignored.
     */
    String floatViewMenu(int direction);

    int getFloatViewMenuMode();

    /**
     * 获取progressView布局
     * @return
     */
    int getProgressLayout();

    /**
     * 获取进度图标布局
     * @return
     */
    int getProgressIcon();

    /**
     * 获取进度框背景
     * @return
     */
    int getProgressBackground();

    /**
     * 获取进度图标动画
     * @return
     */
    int getProgressAnim();

    /**
     * 获取进度文字颜色
     * @return
     */
    int getProgressTextColor();

    /**
     * 获取progressview大小尺寸
     * @return
     */
    int[] getProgressSize();

    /**
     * 公告
     */
    String bulletinLayout();

    /**
     * loginWelcome
     */
    String loginWelcomeLayout();

    String accountShowLayout();

    String bindAccountLayout();

    String findPwdLayout();

    String forgetPwdLayout();

    String customerServiceLayout();

    String loginLayout();

    /**
     * In both implementations, the value 100 selects one registration layout and any other value
     * selects the phone-registration layout.
     */
    String registerLayout(int registerMode);

    String messageTipsLayout();

    String setPwdLayout();

    String welcomeLayout();

    String bindPhoneLayout();

    String changePwdLayout();

    String exitLayout();

    String realNameLayout();

    String giftLayout();

    String giftDetailLayout();

    String giftCodeLayout();

    String homeLayout();

    String mailLayout();

    String mailDetailLayout();

    String onlineServiceLayout();

    String agreementLayout();

    /**
     * ThemeController accepts null or empty here and answers with its default pay layout.
     */
    String payLayout(String sdkName);

    String tipLayout();

    String gzhLayout();
}
