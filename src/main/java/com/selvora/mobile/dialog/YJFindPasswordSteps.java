/*
 * Wraps the fields and get-code button of a recovery layout that the owning screen has already
 * inflated. The owner passes itself as click listener and compares the clicked view with
 * btnGetCode. It calls checkInput before building arguments, updateCodeState(false) when a code is
 * requested, onCodeResult when the reply arrives and cancel when it closes. When the layout has no
 * account field, etAccount is null, and both the check and the bundle skip it.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvora.common.ResLoader;
import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 找回密码的第一步，YJFindPasswordDialog 与内嵌的 YJInnerForgetPwdView 共用：账号（布局有输入框时）、
 * 手机号和验证码的读取与校验，获取验证码按钮的60秒倒计时
 */
public class YJFindPasswordSteps {

    private final Context context;
    private final EditText etAccount, etPhone, etCode;
    public final Button btnGetCode;
    /**
     * 60秒重发倒计时，每秒刷新按钮文字
     */
    private final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are formatted into the resource string; 59,400 ms left is truncated
            // and shows 59.
            btnGetCode.setText(String.format(ResLoader.getString(context, "yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again and its label reset.
            updateCodeState(true);
        }
    };

    public YJFindPasswordSteps(View view, View.OnClickListener listener) {
        context = view.getContext();
        ResLoader res = ResLoader.get(context);
        etAccount = (EditText) view.findViewById(res.id("yj_et_findpwd_account"));
        etPhone = (EditText) view.findViewById(res.id("yj_et_findpwd_phone"));
        etCode = (EditText) view.findViewById(res.id("yj_et_findpwd_code"));
        btnGetCode = (Button) view.findViewById(res.id("yj_btn_findpwd_get_code"));
        btnGetCode.setOnClickListener(listener);
    }

    public Bundle getArgs() {
        Bundle bundle = new Bundle();
        // The account key is added only when the layout has that field, so on the phone-only
        // layout the bundle has no account entry.
        if (etAccount != null) {
            bundle.putString("ActionCode.Argument.account", etAccount.getText().toString().trim());
        }
        bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
        return bundle;
    }

    /**
     * 校验验证码(209)的参数
     */
    public Bundle getCodeArgs() {
        // This builds on getArgs, so the verification bundle carries the same account and phone
        // values plus the trimmed code.
        Bundle bundle = getArgs();
        bundle.putString("ActionCode.Argument.code", etCode.getText().toString().trim());
        return bundle;
    }

    /**
     * 校验账号（有账号输入框时）、手机号，withCode为true时还要求填写验证码
     */
    public boolean checkInput(boolean withCode) {
        // Checks run in field order and stop at the first failure, which shows a single toast.
        // Values are trimmed first, so input of only whitespace counts as empty.
        if (etAccount != null && TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.toastShow(context, "请填写账号");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(context, "请填写手机号码");
            return false;
        }
        if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(context, "手机号码格式错误");
            return false;
        }
        if (withCode && TextUtils.isEmpty(etCode.getText().toString().trim())) {
            ToastUtils.toastShow(context, "验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 可用时恢复按钮文字并停止倒计时，不可用时开始60秒倒计时
     */
    public void updateCodeState(boolean enabled) {
        // The button stays disabled during the countdown, so no second request can be sent until
        // the timer ends or a failed result enables it again.
        btnGetCode.setEnabled(enabled);
        if (enabled) {
            btnGetCode.setText(ResLoader.getString(context, "yj_get_verification_code_text"));
            timer.cancel();
        } else {
            timer.start();
        }
    }

    /**
     * 获取验证码的结果：成功时提示已发送；失败或网络错误已由请求回调提示，这里只恢复按钮
     */
    public void onCodeResult(LoginBaseResultBean bean) {
        if (bean != null && bean.ret == 1) {
            ToastUtils.toastShow(context, "验证码已发送");
        } else {
            updateCodeState(true);
        }
    }

    /**
     * The owner calls this when it closes, so the timer stops updating a button that is no longer
     * shown.
     */
    public void cancel() {
        timer.cancel();
    }
}
