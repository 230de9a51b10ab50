package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 忘记账号：填写手机号并获取验证码(216)，校验通过(209)后显示该手机号绑定的账号列表(114)并关闭自己
 */
public class YJForgetPwdDialog extends YJBaseDialog implements View.OnClickListener {

    private EditText etPhone, etCode;
    private Button btnGetCode, btnNext;
    private ImageView btnBack;
    private TextView tvCustomer;
    /**
     * 60秒重发倒计时，每秒刷新按钮文字
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    public YJForgetPwdDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().forgetPwdLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_forget_pwd_text"));
        btnBack = (ImageView) getCloseButton(view, -1);
        btnBack.setOnClickListener(this);
        etPhone = (EditText) view.findViewById(loadId("yj_et_forgetpwd_phone"));
        etCode = (EditText) view.findViewById(loadId("yj_et_forgetpwd_code"));
        btnGetCode = (Button) view.findViewById(loadId("yj_btn_forgetpwd_get_code"));
        btnGetCode.setOnClickListener(this);
        btnNext = (Button) view.findViewById(loadId("yj_btn_forgetpwd_next"));
        btnNext.setOnClickListener(this);
        tvCustomer = (TextView) view.findViewById(loadId("yj_tv_forgetpwd_customer"));
        tvCustomer.setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            dismiss();
        } else if (v == btnGetCode) {
            if (checkInput(false)) {
                updateCodeState(false);
                sendAction(216, getArgs());
            }
        } else if (v == btnNext) {
            if (checkInput(true)) {
                Bundle bundle = getArgs();
                bundle.putString("ActionCode.Argument.code", etCode.getText().toString().trim());
                sendAction(209, bundle);
            }
        } else if (v == tvCustomer) {
            showCustomerDialog();
        }
    }

    private Bundle getArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
        return bundle;
    }

    /**
     * 校验手机号，withCode为true时还要求填写验证码
     */
    private boolean checkInput(boolean withCode) {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
            return false;
        }
        if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        if (withCode && TextUtils.isEmpty(etCode.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), "验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 可用时恢复按钮文字并停止倒计时，不可用时开始60秒倒计时
     */
    private void updateCodeState(boolean enabled) {
        btnGetCode.setEnabled(enabled);
        if (enabled) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            timer.cancel();
        } else {
            timer.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        timer.cancel();
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
        // 失败或网络错误已由请求回调提示
        if (action == 216) {
            if (resultBean != null && resultBean.ret == 1) {
                ToastUtils.toastShow(getContext(), "验证码已发送");
            } else {
                updateCodeState(true);
            }
        } else if (action == 209 && resultBean != null && resultBean.ret == 1) {
            Bundle bundle = getArgs();
            // 账号列表以本Dialog的父容器为父容器，所以先发送再关闭
            sendAction(114, bundle);
            dismiss();
        }
    }
}
