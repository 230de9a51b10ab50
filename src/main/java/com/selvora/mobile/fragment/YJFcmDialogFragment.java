/*
 * Collects a real name and an identity card number in a dialog and hands them to the action
 * listener for verification. setDialogArguments stores cancelability and the close button position
 * in the arguments. getContentView first copies them into fields, then builds the view and applies
 * them to the dialog. On confirm, onClick checks the input locally and sends
 * ACTION_REQUEST_REALNAME_VERIFY. The answer comes back through notifyDataChanged, which updates
 * the home dialog rather than this one.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;

public class YJFcmDialogFragment extends YJBaseFragment implements View.OnClickListener {
    private static final String TAG = "YJFcmDialogFragment";

    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private ImageView mBackBtn;
    private Button mConfirmBtn;
    private EditText mRealName;
    private EditText mIdCard;

    static final String ARGUMENT_CANCELABLE = "YJFcmDialogFragment.cancelable";
    static final String ARGUMENT_BUTTON_POSITION = "YJFcmDialogFragment.buttonPosition";

    private boolean cancelable;
    private int buttonPosition;

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundAlpha(0f);
    }

    public void setDialogArguments(boolean cancelable, int buttonPosition) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        args.putInt(ARGUMENT_BUTTON_POSITION, buttonPosition);
        setArguments(args);
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys default to cancelable and LEFT_BUTTON. With no arguments at all, both
            // fields keep the Java defaults, false and 0, so the dialog is then not cancelable.
            cancelable = args.getBoolean(ARGUMENT_CANCELABLE, true);
            buttonPosition = args.getInt(ARGUMENT_BUTTON_POSITION, LEFT_BUTTON);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before setCancelable below, which reads the cancelable field.
        initArguments();

        View view = inflater.inflate(loadLayout(this.getSDKTheme().realNameLayout()), container);

        setTitleText(view, loadString("yj_title_realname_verify_text"));
        // The buttonPosition read above is passed with KEY_BUTTON to choose which close button is
        // used.
        mBackBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, buttonPosition));
        mRealName = (EditText) view.findViewById(loadId("gr_realname_edit"));
        mIdCard = (EditText) view.findViewById(loadId("gr_idCard"));
        mConfirmBtn = (Button) view.findViewById(loadId("gr_fcm_confirm_btn"));
        mConfirmBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        showLogo(view, !isHideLogo());
        applyDialogCompat();
        // Touching outside never closes the dialog, whatever cancelable says.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(cancelable);
        if (!cancelable && getCloseListener() == null) {
            //不允许取消，并且没有设置取消按钮的监听器，就隐藏取消按钮
            mBackBtn.setVisibility(View.GONE);
            //处理返回按键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes both the down and up events of the back key, so back never reaches
                    // the dialog's own handling while the close button is hidden.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        Log.i(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            // buttonId records which button ended the dialog. The confirm path sets it to positive
            // before any check, even when a check then fails and the dialog stays open.
            buttonId = DialogInterface.BUTTON_NEGATIVE;
            dismiss();
        } else if (v == mConfirmBtn) {
            buttonId = DialogInterface.BUTTON_POSITIVE;
            String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();
            // Both values are trimmed first, so input made only of whitespace counts as empty. The
            // checks stop at the first failure. Only the length of the card number is checked: a
            // 15-character value is rejected, and any 18 characters pass.
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(getActivity(), "名字不能为空");
            } else if (TextUtils.isEmpty(idCard)) {
                ToastUtils.toastShow(getActivity(), "身份证号码不能为空");
            } else if (idCard.length() != 18) {
                ToastUtils.toastShow(getActivity(), "请输入18位身份证号码");
            } else if (actionListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.realName", realName);
                bundle.putString("ActionCode.Argument.idCard", idCard);
                actionListener.handleAction(ActionCode.ACTION_REQUEST_REALNAME_VERIFY, this, bundle);
            }
        }
    }

    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // The action and data are ignored. Any callback marks the home dialog's real-name row
        // verified, but only if that dialog exists and reports it is showing.
        if (YJHomeDialogFragment.getInstance() != null && YJHomeDialogFragment.getInstance().isShowing()) {
            YJHomeDialogFragment.getInstance().updateRealNameVerifyView(true);
        }
    }
}
