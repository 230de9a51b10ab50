/*
 * Builds the floating-window menu popup in one of two shapes and routes item clicks either to SDK
 * actions or to in-app pages. Depending on the show mode, getMenuLayout inflates either a dialog
 * layout (close button, account name, tip strip) or a theme-chosen drawer layout. The left and
 * right view getters then bind the item buttons by side-specific ids. setupView wires the
 * listeners and fills menuList, which maps menu item ids to their buttons; refreshView, initItem
 * and updateItemStatus all go through that map, and every tip change recomputes the float view's
 * red point from all mapped items.
 */
package com.selvora.mobile.floatView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.Constants;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.theme.YJThemeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Sdk默认浮窗菜单显示类
 * <p>
 * Function: 初始化浮窗菜单视图，并处理其中的菜单点击事件
 * <p>
 */
public class YJMenu extends BaseMenu {
    /* for dialog */
    protected View mBtnClose;
    /**
     * These views exist only in dialog mode and are set by getDialogView; in drawer mode they stay
     * null.
     */
    protected TextView tvAccount;
    protected LinearLayout gzhInfoTipLL;
    protected TextView gzhTitle;

    protected View mRbtnHomepage;
    protected View mRbtnMSG;
    protected View mRbtnGift;
    protected View mRbtnDownload;
    protected RadioGroup mRGroup;
    protected View mRbtnGzh;

    /**
     * Holds the last bundle passed to setExtra; refreshView reads its "wxgzh_title_info" string to
     * decide whether the tip strip shows.
     */
    protected Bundle extra;

    /**
     * Maps item ids to buttons and is created lazily by initMenus; while it is null, getMenuItem
     * returns null and item updates do nothing.
     */
    private Map<Integer, View> menuList;

    public YJMenu(Context context, PopupWindow.OnDismissListener listener, IFloatView floatView, int type) {
        super(context, listener, floatView, type);
    }

    public YJMenu(Context context, PopupWindow.OnDismissListener listener, IFloatView floatView, int type, int showMode) {
        super(context, listener, floatView, type, showMode);
    }

    @Override
    public void setExtra(Bundle extra) {
        this.extra = extra;
        // extra is stored before this call because refreshView reads it immediately.
        refreshView();
    }

    @Override
    protected View getLeftMenuView() {
        // Both side getters share one layout and differ only in the "_left"/"_right" id suffix, so
        // whichever runs last decides which buttons the fields and menuList point to.
        View view = getMenuLayout();
        mRGroup = view.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_left"));
        mRbtnHomepage = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_left"));
        mRbtnMSG = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_left"));
        mRbtnGift = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_left"));
        mRbtnDownload = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_left"));
        mRbtnGzh = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_left"));
        return view;
    }

    @Override
    protected View getRightMenuView() {
        View view = getMenuLayout();
        mRGroup = view.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_right"));
        mRbtnHomepage = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_right"));
        mRbtnMSG = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_right"));
        mRbtnGift = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_right"));
        mRbtnDownload = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_right"));
        mRbtnGzh = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_right"));
        return view;
    }

