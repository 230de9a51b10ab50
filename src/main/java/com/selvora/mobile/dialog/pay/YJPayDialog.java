/*
 * Shows a payment dialog that offers WeChat and Alipay. The user can tap a method's row to pay at
 * once, or pick a radio button and then press the pay button. setupView binds the views and calls
 * updateView, which copies the price, server id and order id from the YJPayParams into fields.
 * startPay then checks that the chosen client app is installed and hands those fields to
 * actionListener in a Bundle; if the app is missing it shows a popup message instead. A static
 * instance field lets other code reach the live dialog: the constructor sets it, and onStop clears
 * it only if it still points at this dialog.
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.dialog.YJBaseDialog;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * Payment chooser dialog. Each entry calls startPay with action code 300 for WeChat or 301 for
 * Alipay, and the listener receives serverId, payCount and order.
 */
public class YJPayDialog extends YJBaseDialog implements View.OnClickListener {

	private static final String TAG = "YJPayDialog";
	/**
	 * Holds the most recently constructed dialog until it is dismissed.
	 */
	private static YJPayDialog instance;
	/**
	 * orderid, payMoney and serverId are snapshots taken by updateView, and startPay may also
	 * overwrite serverId; these fields, not mParams, are what the action Bundle carries.
	 */
	private String orderid;
	private YJPayParams mParams;
	private TextView tvTitle;
	private ImageView ivClose;
	private RelativeLayout layoutWechat,layoutAlipay;
	private TextView tvGameMoney,tvPhone;
	private TextView tvWechatDiscount,tvAlipayDiscount;
	private RadioGroup payGroup;
	private RadioButton wechatRb, alipayRb;
	// 0 = WeChat, 1 = Alipay
	private int payType = 0;
	private int payMoney;
	private Button payBtn;
	private String serverId;
	/**
	 * Returned by getLayoutParams; it defaults to wrap-content on both axes and setViewSize can
	 * replace it.
	 */
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public YJPayDialog(Activity activity, YJPayParams mParams) {
		super(activity, ResLoader.get(activity).style("yj_PayDialog_vivo"));
		// Overwrites any earlier dialog's reference, so getInstance returns the newest dialog even
		// while an older one is still showing.
		instance = this;
		this.mParams = mParams;
	}

	public static YJPayDialog getInstance() {
		return instance;
	}
	@Override
	protected int getContentLayoutId() {
		return loadLayout(getSDKTheme().payLayout(null));
	}

	@Override
	protected void setupView(View contentView) {
		tvTitle = ((TextView) contentView.findViewById(loadId("yj_tv_dialog_title")));
		// Hides the base dialog's left button; this dialog closes only through ivClose.
		contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);

		// The cast means the close control in the pay layout must be an ImageView.
		ivClose = ((ImageView) getCloseButton(contentView, -2));
		ivClose.setOnClickListener(this);

		layoutWechat = ((RelativeLayout) contentView.findViewById(loadId("gr_pay_gaore_layout_wechat")));
		layoutWechat.setOnClickListener(this);

		layoutAlipay = ((RelativeLayout) contentView.findViewById(loadId("gr_pay_gaore_layout_alipay")));
		layoutAlipay.setOnClickListener(this);

		tvGameMoney = (TextView) contentView.findViewById(loadId("gr_pay_paymoney_gaore"));
		tvPhone = (TextView) contentView.findViewById(loadId("gr_pay_gaore_kf_phone"));

		tvWechatDiscount = (TextView) contentView.findViewById(loadId("gr_pay_gaore_layout_wechat_discount"));
		tvAlipayDiscount = (TextView) contentView.findViewById(loadId("gr_pay_gaore_layout_alipay_discount"));

		payGroup = (RadioGroup)contentView.findViewById(loadId("yj_pay_radio_group"));
		wechatRb = (RadioButton)contentView.findViewById(loadId("yj_pay_wechat_rb"));
		alipayRb = (RadioButton)contentView.findViewById(loadId("yj_pay_alipay_rb"));
		payBtn = (Button)contentView.findViewById(loadId("gr_pay_gaore_pay_btn"));
		payBtn.setOnClickListener(this);

