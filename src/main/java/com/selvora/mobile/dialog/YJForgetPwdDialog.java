/*
 * Reuses the parent's whole recovery chain with a phone-only layout, its own title and code
 * action, and a different final step.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * 忘记账号：填写手机号并获取验证码(216)，校验通过(209)后显示该手机号绑定的账号列表(114)并关闭自己
 */
public class YJForgetPwdDialog extends YJFindPasswordDialog {

    public YJForgetPwdDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().forgetPwdLayout());
    }

    @Override
    protected String getTitleName() {
        return "yj_title_forget_pwd_text";
    }

    @Override
    protected int getCodeAction() {
        return 216;
    }

    @Override
    protected void onCodeVerified(Bundle args) {
        // 账号列表以本Dialog的父容器为父容器，所以先发送再关闭
        sendAction(114, args);
        // Dismissing here also stops the countdown, through the parent's dismiss.
        dismiss();
    }
}
