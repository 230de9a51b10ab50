/*
 * Collects an account name, a password and the password again, checks them as they change and on
 * submit, and sends one account registration request. Each field is paired with a delete icon
 * through the base class. updateView and onTextEmpty record a valid or invalid mark per field with
 * updateState, and checkRegisteredInfo later reads those marks back through getEditState. A
 * passing check trims the values and sends ACTION_REQUEST_REGISTER_BY_ACCOUNT, guarded by
 * isRegistering until a reply or key press resets it. The phone link swaps this dialog for a phone
 * registration dialog that keeps the same listener and parent container.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;

/**
 * 账号注册
 */
public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByAccountDialog";

    private Button btnRegister;
    private EditText etAccount, etPassword, etConfirm;
    private ImageView ivDeleteAccount, ivDeletePassword, ivDeleteConfirm;
    private View viewRegPhone;
    /**
     * Blocks a second request while one is pending; set in toRegister and cleared in onKeyDown and
     * notifyDataChanged.
     */
    private boolean isRegistering = false;

    public YJRegisterByAccountDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(REG_PATTERN_BY_ACCOUNT));
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_text"));

        etAccount = (EditText) contentView.findViewById(loadId("gr_account_register_account_dialog"));
        etPassword = (EditText) contentView.findViewById(loadId("gr_account_register_password_dialog"));
        etConfirm = (EditText) contentView.findViewById(loadId("et_account_register_confirm_password"));

        ivDeleteAccount = (ImageView) contentView.findViewById(loadId("gr_register_del_account_dialog"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView) contentView.findViewById(loadId("gr_register_del_password_dialog"));
        ivDeletePassword.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) contentView.findViewById(loadId("iv_register_del_confirm_password"));
        ivDeleteConfirm.setOnClickListener(this);

        // Must run after the fields and delete icons are looked up, because initInputMap pairs
        // them and the filters are set on these fields.
        initEditText();

        btnRegister = (Button) contentView.findViewById(loadId("gr_account_register_log_dialog"));
        btnRegister.setOnClickListener(this);

        viewRegPhone = contentView.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);
        Log.i(TAG, "onCreate");
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // Emptying a field clears its error mark rather than flagging it. The confirm field is
        // then reset if it is empty too, or compared again so an outdated mismatch mark is
        // updated.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            updateState(true, editText);
            if (TextUtils.isEmpty(etConfirm.getText())) {
                updateState(true, etConfirm);
            } else {
                updateView(etConfirm);
            }
        }
    }

    @Override
    protected void updateView(EditText editText) {
        // The account must be 6 to 20 characters; for example, 5 characters is marked invalid and
        // 6 is marked valid.
        if (editText == etAccount) {
            if (editText.getText().length() < 6 || editText.getText().length() > 20) {
                updateState(false, etAccount);
            } else {
                updateState(true, etAccount);
            }
        } else if (editText == etPassword || editText == etConfirm) {
            // Password and confirm share the 6 to 8 rule. Only when the edited field is in range
            // is confirm compared with password, so "abc123" against "abc124" marks confirm
            // invalid even when the password field was the one edited. A confirm out of range
            // stays invalid whether or not it matches.
            if (editText.getText().length() < 6 || editText.getText().length() > 8) {
                updateState(false, editText);
            } else {
                updateState(true, editText);
                if (!TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
                    if (!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                        updateState(false, etConfirm);
                    } else {
                        updateState(true, etConfirm);
                    }
                }
            }
        } else {
            // Any other field is marked valid and the password pair is compared again.
            updateState(true, editText);
            if (!TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
                if (!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                    updateState(false, etConfirm);
                } else {
                    updateState(true, etConfirm);
                }
            }
        }
    }

    @Override
    protected void initInputMap() {
        addEditText(etAccount, ivDeleteAccount);
        addEditText(etPassword, ivDeletePassword);
        addEditText(etConfirm, ivDeleteConfirm);
    }

    private void initEditText() {
        // Registers each field with its delete icon before the filters are attached.
        initInputMap();
        //字符类
        final LoginFilter inMobileFilter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                // Only ASCII digits, letters and underscore pass; any other character that is
                // typed or pasted is dropped.
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) != -1;
            }
        };

        // setFilters replaces the whole filter array, so a length limit set in the layout no
        // longer applies. The same filter instance serves all three fields.
        etAccount.setFilters(new InputFilter[]{inMobileFilter});
        etPassword.setFilters(new InputFilter[]{inMobileFilter});
        etConfirm.setFilters(new InputFilter[]{inMobileFilter});

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below only match this dialog's
        // views.
        super.onClick(v);
        if (v == ivDeleteAccount) {
            etAccount.setText("");
            // A cleared field is marked valid so its error mark disappears.
            updateState(true, etAccount);
        } else if (v == ivDeletePassword) {
            etPassword.setText("");
            updateState(true, etPassword);
        } else if (v == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        } else if (v == btnRegister) {
            if (checkRegisteredInfo()) {
                // Focus is cleared before sending. Values are trimmed, although the filter already
                // keeps spaces out.
                etAccount.clearFocus();
                etPassword.clearFocus();
                etConfirm.clearFocus();
                toRegister(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        } else if (v == viewRegPhone) {
            // The phone dialog is built on the activity and takes the same listener and parent
            // container, so its results reach the same receiver.
            dismiss();
            YJRegisterByPhoneDialog registerDialog = new YJRegisterByPhoneDialog(getActivity());
            registerDialog.setActionListener(actionListener);
            registerDialog.setParentContainer(getParentContainer());
            registerDialog.show();
        }
    }

    /**
     * 判断账号密码的合法性
     */
    @Override
    protected boolean checkRegisteredInfo() {
        boolean result = false;
        // Checks run in order: account, password, confirm, then the base check. The first failure
        // shows its toast and stops the rest.
        if (!TextUtils.isEmpty(etAccount.getText()) && getEditState(etAccount)) {
            if (!TextUtils.isEmpty(etPassword.getText()) && getEditState(etPassword)) {
                if (TextUtils.isEmpty(etConfirm.getText())) {
                    // An empty confirm gets its own message, separate from a mismatch, and is
                    // marked invalid.
                    ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
                    updateState(false, etConfirm);
                } else {
                    if (!getEditState(etConfirm)) {
                        ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
                        updateState(false, etConfirm);
                    } else {
                        result = super.checkRegisteredInfo();
                    }
                }
            } else {
                ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
                // updateView marks the password by its length so the field shows why it failed.
                updateView(etPassword);
            }
        } else {
            // The numbers 6 and 20 match the account bounds in updateView.
            ToastUtils.toastShow(getContext(), String.format(getContext().getString(loadString("yj_account_must_be_text")), 6, 20));
            updateView(etAccount);
        }
        return result;
    }

    private void toRegister(String account, String password) {
        // Later taps are ignored until isRegistering is reset.
        if (!isRegistering) {
            isRegistering = true;
            Bundle bundle = new Bundle();
            // The keys are literal strings, so the receiver of the action must read the same text.
            bundle.putString("ActionCode.Argument.account", account);
            bundle.putString("ActionCode.Argument.password", password);
            sendAction(ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, clears the pending flag so a new request can be sent.
        isRegistering = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRegister();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitRegister() {

    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // Clears the flag for any action and passes the reply, with the untrimmed field text, to
        // onRegisterSuccess.
        isRegistering = false;
        onRegisterSuccess(data, etAccount.getText().toString(), etPassword.getText().toString());
    }
}
