/*
 * Each protected helper reaches the observer only through getObserver. The observer is therefore
 * bound to whatever getActivity() returns at the first such call and is never replaced afterwards.
 * Its three callbacks are routed back to this class's abstract methods. Unlike the dialog base,
 * this class also exposes the empty-password tip.
 */
package com.selvora.mobile.fragment;

import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.mobile.utils.YJPasswordObserver;

/**
 * 密码输入DialogFragment基类：输入校验交给YJPasswordObserver，观察者在首次使用时创建（此时已attach到Activity）
 */
public abstract class YJBasePasswordFragment extends YJBaseFragment {

    private YJPasswordObserver passwordObserver;

    private YJPasswordObserver getObserver() {
        if (passwordObserver == null) {
            // Precondition: the fragment must be attached when this first runs, because the
            // activity passed here is never refreshed later.
            passwordObserver = new YJPasswordObserver(getActivity(), this) {
                @Override
                public void onTextEmpty(EditText editText) {
                    YJBasePasswordFragment.this.onTextEmpty(editText);
                }

                @Override
                public void initInputMap() {
                    YJBasePasswordFragment.this.initInputMap();
                }

                @Override
                public void updateView(EditText editText) {
                    YJBasePasswordFragment.this.updateView(editText);
                }
            };
        }
        return passwordObserver;
    }

    /**
     * 注册需要校验的输入框
     */
    protected abstract void initInputMap();

    /**
     * 输入变化后更新提示
     */
    protected abstract void updateView(EditText editText);

    /**
     * 输入框被清空
     */
    protected abstract void onTextEmpty(EditText editText);

    protected void addEditText(EditText editText, ImageView tipView) {
        getObserver().addEditText(editText, tipView);
    }

    protected void updateState(boolean b, EditText editText) {
        getObserver().updateState(b, editText);
    }

    protected boolean getEditState(EditText editText) {
        return getObserver().getEditState(editText);
    }

    protected boolean getInputState() {
        return getObserver().getInputState();
    }

    protected String getPasswordShortNumericalTips() {
        return getObserver().getPasswordShortNumericalTips();
    }

    /**
     * The name differs from the observer method it forwards to, getEmptyPasswordTips.
     */
    protected String getPasswordEmptyTips() {
        return getObserver().getEmptyPasswordTips();
    }

    protected String getEnterPasswordAgainTips() {
        return getObserver().getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips() {
        return getObserver().getPasswordNotIdenticalTips();
    }
}
