/*
 * Floating menu that adds a wallet button to the items of the YJMenu base. The side-specific
 * menu-view getters find that button in the inflated layout, and initMenus registers it under
 * MENU_ITEM_WALLET. setupView and refreshView apply initItem to it. onClick handles the wallet and
 * close buttons itself and passes every other view to the base.
 */
package com.selvora.sdk.floatView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.selvora.common.ResLoader;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.YJMenu;
import com.selvora.sdk.IPromotionUI;
import com.selvora.sdk.PromotionActionCode;

import java.util.Map;

/**
 * 悬浮窗菜单
 */
public class YJPromotionMenu extends YJMenu {

    // 钱包按钮
    private RadioButton mRbtnWallet;

    public YJPromotionMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int menuId) {
        super(context, dismissListener, floatView, menuId);
    }

    public YJPromotionMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int menuId, int showMode) {
        super(context, dismissListener, floatView, menuId, showMode);
    }

    @Override
    protected View getMenuLayout() {
        View view;
        // Dialog mode takes the base's dialog view. Other modes inflate the left or right
        // background layout, chosen by locationType.
        if (getShowMode() == MODE_DIALOG) {
            view = getDialogView();
        } else {
            String layoutName = locationType == POPSHOW_RIGHT ? "yj_pro_floatview_right_bg" : "yj_pro_floatview_left_bg";
            view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(layoutName), null, false);
        }
        return view;
    }

    @Override
    protected View getLeftMenuView() {
        View v = super.getLeftMenuView();
        // Each side's layout has its own wallet button id, and whichever getter runs last decides
        // which button mRbtnWallet holds.
        mRbtnWallet = (RadioButton) v.findViewById(ResLoader.get(context).id("yj_rbtn_float_wallet_left"));
        return v;
    }

    @Override
    protected View getRightMenuView() {
        View v = super.getRightMenuView();
        mRbtnWallet = (RadioButton) v.findViewById(ResLoader.get(context).id("yj_rbtn_float_wallet_right"));
        return v;
    }

    @Override
    protected Map<Integer, View> initMenus() {
        Map<Integer, View> imgMenus = super.initMenus();
        // Adds the wallet button to the base's item map under the same key that initItem later
        // receives.
        imgMenus.put(IPromotionUI.MENU_ITEM_WALLET, mRbtnWallet);
        return imgMenus;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        initItem(IPromotionUI.MENU_ITEM_WALLET);
    }

    @Override
    public void onClick(View v) {
        // Outside dialog mode, the menu is dismissed on any click before the action runs.
        if (getShowMode() != MODE_DIALOG) {
            // 非弹框模式点击一次自动的dismiss
            dismiss();
        }
        if (v == mRbtnWallet) {
            sendAction(PromotionActionCode.ACTION_REQUEST_GOTO_MY_WALLET, null);
        } else {
            // mBtnClose can be null, so it is checked before the identity comparison.
            if (mBtnClose != null && v == mBtnClose) {
                close();
            } else {
                // 调用基类点击
                super.onClick(v);
            }
        }
    }

    @Override
    protected void setupView() {
        // mRbtnWallet is used here, so one of the menu-view getters must have found it before
        // setupView runs.
        mRbtnWallet.setOnClickListener(this);
        super.setupView();
        initItem(IPromotionUI.MENU_ITEM_WALLET);
    }

    @Override
    protected String getDialogLayoutName() {
        return "yj_pro_view_floatview_menu_dialog";
    }
}
