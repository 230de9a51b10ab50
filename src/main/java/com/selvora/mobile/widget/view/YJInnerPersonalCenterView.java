/*
 * Embedded personal centre that can show one of several pages: account, messages, gifts, or a
 * hand-off to customer service. The page is chosen in a posted runnable once the page index is
 * readable. Every page goes through setPage, which swaps the content and rebinds the close button.
 * Requests go out through sendAction, and their results come back through notifyDataChanged by
 * action code: 204 fills the message adapter and 206 mounts YJChildGiftFragment. Child pages
 * update this view through updateBindPhoneView and updateRealNameVerifyView.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.fragment.YJMsgAdapter;
import com.selvora.mobile.fragment.personalcenter.YJChildGiftFragment;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.util.List;

/**
 * 内嵌的个人中心(600)。显示哪一页由 YJState.pageIndex 决定:10009 账号(同 YJHomeDialogFragment),
 * 10010 消息(204/205),10011 礼包(206,领取 207 由 YJChildGiftFragment 发送),10012 客服(119)。
 * 调用方在 toShowView 返回后才设置 pageIndex,所以在随后的主线程消息里读取。
 */
public class YJInnerPersonalCenterView extends YJBaseInnerView implements View.OnClickListener {

    private View mCloseBtn;
    private Button mLogoutBtn;
    private LinearLayout mChangePwdLayout, mBindPhoneLayout, mFcmLayout;
    private TextView mBindPhoneStatus, mFcmStatus;

    private View mMsgProgress;
    private ListView mMsgList;
    private ViewGroup mMsgDetail;

    private View mGiftProgress;
    private RelativeLayout mGiftContainer;
    private YJChildGiftFragment mGiftFragment;

    /**
     * Outlives page swaps, so one adapter serves both the 204 result and the item clicks.
     */
    private final YJMsgAdapter mMsgAdapter = new YJMsgAdapter(this);


    public YJInnerPersonalCenterView(Activity activity, View groupView) {
        super(activity, groupView);
        post(new Runnable() {
            @Override
            public void run() {
                showPage(YJState.get().pageIndex);
                // 实名认证入口(showRealNameFragment)先存下标记再打开个人中心:跳到 608 并清除标记
                if (YJSharePreferences.getBoolean(mActivity, YJSharePreferences.GAORE_JUMP_FCM)) {
                    // Cleared before 608 is opened, so the next opening of the centre does not
                    // jump again.
                    YJSharePreferences.save(mActivity, YJSharePreferences.GAORE_JUMP_FCM, false);
                    YJInnerViewOperator.getInstance().toShowNextView(608, null);
                }
            }
        });
    }

    /**
     * 10009 and any index not listed fall through to the account page.
     */
    private void showPage(int pageIndex) {
        switch (pageIndex) {
            case 10010:
                showMsgPage();
                break;
            case 10011:
                showGiftPage();
                break;
            case 10012:
                // 客服是独立对话框,个人中心随即关闭
                sendAction(119, null);
                // Closes right after sending 119, so no page of this view stays on screen.
                close();
                break;
            default:
                showHomePage();
                break;
        }
    }

    /**
     * Replaces the whole content, so fields bound by an earlier page point to views that are no
     * longer shown.
     */
    private View setPage(String layoutName, String titleName) {
        View contentView = setContentView(layoutName);
        setTitleText(contentView, getString(titleName));
        mCloseBtn = getCloseButton(contentView, -2);
        mCloseBtn.setOnClickListener(this);
        return contentView;
    }

