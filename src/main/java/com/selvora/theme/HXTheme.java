/*
 * Supplies the HX variant of the SDK theme. It subclasses ThemeController and replaces only the
 * login, registration and customer-service layout names with hx_ ones and swaps the
 * progress-dialog drawables and text color. Every other layout and size answer is inherited.
 */
package com.selvora.theme;

import android.content.Context;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.floatView.IMenu;

public class HXTheme extends ThemeController {

    /**
     * Keep this exact (Context, IPresenter) signature public, because the factory's reflective
     * creation looks up a constructor with precisely these parameter types.
     */
    public HXTheme(Context context, IPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public String getThemeName() {
        return "HX";
    }

    @Override
    public String loginLayout() {
        return "hx_theme_login";
    }

    @Override
    public String registerLayout(int registerMode) {
        // 100: fast registration; anything else: phone registration
        if (100 == registerMode) {
            return "hx_theme_register";
        } else {
            return "hx_theme_register_phone";
        }
    }

    @Override
    public String customerServiceLayout() {
        return "hx_theme_service";
    }

    @Override
    public int getProgressBackground() {
        return getResource().drawable("yj_custom_bg_progress");
    }

    @Override
    public int getProgressTextColor() {
        // Returns a platform color resource id directly instead of resolving a named color through
        // getResource() as the base class does.
        return android.R.color.white;
    }

    @Override
    public int getProgressIcon() {
        return getResource().drawable("yj_custom_icon_loading");
    }

    @Override
    public int getFloatViewMenuMode() {
        return IMenu.MODE_DIALOG;
    }
}
