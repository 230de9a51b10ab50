/*
 * Runs the recovery form as a short chain of requests. YJFindPasswordSteps owns the fields, the
 * checks and the countdown. This dialog turns clicks into sendAction calls, and notifyDataChanged
 * feeds each reply into the next step. getTitleName, getCodeAction and onCodeVerified are the
 * hooks a subclass overrides to reuse the chain with another title, code action and final step.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 找回密码：填写账号和绑定手机号，获取验证码(208)并校验(209)，通过后打开设置新密码(106)。
 * 没有账号输入框的布局（忘记账号）只填手机号，见 YJForgetPwdDialog
 */
public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener {

    private YJFindPasswordSteps steps;
    private Button btnNext;
    private ImageView btnBack;
    private TextView tvForgetAccount, tvCustomer;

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
        steps = new YJFindPasswordSteps(view, this);
        btnNext = (Button) view.findViewById(loadId("yj_btn_findpwd_next"));
        btnNext.setOnClickListener(this);
        tvForgetAccount = (TextView) view.findViewById(loadId("yj_tv_findpwd_forget_account"));
        // The layout may lack the forgot-account link; tvForgetAccount then stays null and its
        // click branch can never match.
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
        } else if (v == steps.btnGetCode) {
            // Requesting a code checks only the account and phone. The button is disabled and the
            // countdown started before the request goes out, and onCodeResult enables it again if
            // the request fails.
            if (steps.checkInput(false)) {
                steps.updateCodeState(false);
                sendAction(getCodeAction(), steps.getArgs());
            }
        } else if (v == btnNext) {
            // Verification also needs the code field, and its reply comes back through
            // notifyDataChanged.
            if (steps.checkInput(true)) {
                sendAction(209, steps.getCodeArgs());
            }
        } else if (v == tvForgetAccount) {
            sendAction(108, null);
        } else if (v == tvCustomer) {
            showCustomerDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 未显示过的对话框还没有 steps
        if (steps != null) {
            steps.cancel();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
        // getCodeAction() is compared rather than a fixed number, so a subclass's own code action
        // still reaches steps. A 209 reply that is null or has ret other than 1 does nothing here.
        if (action == getCodeAction()) {
            steps.onCodeResult(resultBean);
        } else if (action == 209 && resultBean != null && resultBean.ret == 1) {
            // Passes on only the account and phone, not the code, through getArgs.
            onCodeVerified(steps.getArgs());
        }
    }
}
