/*
 * Phone binding page in two steps. mPhoneBtn validates the number, starts a 60 second countdown
 * and sends action 201 with it. mCodeBtn sends action 202 with the typed code. In
 * notifyDataChanged, a failed 201 re-enables mPhoneBtn at once, and a successful 202 marks the
 * phone as bound on the personal center page below. The timer is cancelled when the countdown is
 * reset and when the page closes.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 内嵌的绑定手机页(603),同 YJBindingPhoneDialogFragment:获取验证码(201,60 秒后可重发),再提交验证码(202)
 */
public class YJInnerBindingPhone extends YJBaseInnerView implements View.OnClickListener {

    private final ImageView mBackBtn;
    private final EditText mPhoneEdit, mCodeEdit;
    private final Button mPhoneBtn, mCodeBtn;

    /**
     * Ticks once a second for 60 s, and each tick shows the whole seconds left. Example: 42,500 ms
     * left becomes 42 through integer division.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mPhoneBtn.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }
    };

    public YJInnerBindingPhone(Activity activity, View groupView) {
        super(activity, groupView);
        // The layout name comes from the current theme. Every view looked up below must exist in
        // it, since each one is dereferenced without a null check.
        View contentView = setContentView(getSDKTheme().bindPhoneLayout());
        setTitleText(contentView, getString("yj_title_bind_phone_text"));
        // -1 picks the left button as the back control and hides the right one.
        mBackBtn = (ImageView) getCloseButton(contentView, -1);
        mPhoneEdit = (EditText) contentView.findViewById(loadId("gr_bindingphone_phone_edit"));
        mCodeEdit = (EditText) contentView.findViewById(loadId("gr_bindingphone_code_edit"));
        mPhoneBtn = (Button) contentView.findViewById(loadId("gr_bindingphone_phone_Btn"));
        mCodeBtn = (Button) contentView.findViewById(loadId("gr_bindingphone_code_btn"));
        mBackBtn.setOnClickListener(this);
        mPhoneBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
    }

    /**
     * Shared by the countdown's end and a failed 201 reply; cancelling an already finished timer
     * has no effect.
     */
    private void resetCodeButton() {
        timer.cancel();
        mPhoneBtn.setEnabled(true);
        mPhoneBtn.setText(loadString("yj_get_verification_code_text"));
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == mPhoneBtn) {
            String phone = mPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(mActivity, "请输入手机号码");
            } else if (!StringUtils.isPhone(phone)) {
                ToastUtils.toastShow(mActivity, "手机号码格式错误");
            } else {
                // The button is disabled before 201 is sent, so repeated taps cannot send it again
                // until the countdown ends or the request fails.
                timer.start();
                mPhoneBtn.setEnabled(false);
                mCodeEdit.requestFocus();
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.phone", phone);
                sendAction(201, bundle);
            }
        } else if (v == mCodeBtn) {
            String code = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mActivity, "请输入验证码");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.code", code);
                sendAction(202, bundle);
            }
        }
    }

    /**
     * 201 失败时恢复获取按钮;202 成功时更新下层个人中心的绑定状态(随后处理方关闭本页)
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
        // Both actions expect a LoginBaseResultBean or null, and null counts as failure.
        LoginBaseResultBean bean = (LoginBaseResultBean) data;
        if (action == 201) {
            // A ret of 1 means success. Any other value, or no bean, stops the countdown and lets
            // the user request a new code at once.
            if (bean == null || bean.ret != 1) {
                resetCodeButton();
            }
        } else if (action == 202 && bean != null && bean.ret == 1) {
            // Updates only when the page below is the personal center; when opened from elsewhere,
            // a success changes nothing on this page.
            if (getParentContainer() instanceof YJInnerPersonalCenterView) {
                ((YJInnerPersonalCenterView) getParentContainer()).updateBindPhoneView(true);
            }
        }
    }

    @Override
    public void close() {
        // Cancelled before super.close, so no further tick writes to the button of a removed page.
        timer.cancel();
        super.close();
    }
}