    protected View getMenuLayout() {
        View view;
        // Dialog mode ignores locationType; drawer mode asks the theme for the layout that matches
        // this menu's side.
        if (getShowMode() == MODE_DIALOG) {
            view = getDialogView();
        } else {
            view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(YJThemeFactory.get().floatViewMenu(locationType)), null, false);
        }
        return view;
    }

    protected View getDialogView() {
        View view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(getDialogLayoutName()), null, false);
        mBtnClose = view.findViewById(ResLoader.get(context).id("yj_new_float_dialog_btn_close"));
        tvAccount = view.findViewById(ResLoader.get(context).id("yj_new_float_dialog_text_account_name"));
        gzhInfoTipLL = view.findViewById(ResLoader.get(context).id("ll_gzh_gg_layout"));
        gzhTitle = view.findViewById(ResLoader.get(context).id("ll_gzh_tv_foucsed_red"));
        // This fills the account name and tip strip as soon as the dialog views exist. The item
        // buttons are not in menuList yet, so the initItem calls inside find no view and change
        // nothing.
        refreshView();
        return view;
    }

    protected String getDialogLayoutName() {
        // This always asks the theme for entry 0, whatever locationType is, so both sides share
        // one dialog layout.
        return YJThemeFactory.get().floatViewMenu(0);
    }

    @Override
    protected void afterInit() {
        // A dialog-mode popup neither closes on outside touches nor takes focus; drawer mode keeps
        // the base settings.
        if (getShowMode() == MODE_DIALOG) {
            setOutsideTouchable(false);
            setFocusable(false);
        }
    }

    @Override
    protected void setupView() {
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnMSG.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnGzh.setOnClickListener(this);
        mRbtnDownload.setOnClickListener(this);
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }
        if (gzhInfoTipLL != null) {
            gzhInfoTipLL.setOnClickListener(this);
        }

        // initMenus must run before initItem, because initItem looks up its button in menuList.
        initMenus();
        initItem(IFloatView.MENU_ITEM_WEIXIN);
        initItem(IFloatView.MENU_ITEM_ACCOUNT);
    }

    protected Map<Integer, View> initMenus() {
        if (menuList == null) {
            menuList = new HashMap<>();
        }
        // The map is refilled from the current fields on every call, so later calls rebind ids to
        // whatever buttons the last view getter found; customer service maps to mRbtnDownload.
        menuList.put(IFloatView.MENU_ITEM_ACCOUNT, mRbtnHomepage);
        menuList.put(IFloatView.MENU_ITEM_MESSAGE, mRbtnMSG);
        menuList.put(IFloatView.MENU_ITEM_GIFT, mRbtnGift);
        menuList.put(IFloatView.MENU_ITEM_CUSTOMER_SERVICE, mRbtnDownload);
        menuList.put(IFloatView.MENU_ITEM_WEIXIN, mRbtnGzh);
        return menuList;
    }

    @Override
    public void refreshView() {
        if (tvAccount != null) {
            tvAccount.setText(YJState.get().getUname());
        }
        // The tip strip shows only when a bundle is set and its "wxgzh_title_info" is non-empty; a
        // missing bundle, a missing key or "" hides it.
        if (gzhTitle != null && extra != null && !TextUtils.isEmpty(extra.getString("wxgzh_title_info"))) {
            gzhInfoTipLL.setVisibility(View.VISIBLE);
            gzhTitle.setText(extra.getString("wxgzh_title_info"));
        } else {
            if (gzhInfoTipLL != null) {
                gzhInfoTipLL.setVisibility(View.GONE);
            }
        }

        // Only these two items are resynced from floatView on refresh; the others keep their
        // current state.
        initItem(IFloatView.MENU_ITEM_WEIXIN);
        initItem(IFloatView.MENU_ITEM_ACCOUNT);
    }

    /**
     * Copies one item's visibility and tip state from floatView onto its button. An id absent from
     * menuList is skipped by the null checks in setVisible and changeTipStatus.
     */
    protected void initItem(int id) {
        setVisible(getMenuItem(id), floatView.getMenuVisible(id));
        updateItemStatus(id, floatView.getMenuStatus(id));
    }

    @Override
    public void onClick(View v) {
        // The YJSDK_GAME_TYPE manifest meta-data is read on every click: a value of 1 sends SDK
        // actions, and any other value opens the inner page view instead.
        boolean isH5 = Utils.getIntFromMetaData(context, "YJSDK_GAME_TYPE") == 1;
        if (isH5) {
            // The isAutoClose flag comes from the base class; when it is set, the menu is
            // dismissed before any action is sent.
            if (isAutoClose) {
                dismiss();
            }
            // An id of 0 means v is not a mapped item, such as the close button or the tip strip,
            // and its tip is then left alone.
            int id = getMenuItemByView(v);
            if (v == mRbtnHomepage) {
                sendAction(ActionCode.ACTION_SHOW_HOME_DIALOG, null);
            } else if (v == mRbtnMSG) {
                sendAction(ActionCode.ACTION_SHOW_MAIL_DIALOG, null);
            } else if (v == mRbtnGift) {
                sendAction(ActionCode.ACTION_SHOW_GIFT_DIALOG, null);
            } else if (v == mRbtnDownload) {
                sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
            } else if (mBtnClose != null && v == mBtnClose) {
                close();
            } else if (v == mRbtnGzh) {
                sendAction(ActionCode.ACTION_SHOW_WXGZH_DIALOG, null);
            } else if (v == gzhInfoTipLL) {
                // The tip strip forwards the click to the button, so onClick runs again with
                // mRbtnGzh; that second pass sends the action and clears the tip.
                mRbtnGzh.performClick();
            }

            // After a mapped item is used, its tip is cleared in floatView's stored status and on
            // the button, which also recomputes the red point.
            if (v != null && id != 0) {
                floatView.changeMenuStatus(id, false);
                updateItemStatus(id, false);
            }
        } else {
            YJInnerViewOperator.getInstance().toShowView(context, -1, 600, null);

            // Each page button sets the shared YJState pageIndex for the page to open; the tip
            // strip and its button send the action instead.
            if (v == mRbtnHomepage) {
                YJState.get().pageIndex = Constants.FRAGMENT_HOMEPAGE;
            } else if (v == mRbtnMSG) {
                YJState.get().pageIndex = Constants.FRAGMENT_MSG;
            } else if (v == mRbtnGift) {
                YJState.get().pageIndex = Constants.FRAGMENT_GIFT;
            } else if (v == mRbtnDownload) {
                YJState.get().pageIndex = Constants.FRAGMENT_DOWNLOAD;
            } else if (v == mRbtnGzh || v == gzhInfoTipLL) {
                sendAction(ActionCode.ACTION_SHOW_WXGZH_DIALOG, null);
            }
            // Every click in this branch dismisses the menu and reports HANDLER_POPDISMISS with
            // false through the float view's touch listener.
            dismiss();
            floatView.getFloatViewTouchListener().isFloatHint(false, Constants.HANDLER_POPDISMISS);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (getShowMode() == MODE_DIALOG) {
            // Only dialog mode dims the window behind the popup, to 0.9 alpha, and only after it
            // is shown.
            setWindowBackgroundAlpha(0.9f);
        }
    }

    @Override
    public void updateItemStatus(int id, boolean isShow) {
        // Resolves the item id to its button through menuList; unknown ids reach changeTipStatus
        // as null and are ignored.
        changeTipStatus(getMenuItem(id), isShow);
    }

    protected View getMenuItem(int id) {
        return menuList != null ? menuList.get(id) : null;
    }

    protected int getMenuItemByView(View v) {
        // Scans the map comparing by identity; a null or unmapped view yields 0.
        if (menuList != null) {
            for (Map.Entry<Integer, View> entry : menuList.entrySet()) {
                if (v != null && v == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    protected final void changeTipStatus(View v, boolean isShow) {
        // Only TipRadioButton items carry a tip; any other view, or a missing item, returns
        // without touching the red point.
        if (v == null || !(v instanceof TipRadioButton)) {
            return;
        }
        ((TipRadioButton) v).changeTipStatus(isShow);
        updateFloatViewRedTip();
    }

    private void updateFloatViewRedTip() {
        if (menuList == null || menuList.size() <= 0) {
            return;
        }
        // The red point is on when at least one mapped TipRadioButton shows its tip. For example,
        // a gift tip on with all others off gives true; an empty or missing map leaves the red
        // point unchanged.
        boolean isShow = false;
        for (View mv : menuList.values()) {
            if (mv != null && mv instanceof TipRadioButton && ((TipRadioButton) mv).isShowTip()) {
                isShow = true;
                break;
            }
        }
        floatView.setRedPoint(isShow);
    }

    @Override
    public void setItemVisible(int id, boolean isShow) {
        setVisible(getMenuItem(id), isShow);
    }

    protected final void setVisible(View v, boolean isShow) {
        if (v == null) {
            return;
        }
        // Hidden items use GONE, so they take no space in the layout; null views are ignored.
        if (isShow) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }
}
