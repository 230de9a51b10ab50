/*
 * Registers a user by phone number, verification code and password. The get-code button validates
 * the phone, disables itself and starts a 60-second countdown before sending
 * ACTION_GET_REGISTER_VERIFICATION_CODE; a failed reply or the end of the countdown enables it
 * again. The register button checks the phone, a non-empty code and the password length, then
 * sends one ACTION_REQUEST_REGISTER_BY_PHONE, guarded by isRegistering. Replies arrive in
 * notifyDataChanged by action code, and dismissing the dialog resets both the flag and the button.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 手机号注册
 */
public class YJRegisterByPhoneDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByAccountDialog";
    private EditText etPhone, etCode, etPassword;
    private Button btnGetCode, btnRegister;
    private View viewRegAccount;
    private boolean isRegistering = false;
    /**
     * Counts down 60 seconds in one-second ticks. It is only started through updateCodeState,
     * after onCreateView has bound btnGetCode.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left by integer division; for example, 45300 ms shows 45.
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled and its normal label is restored.
            updateCodeState(true);
        }
    };
    private ViewGroup.LayoutParams mLayoutParams;

    public YJRegisterByPhoneDialog(Activity context) {
        super(context);
        this.mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(REG_PATTERN_BY_PHONE));
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_phone_text"));

        etPhone = (EditText) contentView.findViewById(loadId("yj_et_register_phone"));
        etCode = (EditText) contentView.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) contentView.findViewById(loadId("yj_btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);
        etPassword = (EditText) contentView.findViewById(loadId("yj_et_register_password"));
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register_phone"));
        btnRegister.setOnClickListener(this);
        viewRegAccount = contentView.findViewById(loadId("yj_layout_account_register"));
        viewRegAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        if (v == btnGetCode) {
            if (checkPhoneInput()) {
                // The button is disabled and the countdown started before the request, so repeated
                // taps cannot send it again.
                updateCodeState(false);
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString());
                sendAction(ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE, bundle);
            }
        } else if (v == btnRegister) {
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                etPassword.clearFocus();
                etCode.clearFocus();
                // Values are trimmed before sending; the phone number also serves as the account
                // in onRegisterSuccess.
                toRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        } else if (v == viewRegAccount) {
            // Switches to account registration, keeping the listener and parent container.
            dismiss();
            YJRegisterByAccountDialog registerDialog = new YJRegisterByAccountDialog(getActivity());
            registerDialog.setActionListener(actionListener);
            registerDialog.setParentContainer(getParentContainer());
            registerDialog.show();
        }
    }

    /**
     * 判断手机号的合法性
     */
    private boolean checkPhoneInput() {
        // The number is trimmed first, so input made only of spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
            return false;
        }
        // The format is judged by StringUtils.isChinaPhone, and each failure shows its own toast.
        if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }

    @Override
    protected boolean checkRegisteredInfo() {
        boolean result = false;
        if (checkPhoneInput()) {
            // The code is only checked for being non-empty.
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else {
                // Password length is measured on the untrimmed text and must be 6 to 8, so 9
                // characters fails. The base check runs last.
                if (etPassword.getText().length() < 6 || etPassword.getText().length() > 8) {
                    ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
                } else {
                    result = super.checkRegisteredInfo();
                }
            }
        }
        return result;
    }

    private void toRegister(String phone, String code, String password) {
        // Only one request is sent at a time; exitRegister clears the flag when the reply arrives
        // or the dialog is dismissed.
        if (!isRegistering) {
            isRegistering = true;
            Bundle bundle = new Bundle();
            bundle.putString("ActionCode.Argument.phone", phone);
            bundle.putString("ActionCode.Argument.code", code);
            bundle.putString("ActionCode.Argument.password", password);
            sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, bundle);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after dismissal cancels the countdown so it no longer updates the button of a
        // closed dialog.
        exitRegister();
    }

    private void exitRegister() {
        isRegistering = false;
        updateCodeState(true);
    }

    /**
     * Passing true restores the label and cancels the countdown; passing false starts it.
     */
    private void updateCodeState(boolean enabled) {
        btnGetCode.setEnabled(enabled);
        if (enabled) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE:
                LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
                // A missing reply or a ret other than 1 enables the button early and cancels the
                // countdown. On success the countdown keeps running.
                if (resultBean == null || resultBean.ret != 1) {
                    updateCodeState(true);
                } else {
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                }
                break;
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE:
                // Any reply to the register request clears the flag and the button before
                // onRegisterSuccess judges the data.
                exitRegister();
                onRegisterSuccess(data, etPhone.getText().toString().trim(),
                        etPassword.getText().toString().trim());
                break;
        }
    }
}
