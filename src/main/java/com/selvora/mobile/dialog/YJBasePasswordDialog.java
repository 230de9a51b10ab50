/*
 * Base for password dialogs that hands all input checking to one YJPasswordObserver, which is
 * built in the constructor. The observer's three callbacks are routed back to the abstract methods
 * that subclasses implement. Every protected helper forwards straight to that same observer, so
 * subclasses register fields with addEditText and then ask the observer for validity and tip
 * strings. The observer exists as soon as super(context) returns, so the helpers never meet a
 * missing observer.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.mobile.utils.YJPasswordObserver;

/**
 * 密码输入Dialog基类：输入校验交给YJPasswordObserver，子类在找到输入框后自行调用initInputMap()
 */
public abstract class YJBasePasswordDialog extends YJBaseDialog {

    private YJPasswordObserver passwordObserver;

    public YJBasePasswordDialog(@NonNull Context context) {
        super(context);
        // Each override calls the dialog's abstract method of the same name, so the observer
        // drives subclass code without knowing the concrete dialog.
        passwordObserver = new YJPasswordObserver(context, this) {
            @Override
            public void onTextEmpty(EditText editText) {
                YJBasePasswordDialog.this.onTextEmpty(editText);
            }

            @Override
            public void initInputMap() {
                YJBasePasswordDialog.this.initInputMap();
            }

            @Override
            public void updateView(EditText editText) {
                YJBasePasswordDialog.this.updateView(editText);
            }
        };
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
        passwordObserver.addEditText(editText, tipView);
    }

    /**
     * The flag b goes to the observer unchanged, and the dialog keeps no validity state of its
     * own.
     */
    protected void updateState(boolean b, EditText editText) {
        passwordObserver.updateState(b, editText);
    }

    protected boolean getEditState(EditText editText) {
        return passwordObserver.getEditState(editText);
    }

    protected boolean getInputState() {
        return passwordObserver.getInputState();
    }

    protected String getPasswordShortNumericalTips() {
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected String getEnterPasswordAgainTips() {
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips() {
        return passwordObserver.getPasswordNotIdenticalTips();
    }
}
