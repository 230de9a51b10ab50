/*
 * Payment dialog that offers two pay clients and checks that the chosen client is installed. It
 * then sends action 301 for mPayType 0 or action 300 for mPayType 1, with the server id, price and
 * order id. The constructor's two flags hide options: 1 hides an option, and when only option 0
 * remains it is preselected. getChannelName picks the layout from the theme, so a subclass changes
 * the look only by overriding it. onStart sizes the window by orientation and dims what lies
 * behind it.
 */
package com.selvora.mobile.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.Utils;

/**
 * 华为渠道支付界面，YJPayVivoDialog的DialogFragment版本：选择微信(300)或支付宝(301)后确认支付，
 * 标记为1的支付方式不显示。
 */
public class YJPayHuaweiDialogFragment extends YJBaseFragment implements View.OnClickListener {

    /**
     * Order data that is shown in the view and sent on confirm. It is null after the no-argument
     * constructor; the price texts then stay as laid out and pay() does nothing.
     */
    private YJPayParams mParams;
    /**
     * 每单位价格兑换的游戏币
     */
    private int mRatio;
    /**
     * A value of 1 hides that option and any other value keeps it visible. When both are 1,
     * confirm only shows a maintenance toast.
     */
    private int hideAlipay, hideWx;
    // 0 = 支付宝, 1 = 微信
    private int mPayType = 1;
    private ImageView mCloseBtn, mImageAlipay, mImageWeichat;
    private View mLayoutWeichat, mLayoutAlipay;
    private Button mConfirmBtn;

    /**
     * The system recreates fragments through this public no-argument constructor; fields then keep
     * their defaults, so mParams is null and mRatio is 0.
     */
    public YJPayHuaweiDialogFragment() {
    }

    public YJPayHuaweiDialogFragment(YJPayParams params, int ratio, int hideAlipay, int hideWx) {
        this.mParams = params;
        this.mRatio = ratio;
        this.hideAlipay = hideAlipay;
        this.hideWx = hideWx;
    }

    /**
     * 渠道名，决定支付布局
     */
    protected String getChannelName() {
        return "Huaweisdk";
    }

    @Override
    protected int getThemeStyle() {
        return loadStyle("yj_PayDialog_vivo");
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme returns a layout name for the channel name, so YJPayOppoDialogFragment gets a
        // different layout from this same code.
        View view = inflater.inflate(loadLayout(getSDKTheme().payLayout(getChannelName())), container);
        ((TextView) view.findViewById(loadId("gr_vivo_dialog_title_bar_titletext"))).setText("请先充值");
        mCloseBtn = (ImageView) view.findViewById(loadId("gr_vivo_dialog_title_bar_button_close"));
        mCloseBtn.setOnClickListener(this);
        mImageAlipay = (ImageView) view.findViewById(loadId("gr_vivo_select_alipay"));
        mImageWeichat = (ImageView) view.findViewById(loadId("gr_vivo_select_weichat"));
        mLayoutWeichat = view.findViewById(loadId("gr_vivo_pay_part_layout_weichat"));
        mLayoutWeichat.setOnClickListener(this);
        mLayoutAlipay = view.findViewById(loadId("gr_vivo_pay_part_layout_alipay"));
        mLayoutAlipay.setOnClickListener(this);
        mConfirmBtn = (Button) view.findViewById(loadId("gr_vivo_pay_comfirm"));
        mConfirmBtn.setOnClickListener(this);
        if (mParams != null) {
            ((TextView) view.findViewById(loadId("gr_vivo_pay_game_coin"))).setText(mParams.getPrice() * mRatio + "元宝");
            mConfirmBtn.setText("去充值" + mParams.getPrice() + "元并支付");
        }
        if (hideAlipay == 1) {
            mLayoutAlipay.setVisibility(View.GONE);
        }
        if (hideWx == 1) {
            mLayoutWeichat.setVisibility(View.GONE);
        }
        // 只剩一种支付方式时选中它
        if (hideAlipay == 0 && hideWx == 1) {
            mPayType = 0;
        }
        // Runs after the hide flags may have changed mPayType, so the check marks match the
        // preselected option.
        updateSelect();
        applyDialogCompat();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // 横屏宽为屏幕高度的80%，竖屏为屏幕宽度的90%，高度自适应
        int width = dm.widthPixels > dm.heightPixels ? (int) (dm.heightPixels * 0.8) : (int) (dm.widthPixels * 0.9);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        } else if (v == mLayoutWeichat) {
            mPayType = 1;
            updateSelect();
        } else if (v == mLayoutAlipay) {
            mPayType = 0;
            updateSelect();
        } else if (v == mConfirmBtn) {
            // The toast shows only when both options are hidden; with one hidden, the hide flags
            // have already left mPayType on the visible one.
            if (hideAlipay == 1 && hideWx == 1) {
                ToastUtils.toastShow(getActivity(), "支付系统正在维护");
            } else {
                pay();
            }
        }
    }

    private void updateSelect() {
        mImageAlipay.setImageResource(loadDrawable(mPayType == 0 ? "yj_pay_select_true_vivo" : "yj_pay_select_false_vivo"));
        mImageWeichat.setImageResource(loadDrawable(mPayType == 1 ? "yj_pay_select_true_vivo" : "yj_pay_select_false_vivo"));
    }

    /**
     * 检查客户端已安装后发送支付请求，未安装时弹窗提示
     */
    private void pay() {
        // Without order data, nothing is sent and the dialog stays open.
        if (mParams == null) {
            return;
        }
        // Missing fields are filled with defaults on mParams itself, before the install check.
        if (TextUtils.isEmpty(mParams.getServerId())) {
            mParams.setServerId("1");
        }
        if (mParams.getProductDesc() == null) {
            mParams.setProductDesc("商品");
        }
        // The install check follows the selected option. A missing client shows a popup, no action
        // is sent, and the dialog stays open.
        if (mPayType == 0 && !Utils.isAlipayClientAvailable(getActivity())) {
            showIntercept("您未安装支付宝，请安装后重试！");
        } else if (mPayType == 1 && !Utils.isWeChatClientAvailable(getActivity())) {
            showIntercept("您未安装微信，请安装后重试！");
        } else {
            Bundle args = new Bundle();
            args.putString("ActionCode.Argument.serverId", mParams.getServerId());
            // The price is sent as its decimal text; for example, 6 becomes "6".
            args.putString("ActionCode.Argument.payCount", String.valueOf(mParams.getPrice()));
            args.putString("ActionCode.Argument.order", mParams.getOrderID());
            // Option 0 maps to action 301 and option 1 to action 300; both are sent through the
            // inherited sendAction.
            sendAction(mPayType == 0 ? 301 : 300, args);
        }
    }

    private void showIntercept(String msg) {
        // The layout is inflated with a null parent, so its root layout params are ignored and the
        // PopupWindow's explicit size applies.
        View view = LayoutInflater.from(getActivity()).inflate(loadLayout("yj_pay_intercept_ysdk"), null);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // 与YJPayVivoDialog一致：宽高都按屏幕高度计算
        final PopupWindow popupWindow = new PopupWindow(view, (int) (dm.heightPixels * 0.55),
                (int) (dm.heightPixels * 0.35));
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so that a tap outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        ((TextView) view.findViewById(loadId("gr_pay_intercept_msg"))).setText(msg);
        view.findViewById(loadId("gr_pay_intercept_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the dialog's decor view so it shows over the dialog; this needs
        // the dialog to be showing.
        popupWindow.showAtLocation(getDialog().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
