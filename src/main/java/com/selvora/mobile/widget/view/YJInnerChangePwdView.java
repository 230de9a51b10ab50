/*
 * Embedded change-password page. Three password fields are checked as the user edits them and
 * again on confirm, and only a fully valid form sends action 203 with the old and new passwords. A
 * YJPasswordObserver built in the constructor holds each field's right or wrong state. checkField
 * and onFieldEmpty feed that state through setTipsView, which also decides whether the single
 * shared tips line is visible. notifyDataChanged receives the 203 result: on a failure message it
 * clears the old password and shows the message.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.mobile.utils.YJPasswordObserver;

/**
 * 内嵌的修改密码页(600 之上的 602),同 YJChangePwdDialogFragment:校验旧密码、新密码和确认密码后发送 203
 */
public class YJInnerChangePwdView extends YJBaseInnerView implements View.OnClickListener {

    private final ImageView mBackBtn;
    private final EditText etOldPwd, etNewPwd, etConfirmPwd;
    private final ImageView ivDeleteOld, ivDeleteNew, ivDeleteConfirm;
    private final TextView tvTips;
    private final Button mConfirmBtn;
    /**
     * Holds the per-field validity; both the live tip logic and the confirm checks read it, so
     * every state change must go through observer.updateState.
     */
    private final YJPasswordObserver observer;

    public YJInnerChangePwdView(Activity activity, View groupView) {
        super(activity, groupView);
        View contentView = setContentView(getSDKTheme().changePwdLayout());
        setTitleText(contentView, getString("yj_title_modify_pwd_text"));
        mBackBtn = (ImageView) getCloseButton(contentView, -1);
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
        mConfirmBtn = (Button) contentView.findViewById(loadId("gr_changepwd_confirm_btn"));
        mConfirmBtn.setOnClickListener(this);
        // The anonymous observer routes its callbacks back into this view: onTextEmpty goes to
        // onFieldEmpty and updateView goes to checkField, so all tip rules stay in this class.
        observer = new YJPasswordObserver(activity, this) {
            @Override
            public void onTextEmpty(EditText editText) {
                onFieldEmpty(editText);
            }

            @Override
            public void initInputMap() {
                addEditText(etOldPwd, ivDeleteOld);
                addEditText(etNewPwd, ivDeleteNew);
                addEditText(etConfirmPwd, ivDeleteConfirm);
            }

            @Override
            public void updateView(EditText editText) {
                checkField(editText);
            }
        };
        // Registers the three field and clear-icon pairs; the overridden initInputMap reads the
        // final fields, which are all assigned by this point.
        observer.initInputMap();
    }

    /**
     * A field is valid at 6 to 8 characters inclusive, counted on the untrimmed text: "abc12" (5)
     * and "abc123456" (9) get the length tip, while "abc123" passes.
     */
    private void checkField(EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            setTipsView(false, editText, observer.getEmptyPasswordTips());
        } else if (editText.getText().length() < 6 || editText.getText().length() > 8) {
            setTipsView(false, editText, observer.getPasswordShortNumericalTips());
        } else {
            setTipsView(true, editText);
            // 新密码或确认密码有变化时重新比较两者
            if (!TextUtils.isEmpty(etNewPwd.getText()) && !TextUtils.isEmpty(etConfirmPwd.getText())) {
                if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                    // Whichever of the two fields was edited, a mismatch is recorded against the
                    // confirm field, so the tip belongs to etConfirmPwd even when only the new
                    // password changed.
                    setTipsView(false, etConfirmPwd, observer.getPasswordNotIdenticalTips());
                } else {
                    setTipsView(true, etConfirmPwd);
                }
            }
        }
    }

    /**
     * An emptied field is marked right rather than flagged while typing. The confirm field is then
     * rechecked, because emptying the new password can change whether a mismatch still applies. If
     * confirm is empty as well, it is simply marked right.
     */
    private void onFieldEmpty(EditText editText) {
        setTipsView(true, editText);
        if (TextUtils.isEmpty(etConfirmPwd.getText())) {
            setTipsView(true, etConfirmPwd);
        } else {
            checkField(etConfirmPwd);
        }
    }

    /**
     * Records this field's state first, then reads the overall state back from the observer. Only
     * the first tip is used, and it shows only when the overall state is false and a tip was
     * passed; a call with no tips always hides the line.
     */
    private void setTipsView(boolean isRight, EditText editText, String... tips) {
        observer.updateState(isRight, editText);
        if (!observer.getInputState() && tips.length > 0) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips[0]);
        } else {
            tvTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == ivDeleteOld) {
            etOldPwd.setText("");
            // Clearing a field marks it right directly in the observer and leaves the tips line as
            // it is.
            observer.updateState(true, etOldPwd);
        } else if (v == ivDeleteNew) {
            etNewPwd.setText("");
            observer.updateState(true, etNewPwd);
        } else if (v == ivDeleteConfirm) {
            etConfirmPwd.setText("");
            observer.updateState(true, etConfirmPwd);
        } else if (v == mConfirmBtn) {
            String oldPwd = etOldPwd.getText().toString().trim();
            String newPwd = etNewPwd.getText().toString().trim();
            String confirmPwd = etConfirmPwd.getText().toString().trim();
            // Confirm checks run in field order and stop at the first problem, so only one tip
            // shows. For example, an empty old password is reported even when the new passwords
            // also differ.
            if (TextUtils.isEmpty(oldPwd) || !observer.getEditState(etOldPwd)) {
                checkField(etOldPwd);
            } else if (TextUtils.isEmpty(newPwd) || !observer.getEditState(etNewPwd)) {
                checkField(etNewPwd);
            } else if (TextUtils.isEmpty(confirmPwd)) {
                setTipsView(false, etConfirmPwd, observer.getEnterPasswordAgainTips());
            } else if (!newPwd.equals(confirmPwd) || !observer.getEditState(etConfirmPwd)) {
                setTipsView(false, etConfirmPwd, observer.getPasswordNotIdenticalTips());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.newPassword", newPwd);
                bundle.putString("ActionCode.Argument.oldPassword", oldPwd);
                sendAction(203, bundle);
            }
        }
    }

    /**
     * 203 成功时由处理方直接关闭本页;失败时清空旧密码并显示服务器消息
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean bean = (LoginBaseResultBean) data;
        // A ret of 1 counts as success here. Any other ret that carries a message clears the old
        // password and shows the message against that field. A null bean or a null msg leaves the
        // page unchanged.
        if (bean != null && bean.ret != 1 && bean.msg != null) {
            etOldPwd.setText("");
            setTipsView(false, etOldPwd, bean.msg);
        }
    }
}
