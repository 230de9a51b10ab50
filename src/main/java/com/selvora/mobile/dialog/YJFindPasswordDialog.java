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
 * 找回密码：填写账号和绑定手机号，获取验证码(208)并校验(209)，通过后打开设置新密码(106)。
 * 没有账号输入框的布局（忘记账号）只填手机号，见 YJForgetPwdDialog
 */
public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener {

    private EditText etAccount, etPhone, etCode;
    private Button btnGetCode, btnNext;
    private ImageView btnBack;
    private TextView tvForgetAccount, tvCustomer;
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

    public YJFindPasswordDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().findPwdLayout());
    }

    protected String getTitleName() {
        return "yj_title_find_pwd_text";
    }

    /**
     * 获取验证码的动作
     */
    protected int getCodeAction() {
        return 208;
    }

    /**
     * 验证码校验通过(209)：打开设置新密码
     */
    protected void onCodeVerified(Bundle args) {
        sendAction(106, args);
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString(getTitleName()));
        btnBack = (ImageView) getCloseButton(view, -1);
        btnBack.setOnClickListener(this);
        etAccount = (EditText) view.findViewById(loadId("yj_et_findpwd_account"));
        etPhone = (EditText) view.findViewById(loadId("yj_et_findpwd_phone"));
        etCode = (EditText) view.findViewById(loadId("yj_et_findpwd_code"));
        btnGetCode = (Button) view.findViewById(loadId("yj_btn_findpwd_get_code"));
        btnGetCode.setOnClickListener(this);
        btnNext = (Button) view.findViewById(loadId("yj_btn_findpwd_next"));
        btnNext.setOnClickListener(this);
        tvForgetAccount = (TextView) view.findViewById(loadId("yj_tv_findpwd_forget_account"));
        if (tvForgetAccount != null) {
            tvForgetAccount.setOnClickListener(this);
        }
        tvCustomer = (TextView) view.findViewById(loadId("yj_tv_findpwd_customer"));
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
                sendAction(getCodeAction(), getArgs());
            }
        } else if (v == btnNext) {
            if (checkInput(true)) {
                Bundle bundle = getArgs();
                bundle.putString("ActionCode.Argument.code", etCode.getText().toString().trim());
                sendAction(209, bundle);
            }
        } else if (v == tvForgetAccount) {
            sendAction(108, null);
        } else if (v == tvCustomer) {
            showCustomerDialog();
        }
    }

    private Bundle getArgs() {
        Bundle bundle = new Bundle();
        if (etAccount != null) {
            bundle.putString("ActionCode.Argument.account", etAccount.getText().toString().trim());
        }
        bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
        return bundle;
    }

    /**
     * 校验账号（有账号输入框时）、手机号，withCode为true时还要求填写验证码
     */
    private boolean checkInput(boolean withCode) {
        if (etAccount != null && TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), "请填写账号");
            return false;
        }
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
        // 失败或网络错误已由请求回调提示，这里只恢复按钮
        if (action == getCodeAction()) {
            if (resultBean != null && resultBean.ret == 1) {
                ToastUtils.toastShow(getContext(), "验证码已发送");
            } else {
                updateCodeState(true);
            }
        } else if (action == 209 && resultBean != null && resultBean.ret == 1) {
            onCodeVerified(getArgs());
        }
    }
}
