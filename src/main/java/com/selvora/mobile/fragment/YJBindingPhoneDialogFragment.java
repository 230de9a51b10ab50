/*
 * Runs a two-step phone binding dialog. A valid number on the first button starts a 60-second
 * countdown on that button and sends ACTION_GET_PHONE_VERIFICATION_CODE to actionListener. A
 * non-empty code on the second button sends ACTION_REQUEST_BIND_PHONE. Results arrive in
 * notifyDataChanged: a failed code request resets the button and stops the countdown, and a
 * successful binding updates YJHomeDialogFragment if it is showing. dismiss also cancels the
 * countdown.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvora.common.Log;
import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJBindingPhoneDialogFragment extends YJBaseFragment implements View.OnClickListener {
    private static final String TAG = "YJBindingPhoneDialogFragment";
    private ImageView mBackBtn;
    private EditText mPhoneEdit, mCodeEdit;
    private Button mPhoneBtn, mCodeBtn;

    /**
     * Counts 60000 ms in 1000 ms steps. Each tick shows whole seconds left by integer division,
     * for example 59400 ms becomes 59. When the count ends, onFinish re-enables the button through
     * updateBindState(false).
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mPhoneBtn.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateBindState(false);
        }
    };

    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onStart() {
        super.onStart();
        // Called in onStart, when the dialog window exists, to remove the dim behind the dialog.
        setBackgroundAlpha(0f);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(loadLayout(getSDKTheme().bindPhoneLayout()), container);
        setTitleText(contentView, loadString("yj_title_bind_phone_text"));
        mBackBtn = (ImageView) getCloseButton(contentView,
                getArguments(KEY_BUTTON, LEFT_BUTTON));
        mPhoneEdit = (EditText) contentView.findViewById(loadId("gr_bindingphone_phone_edit"));
        mCodeEdit = (EditText) contentView.findViewById(loadId("gr_bindingphone_code_edit"));
        mPhoneBtn = (Button) contentView.findViewById(loadId("gr_bindingphone_phone_Btn"));
        mCodeBtn = (Button) contentView.findViewById(loadId("gr_bindingphone_code_btn"));
        mPhoneBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        showLogo(contentView, !isHideLogo());
        applyDialogCompat();
        // Touches outside no longer cancel the dialog; the back key still goes through onCancel in
        // the base class.
        getDialog().setCanceledOnTouchOutside(false);

        Log.i(TAG, "onCreateView");
        return contentView;
    }

    /**
     * Acts only for a failure while the dialog is showing: it re-enables the button, restores its
     * label and stops the countdown; passing true does nothing.
     */
    private void updateBindState(boolean isSuccess) {
        if (!isSuccess && isShowing()) {
            mPhoneBtn.setEnabled(true);
            mPhoneBtn.setText(loadString("yj_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == mPhoneBtn) {
            // The number is trimmed, then checked for emptiness before its format is checked, and
            // each failure shows its own toast.
            final String textString = mPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(textString)) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else if (!StringUtils.isPhone(textString)) {
                ToastUtils.toastShow(getActivity(), "手机号码格式错误");
            } else {
                // The countdown starts and the button is disabled before the request is sent;
                // without a listener the countdown still runs but no request is made.
                timer.start();
                mPhoneBtn.setEnabled(false);
                mCodeEdit.setFocusableInTouchMode(true);
                mCodeEdit.requestFocus();
                if (actionListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ActionCode.Argument.phone", textString);
                    actionListener.handleAction(ActionCode.ACTION_GET_PHONE_VERIFICATION_CODE, this, bundle);
                }

            }
        } else if (v == mCodeBtn) {
            // The code is only checked for emptiness, not for format.
            final String textString = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(textString)) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else {
                if (actionListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ActionCode.Argument.code", textString);
                    actionListener.handleAction(ActionCode.ACTION_REQUEST_BIND_PHONE, this, bundle);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The countdown is cancelled after the base dismiss has removed and notified, so a running
        // timer cannot tick into a closed dialog.
        if (timer != null) {
            timer.cancel();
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
        // A result of another type throws ClassCastException here; a null result is handled below
        // as a failure.
        LoginBaseResultBean resultBean = (LoginBaseResultBean) o;
        if (actionCode == ActionCode.ACTION_GET_PHONE_VERIFICATION_CODE) {//获取验证码
            // A missing result or any ret other than 1 counts as failure, which stops the
            // countdown so the user can ask for a code again at once.
            if (resultBean == null || resultBean.ret != 1) {
                updateBindState(false);
            }

        } else if (actionCode == ActionCode.ACTION_REQUEST_BIND_PHONE) {//绑定成功
            // On success this dialog stays open and only the home dialog's binding view is
            // updated.
            if (resultBean != null && resultBean.ret == 1) {
                if (YJHomeDialogFragment.getInstance() != null
                        && YJHomeDialogFragment.getInstance().isShowing()){
                    YJHomeDialogFragment.getInstance().updateBindPhoneView(true);
                }

            }

        }
    }
}
