/*
 * Shows a password change dialog with old, new and confirm fields, each with a delete icon, and a
 * confirm button. Per-field validity is tracked through YJBasePasswordFragment methods:
 * initInputMap registers each field with addEditText, updateState records a field's state, and
 * getInputState and getEditState read it back. updateView checks a field's length and whether new
 * and confirm match, and setTipsView shows the first tip while any field is flagged. Confirm runs
 * the checks in order and sends ACTION_REQUEST_MODIFY_PASSWORD, and a server failure clears the
 * old password and shows its message.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJChangePwdDialogFragment extends YJBasePasswordFragment implements View.OnClickListener {
    private static final String TAG = "YJChangePwdDialogFragment";
    private ImageView mBackBtn;
    private EditText etOldPwd, etNewPwd, etConfirmPwd;
    private Button mConfirmBtn;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed fragment;
     * nothing here clears it on dismiss.
     */
    private static YJChangePwdDialogFragment instance;
    private ImageView ivDeleteOld;
    private ImageView ivDeleteNew;
    private ImageView ivDeleteConfirm;
    private TextView tvTips;

    public static YJChangePwdDialogFragment getInstance() {
        return instance;
    }

    public YJChangePwdDialogFragment() {
        instance = this;
    }

    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundAlpha(0f);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(loadLayout(getSDKTheme().changePwdLayout()), container);
        setTitleText(contentView, loadString("yj_title_modify_pwd_text"));
        mBackBtn = (ImageView) getCloseButton(contentView,
                getArguments(KEY_BUTTON, LEFT_BUTTON));
        mBackBtn.setOnClickListener(this);
        etOldPwd = (EditText) contentView.findViewById(loadId("gr_changepwd_old_pwd"));
        etNewPwd = (EditText) contentView.findViewById(loadId("gr_changepwd_new_pwd"));
        etConfirmPwd = (EditText) contentView.findViewById(loadId("gr_changepwd_confirm_pwd"));
        ivDeleteOld = (ImageView) contentView.findViewById(loadId("iv_delete_old_pwd"));
        ivDeleteOld.setOnClickListener(this);
        ivDeleteNew = (ImageView) contentView.findViewById(loadId("iv_delete_new_pwd"));
        ivDeleteNew.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) contentView.findViewById(loadId("iv_delete_confirm_pwd"));
        ivDeleteConfirm.setOnClickListener(this);
        tvTips = (TextView) contentView.findViewById(loadId("tv_change_pwd_tips"));
        // Must run after the three fields and delete icons are looked up, because it registers
        // them.
        initInputMap();
        mConfirmBtn = (Button) contentView.findViewById(loadId("gr_changepwd_confirm_btn"));
        mConfirmBtn.setOnClickListener(this);
        showLogo(contentView, !isHideLogo());
        applyDialogCompat();
        getDialog().setCanceledOnTouchOutside(false);

        Log.i(TAG, "onCreateView");
        return contentView;
    }

    @Override
    protected void initInputMap() {
        addEditText(etOldPwd, ivDeleteOld);
        addEditText(etNewPwd, ivDeleteNew);
        addEditText(etConfirmPwd, ivDeleteConfirm);
    }

    @Override
    protected void updateView(EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            setTipsView(false, editText, getPasswordEmptyTips());
        } else {
            // Valid lengths are 6 to 8 inclusive, counted on the untrimmed text. For example, 5 or
            // 9 characters both show the short/numerical tip.
            if (editText.getText().length() < 6 || editText.getText().length() > 8) {
                setTipsView(false, editText, getPasswordShortNumericalTips());
            } else {
                setTipsView(true, editText);
                // Once any field is valid, new and confirm are compared again when both are
                // non-empty. For example, "abcdef" against "abcdeg" flags the confirm field with
                // the not-identical tip.
                if (!TextUtils.isEmpty(etNewPwd.getText()) && !TextUtils.isEmpty(etConfirmPwd.getText())) {
                    if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                        setTipsView(false, etConfirmPwd, getPasswordNotIdenticalTips());
                    } else {
                        setTipsView(true, etConfirmPwd);
                    }
                }
            }
        }
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // An emptied field has its flag cleared, and the confirm field is then reset if empty or
        // checked again otherwise.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            setTipsView(true, editText);
            if (TextUtils.isEmpty(etConfirmPwd.getText())) {
                setTipsView(true, etConfirmPwd);
            } else {
                updateView(etConfirmPwd);
            }
        }
    }

    private void setTipsView(boolean isRed, EditText editText, String... tips) {
        updateState(isRed, editText);
        // When getInputState reports every field passing, the tip is hidden; otherwise the first
        // tip given is shown, or the tip is hidden if none was passed.
        if (getInputState()) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            if (tips != null && tips.length > 0) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(tips[0]);
            } else {
                tvTips.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == ivDeleteOld) {
            etOldPwd.setText("");
            // updateState is called directly rather than setTipsView, so this branch does not
            // itself change the tip view.
            updateState(true, etOldPwd);
        } else if (v == ivDeleteNew) {
            etNewPwd.setText("");
            updateState(true, etNewPwd);
        } else if (v == ivDeleteConfirm) {
            etConfirmPwd.setText("");
            updateState(true, etConfirmPwd);
        } else if (v == mBackBtn) {
            // The back button goes to YJBaseFragment.dismiss, which unregisters the dialog and
            // notifies the close listener.
            dismiss();
        } else if (v == mConfirmBtn) {
            final String old_pwdStr = etOldPwd.getText().toString().trim();
            final String new_pwdStr = etNewPwd.getText().toString().trim();
            String confirm_pwdStr = etConfirmPwd.getText().toString().trim();

            // Checks run in order (old, new, confirm empty, then match), and each stops at the
            // first failure. Emptiness and matching use trimmed text, while getEditState reflects
            // the last validation.
            if (TextUtils.isEmpty(old_pwdStr) || !getEditState(etOldPwd)) {
                updateView(etOldPwd);
                return;
            }

            if (TextUtils.isEmpty(new_pwdStr) || !getEditState(etNewPwd)) {
                updateView(etNewPwd);
                return;
            }
            if (TextUtils.isEmpty(confirm_pwdStr)) {
                setTipsView(false, etConfirmPwd, getEnterPasswordAgainTips());
                return;
            }
            // For example, new "abc123" with confirm "abc124" stops here with the not-identical
            // tip, even if both lengths are valid.
            if (!new_pwdStr.equals(confirm_pwdStr) || !getEditState(etConfirmPwd)) {
                setTipsView(false, etConfirmPwd, getPasswordNotIdenticalTips());
                return;
            }

            if (actionListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.newPassword", new_pwdStr);
                bundle.putString("ActionCode.Argument.oldPassword", old_pwdStr);
                // sendAction checks the listener again and passes this fragment as the action
                // source.
                sendAction(ActionCode.ACTION_REQUEST_MODIFY_PASSWORD, bundle);
            }

        }
    }

    /**
     * 设置视图大小
     */
    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
        Log.i(TAG, "setViewSize");
    }

    @Override
    public void notifyDataChanged(int actionCode, Object o) {
        // A result of another type throws ClassCastException; a result with ret 1, or a failure
        // with no message, leaves the view unchanged.
        LoginBaseResultBean bean = (LoginBaseResultBean) o;
        // A null result (no answer) changes nothing. On failure with a message, the old password
        // is cleared and the server message shown, since a wrong old password is the case met here.
        if (bean != null && bean.ret != 1 && bean.msg != null) {
            etOldPwd.setText("");
            setTipsView(false, etOldPwd, bean.msg);
        }
    }
}
