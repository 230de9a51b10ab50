/*
 * Lets the user set a new password for a given account by typing it twice. updateView checks both
 * fields against a 6 to 8 character rule and against each other, and setTipsView turns those marks
 * into one tip line under the form. The confirm button sends ACTION_FIND_PASSWORD with the account
 * and password. A reply with ret equal to 1 closes the parent and grandparent containers and then
 * sends ACTION_LOGIN. The layout parameters start from the base default and can be replaced with
 * setViewSize.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJSetPwdDialog extends YJBasePasswordDialog implements View.OnClickListener {

    private static final String TAG = "YJSetPwdDialog";
    private EditText etPassword, etConfirm;
    private ImageView ivDeletePwd, ivDeleteConfirm, mBackBtn;
    private Button mConfirmBtn;
    /**
     * account is set in the constructor and sent with every reset request.
     */
    private String account = null, oldPassword = null;
    private Context mContext;
    private ViewGroup.LayoutParams mLayoutParams;
    private TextView tvTips;

    public YJSetPwdDialog(final Context context, final String account) {
        super(context);
        this.mContext = context;
        this.mLayoutParams = getDefaultLayoutParams();
        this.account = account;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().setPwdLayout());
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("yj_title_modify_pwd_text"));
        etPassword = (EditText) contentView.findViewById(loadId("gr_setpwd_account_dialog"));
        etConfirm = (EditText) contentView.findViewById(loadId("gr_setpwd_password_dialog"));
        mBackBtn = (ImageView) getCloseButton(contentView, -1);
        mBackBtn.setOnClickListener(this);
        ivDeletePwd = (ImageView) contentView.findViewById(loadId("gr_setpwd_del_account_dialog"));
        ivDeletePwd.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) contentView.findViewById(loadId("gr_setpwd_del_password_dialog"));
        ivDeleteConfirm.setOnClickListener(this);
        mConfirmBtn = (Button) contentView.findViewById(loadId("gr_setpwd_log_dialog"));
        mConfirmBtn.setOnClickListener(this);
        tvTips = (TextView) contentView.findViewById(loadId("tv_set_pwd_tips"));

        // Runs after both fields and delete icons are found, because it pairs them.
        initInputMap();

        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Returns the default set in the constructor, or the last value passed to setViewSize.
        return mLayoutParams;
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // Emptying a field clears its mark and the tip; a non-empty confirm is then checked again
        // against the password.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            setTipsView(true, editText);
            if (TextUtils.isEmpty(etConfirm.getText())) {
                setTipsView(true, etConfirm);
            } else {
                updateView(etConfirm);
            }
        }
    }

    @Override
    protected void updateView(EditText editText) {
        // Both fields share the same rule. For example, 5 characters shows the short-password tip,
        // and "abc123" against "abc124" marks the confirm field with the mismatch tip.
        if (editText.getText().length() < 6 || editText.getText().length() > 8) {
            setTipsView(false, editText, getPasswordShortNumericalTips());
        } else {
            setTipsView(true, editText);
            if (!TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
                if (!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                    setTipsView(false, etConfirm, getPasswordNotIdenticalTips());
                } else {
                    setTipsView(true, etConfirm);
                }
            }
        }
    }

    /**
     * Records the field's state, then shows a tip only when getInputState reports the form invalid
     * and a message was passed. A call without a message hides the tip even if some field is still
     * invalid.
     */
    private void setTipsView(boolean isLegitimate, EditText editText, String... msg) {
        updateState(isLegitimate, editText);
        if (getInputState()) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            if (null != msg && msg.length > 0) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(msg[0]);
            } else {
                tvTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initInputMap() {
        addEditText(etPassword, ivDeletePwd);
        addEditText(etConfirm, ivDeleteConfirm);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, and the base onClick is not called here.
        if (v == ivDeletePwd) {
            etPassword.setText("");
            updateState(true, etPassword);
        }
        if (v == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        }
        if (v == mBackBtn) {
            dismiss();
        }
        if (v == mConfirmBtn) {
            String pwd = etPassword.getText().toString().trim();
            String confirm = etConfirm.getText().toString().trim();
            // Checks run in order: password first, then an empty confirm, then a match with a
            // valid confirm. Each failure goes through updateView or setTipsView so the tip
            // explains it.
            if (TextUtils.isEmpty(pwd) || !getEditState(etPassword)) {
                updateView(etPassword);
            } else if (TextUtils.isEmpty(confirm)) {
                // An empty confirm has length 0, so updateView shows the short-password tip for
                // it.
                updateView(etConfirm);
            } else if (pwd.equals(confirm) && getEditState(etConfirm)) {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.account", account);
                bundle.putString("ActionCode.Argument.password", pwd);
                // The trimmed password is sent; the match check also compared trimmed values.
                sendAction(ActionCode.ACTION_FIND_PASSWORD, bundle);
            } else {
                setTipsView(false, etConfirm, getPasswordNotIdenticalTips());
            }
        }
    }

    public void setViewSize(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // Any action is read as the reset result. Anything other than ret 1 leaves the dialog open
        // with no message.
        LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
        if (resultBean != null && resultBean.ret == 1) {
            ToastUtils.toastShow(getContext(), "重置成功");
            if (getParentContainer() != null) {
                // The grandparent container is closed before the parent, then login is requested
                // with no arguments.
                IActionContainer container = getParentContainer().getParentContainer();
                if (container != null) {
                    container.close();
                }
                getParentContainer().close();
            }
            sendAction(ActionCode.ACTION_LOGIN, null);
        }
    }
}
