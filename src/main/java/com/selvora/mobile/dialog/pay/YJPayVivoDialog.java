/*
 * Shows a recharge-and-pay dialog with WeChat and Alipay rows; tapping a row only marks it as
 * selected, and the confirm button starts payment. The constructor takes the params, a ratio used
 * to display the game-currency amount, and two hide flags. setupView binds the views and fills the
 * coin and button text from the price. It also copies the price, server id and order id, and hides
 * rows. enterSelect does two jobs: with isPay false it swaps the selection icons; with isPay true
 * it checks the chosen client is installed and passes a Bundle to actionListener, or shows a popup
 * if the client is missing.
 */
package com.selvora.mobile.dialog.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.dialog.YJBaseDialog;
import com.selvora.mobile.utils.Utils;

public class YJPayVivoDialog extends YJBaseDialog implements View.OnClickListener {

	private ImageView mImageAlipay, mImageWechat;
	private static final String TAG = "YJPayVivoDialog";
	private LinearLayout mLayoutWechat,mLayoutAlipay;
	private Button mConfirmBtn;
	private ImageView mCloseBtn;
	private String[] mWxResultParams;
	// 0 = Alipay, 1 = WeChat
	private int mPayType = 1;
	private TextView mGameCoin,mTitleText;
	private YJPayParams mParams;
	/**
	 * Multiplied by the price to get the displayed game coins; for example, a price of 6 with a
	 * ratio of 10 shows 60.
	 */
	private int mRatio;//比率
	private String orderid;
	private int payMoney;
	private String serverId;
	/**
	 * A value of 1 hides the matching row; any other value leaves it shown.
	 */
	private int hideAlipay=0,hideWx=0;
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public YJPayVivoDialog(Activity activity, YJPayParams mParams,int ratio,int hideAlipay,int hideWx) {
		super(activity, ResLoader.get(activity).style("yj_PayDialog_vivo"));
		this.mParams = mParams;
		this.mRatio=ratio;
		this.hideAlipay=hideAlipay;
		this.hideWx=hideWx;

	}

	@Override
	protected int getWindowAnimationsId() {
		return loadStyle("yj_dialogWindowAnim");
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout(getSDKTheme().payLayout("Vivosdk"));
	}


	@Override
	protected void setupView(View contentView) {
		this.mTitleText = (TextView) contentView.findViewById(loadId("gr_vivo_dialog_title_bar_titletext"));
		this.mImageAlipay = contentView.findViewById(loadId("gr_vivo_select_alipay"));
		this.mImageWechat = contentView.findViewById(loadId("gr_vivo_select_weichat"));
		this.mCloseBtn = contentView.findViewById(loadId("gr_vivo_dialog_title_bar_button_close"));
		this.mCloseBtn.setOnClickListener(this);
		this.mConfirmBtn = contentView.findViewById(loadId("gr_vivo_pay_comfirm"));
		this.mConfirmBtn.setOnClickListener(this);
		this.mLayoutWechat = contentView.findViewById(loadId("gr_vivo_pay_part_layout_weichat"));
		this.mLayoutWechat.setOnClickListener(this);
		this.mLayoutAlipay = contentView.findViewById(loadId("gr_vivo_pay_part_layout_alipay"));
		this.mLayoutAlipay.setOnClickListener(this);

		this.mGameCoin = contentView.findViewById(loadId("gr_vivo_pay_game_coin"));
		if (this.mParams != null) {
			// The coin label and confirm text use the price; if params are null, the texts from
			// the layout remain.
			this.mGameCoin.setText(this.mParams.getPrice()*mRatio + "元宝");
			this.mConfirmBtn.setText("去充值" + this.mParams.getPrice() + "元并支付");
		}
		this.mTitleText.setText("请先充值");
		Log.i(TAG, "onCreate");
		// These snapshots are taken only here, so later changes to mParams are not sent, apart
		// from the default server id that enterSelect may write.
		if (this.mParams != null) {
			payMoney=mParams.getPrice();
			serverId= mParams.getServerId()+"";
			orderid=mParams.getOrderID();
		}
		if(hideAlipay==1){
			mLayoutAlipay.setVisibility(View.GONE);
		}
		if(hideWx==1){
			mLayoutWechat.setVisibility(View.GONE);
		}
		// When exactly one row is hidden, the selection is forced to the remaining method and the
		// icons are updated. With both rows hidden or neither, the WeChat default stands and the
		// icons stay as the layout draws them.
		if(hideAlipay==1 && hideWx==0){
			this.mPayType=1;
			enterSelect(this.mPayType,false);
		}
		if(hideAlipay==0 && hideWx==1){
			this.mPayType=0;
			enterSelect(this.mPayType,false);
		}
		applyDialogCompat();
	}

	@Override
	protected ViewGroup.LayoutParams getLayoutParams() {
		return this.mLayoutParams;
	}

