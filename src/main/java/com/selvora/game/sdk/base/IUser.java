/*
 * Contract for the user plugin, plugin type 1, which covers login, account switching, logout, exit
 * and extra data, plus hooks for gift codes, real-name and anti-addiction. Each of the ten METHOD_
 * constants spells the name of the matching method, which is the form BaseUser.call checks against
 * a plugin's supported-method list.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJUserExtraData;

public interface IUser extends IPlugin {

    String METHOD_LOGIN = "login";

    String METHOD_LOGIN_CUSTOM = "loginCustom";

    String METHOD_SWITCH_LOGIN = "switchLogin";

    String METHOD_SHOW_ACCOUNT = "showAccountCenter";

    String METHOD_LOGOUT = "logout";

    String METHOD_SUBMIT_EXTRA_DATA = "submitExtraData";

    String METHOD_EXIT = "exit";

    String METHOD_POST_GIFT = "postGiftCode";

    String METHOD_REAL_NAME_AUTH = "realNameRegister";

    String METHOD_QUERY_ANTI_ADDICTION = "queryAntiAddiction";

    int PLUGIN_TYPE = 1;

    void login(Activity activity);

    void loginCustom(String data);

    void switchLogin(Activity activity);

    boolean showAccountCenter();

    void logout(Activity activity);

    void submitExtraData(Activity activity, YJUserExtraData extra);

    void exit(Activity activity);

    void postGiftCode(String giftCode);

    void realNameRegister();

    void queryAntiAddiction();

    void init(IPresenter presenter);

    void reset();

    IActivityListener getActivityListener();

    IUI getOwnerUI();

    String getPluginName();
}