		// Maps the checked radio button back to payType by comparing object identity; a checked id
		// that matches neither button leaves payType unchanged. This only steers the pay button,
		// because tapping a method row ignores payType.
		payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)contentView.findViewById(radioButtonId);
				if(rb == wechatRb) {
					payType = 0;
				} else if(rb == alipayRb) {
					payType = 1;
				}
			}
		});

		// The phone number comes from shared preferences; a missing or empty value hides the label
		// rather than showing the prefix with nothing after it.
		String phone = YJSharePreferences.getString(mContext, "yj_customer_phonenum");
		if(!TextUtils.isEmpty(phone)) {
			tvPhone.setText("客服电话：" + phone);
		} else {
			tvPhone.setVisibility(View.GONE);
		}

		tvTitle.setText("支付中心");

		Log.i("YJPayDialog", "onCreate");
		// updateView dereferences the text views bound above, so it must run after them; calling
		// it before setupView with non-null params would hit null views.
		updateView();

		applyDialogCompat();
	}

	@Override
	protected ViewGroup.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}


	public void setPayParams(YJPayParams mParams){
		this.mParams=mParams;
	}
	/**
	 * Copies the amount, server and order fields out of mParams into the fields that startPay
	 * sends. Call it again after setPayParams, because the view is not refreshed by that call. A
	 * null mParams leaves everything unchanged.
	 */
	public void updateView() {
		if(mParams != null) {
			// The label shows getPaidAmount, while the payCount sent to the listener is getPrice;
			// these are separate values of YJPayParams.
			tvGameMoney.setText("" + mParams.getPaidAmount());
			payMoney=mParams.getPrice();
			// If the params carry no server id, startPay later substitutes "1" in both mParams and
			// this field.
			serverId= mParams.getServerId()+"";
			orderid=mParams.getOrderID();
			if(TextUtils.isEmpty(mParams.getDiscount())) {
				tvWechatDiscount.setVisibility(View.GONE);
				tvAlipayDiscount.setVisibility(View.GONE);
			} else {
				tvWechatDiscount.setVisibility(View.VISIBLE);
				tvAlipayDiscount.setVisibility(View.VISIBLE);
				tvWechatDiscount.setText("" + mParams.getDiscount());
				tvAlipayDiscount.setText("" + mParams.getDiscount());
			}
			// Hide flags only ever hide rows; a later updateView with a flag back at 0 does not
			// make a hidden row visible again.
			if(mParams.getHideAlipay()==1){
				layoutAlipay.setVisibility(View.GONE);
			}
			if(mParams.getHideWx()==1){
				layoutWechat.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each check compares view identity with a separate if, and a view matches at most one of
	 * them, so one branch runs per click. The pay button dispatches on payType, which stays at
	 * WeChat (0) until a radio button changes it.
	 */
	public void onClick(View v){
		if(v == ivClose) {
			dismiss();
		}
		if(v == layoutWechat) {
			startPay(ActionCode.ACTION_UPLOAD_WXPAY_INFO,"微信");
		}
		if(v == layoutAlipay){
			startPay(ActionCode.ACTION_UPLOAD_ALIPAY_INFO,"支付宝");
		}

		if(v == payBtn) {
			if (payType == 0)
				startPay(ActionCode.ACTION_UPLOAD_WXPAY_INFO,"微信");

			if (payType == 1)
				startPay(ActionCode.ACTION_UPLOAD_ALIPAY_INFO,"支付宝");

		}

	}

	/**
	 * Returns true only when the listener was called. It returns false when params are null, when
	 * the client app is missing or when no listener is set. Any action other than the Alipay code
	 * is checked against the WeChat install.
	 */
	private boolean startPay(int action, String name){
		if (this.mParams == null){
			Log.i(TAG, "toPay WdToBuyInfo is null");
			return false;
		}
		// Fills defaults into the shared params object itself, and the server id into the bundle's
		// serverId too.
		if (TextUtils.isEmpty(this.mParams.getServerId())) {
			this.mParams.setServerId("1");
			serverId = this.mParams.getServerId();
		}
		if (this.mParams.getProductDesc() == null) {
			this.mParams.setProductDesc("商品");
		}


		boolean result;
		if(action == ActionCode.ACTION_UPLOAD_ALIPAY_INFO) {
			result = Utils.isAlipayClientAvailable(this.getActivity());
		} else {
			result = Utils.isWeChatClientAvailable(this.getActivity());
		}
		if(!result) {
			// The message inserts the display name that onClick passed in. The cast requires
			// mContext to be an Activity.
			dialog((Activity) mContext, String.format("您未安装%s，请安装后重试！", name));
		} else {
			if(actionListener != null) {
				Bundle args = new Bundle();
				// The receiver must read these exact literal keys. payCount is the price as
				// decimal text, so a price of 6 becomes "6".
				args.putString("ActionCode.Argument.serverId", serverId);
				args.putString("ActionCode.Argument.payCount", String.valueOf(payMoney));
				args.putString("ActionCode.Argument.order", orderid);
				actionListener.handleAction(action, this, args);
				return true;
			}
		}
		return false;
	}

	public void setViewSize(ViewGroup.LayoutParams params) {
		mLayoutParams = params;
		Log.i("YJPayDialog", "setViewSize");
	}

	/**
	 * Sizes the popup from screen height alone. In landscape at 1080 px high it is 702 × 486 px;
	 * in portrait at 2340 px high it is 819 × 585 px.
	 */
	private void dialog(Activity ctx, String msg){
		final PopupWindow popupWindow = new PopupWindow(ctx);
		View view = ctx.getLayoutInflater().inflate(loadLayout("yj_pay_intercept"), null);
		popupWindow.setContentView(view);
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		//横屏
		if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels)
		{
			popupWindow.setWidth((int)(dmDisplayMetrics.heightPixels * 0.65));
			popupWindow.setHeight((int)(dmDisplayMetrics.heightPixels * 0.45));
		}
		else
		{
			popupWindow.setWidth((int)(dmDisplayMetrics.heightPixels * 0.35));
			popupWindow.setHeight((int)(dmDisplayMetrics.heightPixels * 0.25));
		}
		popupWindow.setOutsideTouchable(true);
		// 0x0000 is a fully transparent ARGB colour, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(dw);
		TextView txMsg = (TextView) view.findViewById(loadId("gr_pay_intercept_msg"));
		txMsg.setText(msg);
		Button button = (Button)view.findViewById(loadId("gr_pay_intercept_ok"));
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// Centred over this dialog's decor view, so the dialog's window must be showing when this
		// is called.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}


	public void close() {
		super.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the static only if it still points at this dialog, so a newer dialog's
		// registration survives an older one stopping.
		if (instance == this) {
			instance = null;
		}
	}

	public void show() {
		super.show();
	}
}
