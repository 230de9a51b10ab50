package com.selvora.mobile.widget;

import android.widget.PopupWindow;

/**
 * 浮标使用的 PopupWindow 基类(minSdk 23 起 PopupWindow 已自带 setClippingEnabled/isClippingEnabled)
 */
public class YJFixedPopupWindow extends PopupWindow {

    /**
     * Adds no behavior and only calls the plain PopupWindow constructor.
     */
    public YJFixedPopupWindow() {
        super();
    }
}