    private void showHomePage() {
        View view = setPage(getSDKTheme().homeLayout(), "yj_title_home_text");
        ((TextView) view.findViewById(loadId("gr_current_account"))).setText(YJState.get().getUname());
        mLogoutBtn = (Button) view.findViewById(loadId("gr_logout_account"));
        mLogoutBtn.setOnClickListener(this);
        mChangePwdLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changepwd_layout"));
        mChangePwdLayout.setOnClickListener(this);
        mBindPhoneLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changebindphone_layout"));
        mBindPhoneLayout.setOnClickListener(this);
        mFcmLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_fcm_layout"));
        mFcmLayout.setOnClickListener(this);
        mBindPhoneStatus = (TextView) view.findViewById(loadId("gr_personal_center_changebindphone_status"));
        mFcmStatus = (TextView) view.findViewById(loadId("gr_personal_center_fcm_status"));
        ((TextView) view.findViewById(loadId("hx_rbtn_version_name"))).setText(String.format("A%s-%s-%s",
                YJState.get().getPluginName(), "1.7.4", YJState.get().getThemeName()));
        // Bind phone is treated as bound only when the state reports exactly 1.
        updateBindPhoneView(YJState.get().getBindPhone() == 1);
        updateRealNameVerifyView(YJState.get().isRealNameVerified());

        // 绑定手机标签后接着奖励说明,奖励部分用主题色
        String bindText = getString("yj_personal_center_bindphone");
        String tips = getString("hx_bingding_award");
        SpannableString label = new SpannableString(bindText + tips);
        // The span covers only the award text: with a 4-character label and a 6-character award,
        // it runs from index 4 to 10.
        label.setSpan(new ForegroundColorSpan(getResources().getColor(loadColor("yj_theme_default_color"))),
                bindText.length(), bindText.length() + tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(loadId("hx_tv_home_bind_phone_label"))).setText(label);

        // 每次登录后第一次打开账号页时更新浮标菜单"我的账号"红点计数
        if (YJState.get().isLoggedFirstOpenHome) {
            // The flag is reset right after the count is updated, so later openings in the same
            // login skip this.
            YJSharePreferences.updateShowMyAccountRedPCount(mActivity);
            YJState.get().isLoggedFirstOpenHome = false;
        }
    }

    public void updateBindPhoneView(boolean isBind) {
        // Returns early when the account page was never built, for example when the centre opened
        // on messages. Callers from child pages can call it at any time.
        if (mBindPhoneStatus == null) {
            return;
        }
        mBindPhoneStatus.setText(isBind ? "已绑定" : "未绑定");
        mBindPhoneStatus.setTextColor(getResources().getColor(
                loadColor(isBind ? "yj_theme_disable_color" : "yj_theme_default_color")));
        // A bound row stops taking clicks, so 101 cannot be sent again from it.
        mBindPhoneLayout.setClickable(!isBind);
    }

    public void updateRealNameVerifyView(boolean isAuth) {
        if (mFcmStatus == null) {
            return;
        }
        mFcmStatus.setText(isAuth ? "已认证" : "未认证");
        mFcmStatus.setTextColor(getResources().getColor(
                loadColor(isAuth ? "yj_theme_disable_color" : "yj_theme_default_color")));
        // Once verified, the row no longer sends 100.
        mFcmLayout.setClickable(!isAuth);
    }

