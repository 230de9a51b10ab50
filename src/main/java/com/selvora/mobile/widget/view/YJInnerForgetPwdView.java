/*
 * Embedded find-password flow that replaces its own layout partway through. Step one uses
 * YJFindPasswordSteps to build the arguments for a code request (208) and for verifying the code
 * (209). A 209 result with ret 1 stores the account and swaps in the set-password layout. Step two
 * checks the new password and sends 210 with that account. notifyDataChanged dispatches results by
 * action code, and close stops the step helper before the page closes.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.mobile.dialog.YJFindPasswordSteps;

/**
 * 内嵌的找回密码页(604),分两步:
 * 1. 找回密码布局(同 YJFindPasswordDialog):账号、手机号,获取验证码(208)并校验(209);
 * 2. 校验通过后换成设置密码布局(同 YJSetPwdDialog):新密码发送 210,成功后由处理方关闭本页。
 */
public class YJInnerForgetPwdView extends YJBaseInnerView implements View.OnClickListener {

    private View mBackBtn;
    private YJFindPasswordSteps steps;
    private Button btnNext;
    private TextView tvForgetAccount, tvCustomer;

    /**
     * Set only when 209 succeeds, from the arguments the step helper returns; action 210 sends it
     * as the account whose password is replaced.
     */
    private String account;
    /**
     * These set-password widgets stay null until showSetPwdView runs. onClick compares views by
     * identity, so before step two these fields never match a clicked view.
     */
    private EditText etPassword, etConfirm;
    private View ivDeletePwd, ivDeleteConfirm;
    private Button btnConfirm;
    private TextView tvTips;

    public YJInnerForgetPwdView(Activity activity) {
        super(activity, null);
        View view = setContentView(getSDKTheme().findPwdLayout());
        setTitleText(view, getString("yj_title_find_pwd_text"));
        mBackBtn = getCloseButton(view, -1);
        mBackBtn.setOnClickListener(this);
        steps = new YJFindPasswordSteps(view, this);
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
        // The step helper is cancelled before its layout is replaced, just as close does.
        steps.cancel();
        View view = setContentView(getSDKTheme().setPwdLayout());
        setTitleText(view, getString("yj_title_modify_pwd_text"));
        // The close button belongs to the new layout, so mBackBtn is rebound; the old reference is
        // no longer on screen.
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
        } else if (v == steps.btnGetCode) {
            // checkInput is called with false before a code request and with true before
            // verifying, as the next-step branch shows.
            if (steps.checkInput(false)) {
                // updateCodeState(false) is applied before action 208 is sent.
                steps.updateCodeState(false);
                sendAction(208, steps.getArgs());
            }
        } else if (v == btnNext) {
            if (steps.checkInput(true)) {
                sendAction(209, steps.getCodeArgs());
            }
        } else if (v == tvForgetAccount) {
            // Forgotten account (108) and customer service (119) are sent without arguments.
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
            // Length is checked on trimmed text. For example, "abcde" (5) shows the format string
            // with 6 and 8 filled in.
            if (pwd.length() < 6 || pwd.length() > 8) {
                showTips(String.format(getString("yj_password_must_be_text"), 6, 8));
            } else if (TextUtils.isEmpty(confirm)) {
                showTips(getString("yj_enter_password_again_text"));
            } else if (!pwd.equals(confirm)) {
                showTips(getString("yj_password_not_identical"));
            } else {
                // Any earlier tip is hidden before the request goes out.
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

    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean bean = (LoginBaseResultBean) data;
        switch (action) {
            case 208:
                // The code-request result is handed to the step helper as it arrives, null
                // included.
                steps.onCodeResult(bean);
                break;
            case 209:
                // Only a non-null bean with ret 1 moves to step two; any other result leaves step
                // one on screen.
                if (bean != null && bean.ret == 1) {
                    account = steps.getArgs().getString("ActionCode.Argument.account");
                    showSetPwdView();
                }
                break;
            case 210:
                // Success only toasts here. A failure message is shown in the step-two tips line.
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
        // Cancels the step helper before the base class closes the page.
        steps.cancel();
        super.close();
    }
}
