package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 内嵌的找回密码页(604),分两步:
 * 1. 找回密码布局(同 YJFindPasswordDialog):账号、手机号,获取验证码(208)并校验(209);
 * 2. 校验通过后换成设置密码布局(同 YJSetPwdDialog):新密码发送 210,成功后由处理方关闭本页。
 */
public class YJInnerForgetPwdView extends YJBaseInnerView implements View.OnClickListener {

    private View mBackBtn;
    private EditText etAccount, etPhone, etCode;
    private Button btnGetCode, btnNext;
    private TextView tvForgetAccount, tvCustomer;

    private String account;
    private EditText etPassword, etConfirm;
    private View ivDeletePwd, ivDeleteConfirm;
    private Button btnConfirm;
    private TextView tvTips;

    private final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    public YJInnerForgetPwdView(Activity activity) {
        super(activity, null);
        View view = setContentView(getSDKTheme().findPwdLayout());
        setTitleText(view, getString("yj_title_find_pwd_text"));
        mBackBtn = getCloseButton(view, -1);
        mBackBtn.setOnClickListener(this);
        etAccount = (EditText) view.findViewById(loadId("yj_et_findpwd_account"));
        etPhone = (EditText) view.findViewById(loadId("yj_et_findpwd_phone"));
        etCode = (EditText) view.findViewById(loadId("yj_et_findpwd_code"));
        btnGetCode = (Button) view.findViewById(loadId("yj_btn_findpwd_get_code"));
        btnGetCode.setOnClickListener(this);
        btnNext = (Button) view.findViewById(loadId("yj_btn_findpwd_next"));
        btnNext.setOnClickListener(this);
        tvForgetAccount = (TextView) view.findViewById(loadId("yj_tv_findpwd_forget_account"));
        tvForgetAccount.setOnClickListener(this);
        tvCustomer = (TextView) view.findViewById(loadId("yj_tv_findpwd_customer"));
        tvCustomer.setOnClickListener(this);
    }

    /**
     * 第二步:换成设置密码布局
     */
    private void showSetPwdView() {
        timer.cancel();
        View view = setContentView(getSDKTheme().setPwdLayout());
        setTitleText(view, getString("yj_title_modify_pwd_text"));
        mBackBtn = getCloseButton(view, -1);
        mBackBtn.setOnClickListener(this);
        etPassword = (EditText) view.findViewById(loadId("gr_setpwd_account_dialog"));
        etConfirm = (EditText) view.findViewById(loadId("gr_setpwd_password_dialog"));
        ivDeletePwd = view.findViewById(loadId("gr_setpwd_del_account_dialog"));
        ivDeletePwd.setOnClickListener(this);
        ivDeleteConfirm = view.findViewById(loadId("gr_setpwd_del_password_dialog"));
        ivDeleteConfirm.setOnClickListener(this);
        btnConfirm = (Button) view.findViewById(loadId("gr_setpwd_log_dialog"));
        btnConfirm.setOnClickListener(this);
        tvTips = (TextView) view.findViewById(loadId("tv_set_pwd_tips"));
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == btnGetCode) {
            if (checkInput(false)) {
                updateCodeState(false);
                sendAction(208, getArgs());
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
            sendAction(119, null);
        } else if (v == ivDeletePwd) {
            etPassword.setText("");
        } else if (v == ivDeleteConfirm) {
            etConfirm.setText("");
        } else if (v == btnConfirm) {
            String pwd = etPassword.getText().toString().trim();
            String confirm = etConfirm.getText().toString().trim();
            if (pwd.length() < 6 || pwd.length() > 8) {
                showTips(String.format(getString("yj_password_must_be_text"), 6, 8));
            } else if (TextUtils.isEmpty(confirm)) {
                showTips(getString("yj_enter_password_again_text"));
            } else if (!pwd.equals(confirm)) {
                showTips(getString("yj_password_not_identical"));
            } else {
                tvTips.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.account", account);
                bundle.putString("ActionCode.Argument.password", pwd);
                sendAction(210, bundle);
            }
        }
    }

    private void showTips(String tips) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(tips);
    }

    private Bundle getArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.account", etAccount.getText().toString().trim());
        bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
        return bundle;
    }

    /**
     * 校验账号、手机号,withCode 为 true 时还要求填写验证码
     */
    private boolean checkInput(boolean withCode) {
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.toastShow(mActivity, "请填写账号");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mActivity, "请填写手机号码");
            return false;
        }
        if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(mActivity, "手机号码格式错误");
            return false;
        }
        if (withCode && TextUtils.isEmpty(etCode.getText().toString().trim())) {
            ToastUtils.toastShow(mActivity, "验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 可用时恢复按钮文字并停止倒计时,不可用时开始 60 秒倒计时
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
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean bean = (LoginBaseResultBean) data;
        switch (action) {
            case 208:
                if (bean.ret == 1) {
                    ToastUtils.toastShow(mActivity, "验证码已发送");
                } else {
                    updateCodeState(true);
                }
                break;
            case 209:
                if (bean != null && bean.ret == 1) {
                    account = etAccount.getText().toString().trim();
                    showSetPwdView();
                }
                break;
            case 210:
                if (bean.ret == 1) {
                    ToastUtils.toastShow(mActivity, "重置成功");
                } else if (bean.msg != null) {
                    showTips(bean.msg);
                }
                break;
        }
    }

    @Override
    public void close() {
        timer.cancel();
        super.close();
    }
}