    /**
     * 消息页:请求消息列表(204),点击消息标记已读(205)并显示详情
     */
    private void showMsgPage() {
        View view = setPage(getSDKTheme().mailLayout(), "yj_title_msg_text");
        // 同 YJMsgDialogFragment 的大小
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // The height comes from screen size and orientation, not from the layout.
        lp.height = getPageHeight();
        view.setLayoutParams(lp);
        mMsgProgress = view.findViewById(loadId("yj_msg_progress"));
        mMsgDetail = (ViewGroup) view.findViewById(loadId("yj_msg_detail_layout"));
        mMsgList = (ListView) view.findViewById(loadId("yj_lv_msg"));
        mMsgList.setAdapter(mMsgAdapter);
        mMsgList.setVisibility(View.GONE);
        // setEmptyView only toggles visibility, so the empty view has to be added to the list's
        // parent here. It starts as GONE, and the list shows only when 204 arrives.
        ViewGroup listParent = (ViewGroup) mMsgList.getParent();
        View emptyView = LayoutInflater.from(mActivity).inflate(loadLayout("yj_layout_empty_view"), listParent, false);
        emptyView.setVisibility(View.GONE);
        listParent.addView(emptyView);
        mMsgList.setEmptyView(emptyView);
        mMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // The read mark (205) is sent before the detail is shown, and the result is not
                // awaited.
                bundle.putString("ActionCode.Argument.msgId", mMsgAdapter.getMsgId(position));
                sendAction(205, bundle);
                showMsgDetail(position);
            }
        });
        sendAction(204, null);
    }

    private void showMsgDetail(int position) {
        // The detail is inflated into the detail container without being attached; the adapter
        // places it.
        View detail = LayoutInflater.from(mActivity).inflate(loadLayout(getSDKTheme().mailDetailLayout()), mMsgDetail, false);
        mMsgAdapter.showDetail(detail, mMsgDetail, mMsgList, position);
    }

    /**
     * 礼包页:请求礼包列表(206),结果交给 YJChildGiftFragment 显示
     */
    private void showGiftPage() {
        View view = setPage(getSDKTheme().giftLayout(), "yj_title_gift_text");
        mGiftProgress = view.findViewById(loadId("gr_ll_login_progress"));
        mGiftContainer = (RelativeLayout) view.findViewById(loadId("gr_personcenter_fragment"));
        // 同 YJGiftDialogFragment 的列表区大小
        mGiftContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPageHeight()));
        mGiftProgress.setVisibility(View.VISIBLE);
        // The progress view stays visible until the 206 result arrives.
        sendAction(206, null);
    }

    /**
     * Integer math: on a 1920 px screen this gives 1920*9/20 = 864 in portrait and 1920*7/10 =
     * 1344 in landscape.
     */
    private int getPageHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return isPortrait ? screenHeight * 9 / 20 : screenHeight * 7 / 10;
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            close();
        } else if (v == mLogoutBtn) {
            // Each row sends its own action: 103 logs out, 102 changes password, 101 binds phone,
            // 100 verifies real name.
            sendAction(103, null);
        } else if (v == mChangePwdLayout) {
            sendAction(102, null);
        } else if (v == mBindPhoneLayout) {
            sendAction(101, null);
        } else if (v == mFcmLayout) {
            sendAction(100, null);
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            case 103:
                // 注销完成(本页已被关闭)后重新登录
                sendAction(109, null);
                break;
            case 204: {
                // The 204 and 206 branches use views that only the message and gift pages bind.
                mMsgProgress.setVisibility(View.GONE);
                mMsgList.setVisibility(View.VISIBLE);
                mMsgAdapter.setResult(data);
            }
            break;
            case 206: {
                mGiftProgress.setVisibility(View.GONE);
                mGiftContainer.setVisibility(View.VISIBLE);
                BaseResultBean<List<GiftInfo>> gifts = (BaseResultBean<List<GiftInfo>>) data;
                // The fragment gets its data, parent, manager and listener before the transaction
                // that attaches it.
                mGiftFragment = YJChildGiftFragment.getInstance();
                mGiftFragment.addDataToFragment(gifts == null ? null : gifts.data);
                mGiftFragment.setParentContainer(this);
                mGiftFragment.setManager(mActivity.getFragmentManager());
                mGiftFragment.setActionListener(actionListener);
                // commitAllowingStateLoss lets the swap go ahead even after the activity has saved
                // its state.
                mActivity.getFragmentManager().beginTransaction()
                        .replace(loadId("gr_personcenter_fragment"), mGiftFragment).commitAllowingStateLoss();
            }
            break;
        }
    }

    @Override
    public void close() {
        // The gift fragment lives in the activity's fragment manager, so it is removed before the
        // view closes.
        if (mGiftFragment != null && mGiftFragment.isAdded()) {
            mActivity.getFragmentManager().beginTransaction().remove(mGiftFragment).commit();
        }
        super.close();
    }

}
