/*
 * Shows a message dialog with confirm and cancel buttons and an optional never-remind check box.
 * Title, content and button texts from the constructor replace the layout defaults only when
 * non-empty. The check box's visibility and state can be set before or after the view is built:
 * they are stored in fields and applied by initView, or applied to the box directly. Confirm
 * dismisses and then calls the listener; cancel and close only dismiss.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class YJMessageTipsDialog extends YJBaseDialog implements
		View.OnClickListener {

	private View btnClose;
	private Button btnCancel;
	private Button btnConfirm;
	private TextView tvContent;
	private CheckBox cbNeverReminder;
	private View.OnClickListener confirmClickListener;
	private String mTitle,mContent,mConfirm,mCancel;
	/**
	 * Stored states applied to the check box in initView; before the view exists they stand in for
	 * it.
	 */
	private boolean showCheckBox = true;
	private boolean isChecked = false;

	public YJMessageTipsDialog(@NonNull Context context, String title, String content,String confirm, String cancel) {
		super(context);
		mTitle = title;
		mContent = content;
		mConfirm = confirm;
		mCancel = cancel;
	}

	public YJMessageTipsDialog(@NonNull Context context) {
		this(context,null,null,null,null);
		
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout(getSDKTheme().messageTipsLayout());
	}

	/**
     * 初始化View
     *
     * @param contentView 内容VIew
     */
	@Override
	protected void setupView(View contentView) {
		// This default title is replaced in initView when a non-empty title was given.
		setTitleText(getString("yj_tip_title_text"));
		tvContent = (TextView) contentView.findViewById(loadId("yj_tv_msg_tip_content"));
		cbNeverReminder = (CheckBox) contentView.findViewById(loadId("yj_cb_never_reminder"));
		btnCancel = (Button) contentView.findViewById(loadId("yj_btn_msg_tip_cancel"));
		btnConfirm = (Button) contentView.findViewById(loadId("yj_btn_msg_tip_confirm"));

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		btnClose = getCloseButton(contentView, RIGHT_BUTTON);
		btnClose.setOnClickListener(this);
		initView();
	}

	private void initView() {
		showCheckBox(showCheckBox);
		setChecked(isChecked);
		if(!TextUtils.isEmpty(mTitle)) {
			setTitleText(mTitle);
		}
		if(!TextUtils.isEmpty(mContent)) {
			tvContent.setText(mContent);
		}
		if(!TextUtils.isEmpty(mConfirm)) {
			btnConfirm.setText(mConfirm);
		}
		if(!TextUtils.isEmpty(mCancel)) {
			btnCancel.setText(mCancel);
		}
	}

	public void showCheckBox(boolean isShowCheckBox) {
		this.showCheckBox = isShowCheckBox;
		if(cbNeverReminder != null) {
			if(isShowCheckBox) {
				cbNeverReminder.setVisibility(View.VISIBLE);
			} else {
				cbNeverReminder.setVisibility(View.GONE);
			}
		}
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		if(cbNeverReminder != null) {
			cbNeverReminder.setChecked(isChecked);
		}
	}

	public boolean isChecked() {
		// Once the view exists the live box is read, so the user's toggling is reported; before
		// that the stored value is returned.
		return cbNeverReminder == null ? isChecked : cbNeverReminder.isChecked();
	}

	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel || v == btnClose) {
			this.dismiss();
		} else if (v == btnConfirm) {
			// The dialog is dismissed before the listener runs, so isChecked inside the listener
			// still reads the box's final state.
			this.dismiss();
			if (confirmClickListener != null)
				confirmClickListener.onClick(v);
		}
	}
}