	/**
	 * The ifs are independent and each view matches at most one of them; a row tap only changes
	 * the selection and never pays.
	 */
	public void onClick(View v) {
		if(v == this.mCloseBtn) {
			YJPayVivoDialog.this.dismiss();
		}

		if(v == this.mLayoutWechat) {
			this.mPayType = 1;
			this.enterSelect(this.mPayType,false);
		}
		if(v == this.mLayoutAlipay){
			this.mPayType = 0;
			this.enterSelect(this.mPayType,false);
		}

		if(v == this.mConfirmBtn) {
			// With both methods hidden there is nothing to pay with, so a toast is shown instead.
			if(hideAlipay ==1 &&hideWx==1){
				ToastUtils.toastShow(mContext,"支付系统正在维护");
			}else {
				this.enterSelect(this.mPayType, true);
			}
		}
	}

	/**
	 * With isPay false, mType picks which icon shows as selected. With isPay true, mType is
	 * ignored and the switch reads mPayType.
	 */
	private void enterSelect(int mType, boolean isPay) {
		if(!isPay) {
			if (mType == 0) {
				this.mImageAlipay.setImageResource(loadDrawable("yj_pay_select_true_vivo"));
				this.mImageWechat.setImageResource(loadDrawable("yj_pay_select_false_vivo"));
			} else {
				this.mImageAlipay.setImageResource(loadDrawable("yj_pay_select_false_vivo"));
				this.mImageWechat.setImageResource(loadDrawable("yj_pay_select_true_vivo"));
			}
		} else {
			// Null params only log and return; the user sees no message.
			if (this.mParams == null){
				Log.i(TAG, "toPay WdToBuyInfo is null");
				return;
			}

			// The default server id is written into mParams and into the bundle's serverId, which
			// setupView copied before.
			if (TextUtils.isEmpty(this.mParams.getServerId())) {
				this.mParams.setServerId("1");
				serverId = this.mParams.getServerId();
			}
			if (this.mParams.getProductDesc() == null) {
				this.mParams.setProductDesc("商品");
			}

			// Only 0 and 1 are ever assigned, so exactly one case runs.
			switch(this.mPayType) {
				case 0:
					if(!Utils.isAlipayClientAvailable(this.getActivity())) {
						dialog((Activity) mContext, "您未安装支付宝，请安装后重试！");
					} else {
						// Without a listener the confirm tap does nothing visible.
						if(actionListener != null ) {
							Bundle args = new Bundle();
							// Uses the same Bundle keys as YJPayDialog, so one listener can serve
							// both dialogs.
							args.putString("ActionCode.Argument.serverId", serverId);
							args.putString("ActionCode.Argument.payCount", String.valueOf(payMoney));
							args.putString("ActionCode.Argument.order", orderid);
							actionListener.handleAction(ActionCode.ACTION_UPLOAD_ALIPAY_INFO, this, args);
						}
					}
					break;
				case 1:
					if(!Utils.isWeChatClientAvailable(this.getActivity())) {
						dialog((Activity) mContext, "您未安装微信，请安装后重试！");
					} else {
						if(actionListener != null ) {
							Bundle args = new Bundle();
							args.putString("ActionCode.Argument.serverId", serverId);
							args.putString("ActionCode.Argument.payCount", String.valueOf(payMoney));
							args.putString("ActionCode.Argument.order", orderid);
							actionListener.handleAction(ActionCode.ACTION_UPLOAD_WXPAY_INFO, this, args);
						}
					}
					break;
			}
		}
	}

	public void setViewSize(ViewGroup.LayoutParams params) {
		this.mLayoutParams = params;
		Log.i(TAG, "setViewSize");
	}

	private void dialog(Activity ctx, String msg){
		final PopupWindow popupWindow = new PopupWindow(ctx);
		View view = ctx.getLayoutInflater().inflate(loadLayout("yj_pay_intercept_ysdk"), null);

		popupWindow.setContentView(view);

		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

		// Sizes the popup from height alone, whatever the orientation; at 1080 px high it is 594 ×
		// 378 px.
		popupWindow.setWidth((int)(dmDisplayMetrics.heightPixels * 0.55));
		popupWindow.setHeight((int)(dmDisplayMetrics.heightPixels * 0.35));

		popupWindow.setOutsideTouchable(true); //外部可以取点
		ColorDrawable dw = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(dw); //设置背景
		TextView txMsg = view.findViewById(loadId("gr_pay_intercept_msg")); //窗口内容视图
		txMsg.setText(msg);
		Button button = view.findViewById(loadId("gr_pay_intercept_ok"));
		button.setOnClickListener(new View.OnClickListener() { //窗口视图添加（关闭）监听
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}


	/**
	 * close and show just forward to the base dialog.
	 */
	public void close() {
		super.dismiss();
	}

	public void show() {
		super.show();
	}
}
