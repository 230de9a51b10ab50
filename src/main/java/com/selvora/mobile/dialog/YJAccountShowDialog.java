/*
 * Shows a newly registered account and password in read-only form and can save a screenshot of the
 * dialog to the gallery. Setup fills both fields from the constructor values and wires the save
 * and close buttons. Saving first asks the action listener for storage permission. The listener
 * answers through notifyDataChanged, which captures and saves the dialog only if the request key
 * matches and the dialog is still showing.
 */
package com.selvora.mobile.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.ScreenUtils;

/**
 * 显示账号密码，并可截图保存
 */

public class YJAccountShowDialog extends YJBaseDialog implements View.OnClickListener {

    private String account;
    private String password;
    private ImageView btnClose;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnSave;
    /**
     * Key sent with the permission request and expected back as the data of the permission
     * callback, so the callback can tell this dialog's request apart.
     */
    private static final String KEY_SNAP_SCREEN = "snapScreen";

    public YJAccountShowDialog(@NonNull Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

    @Override
    protected int getContentLayoutId() {
        // The layout name comes from the active SDK theme, so each theme can supply its own layout
        // for this dialog.
        return loadLayout(getSDKTheme().accountShowLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_register_success_text"));
        etAccount = (EditText) view.findViewById(loadId("yj_et_account"));
        etPassword = (EditText) view.findViewById(loadId("yj_et_password"));
        etAccount.setText(account);
        etPassword.setText(password);
        btnSave = (Button) view.findViewById(loadId("yj_btn_save"));
        btnSave.setOnClickListener(this);
        // -2 is passed as the selector to getCloseButton, which makes that button visible and
        // hides the other title-bar button.
        btnClose = (ImageView) getCloseButton(view, -2);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == btnClose){
            dismiss();
        }else if(v == btnSave){
            snapScreen();
        }
    }

    private void snapScreen() {
        // Nothing happens unless both fields hold text, so an empty pair is never captured.
        if (!TextUtils.isEmpty(etAccount.getText()) && !TextUtils.isEmpty(etPassword.getText())) {
            // Posted to the decor view's queue, so the permission request is sent on a later pass
            // of the UI thread rather than inside the click handler.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    //请求存储权限
                    bundle.putString("ActionCode.Argument.permissionKey", KEY_SNAP_SCREEN);
                    // Sent to the action listener; the result returns through notifyDataChanged
                    // with this same action code.
                    bundle.putString("ActionCode.Argument.permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    sendAction(ActionCode.ACTION_REQUEST_PERMISSION, bundle);
                }
            });
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        switch (type){
            case ActionCode.ACTION_REQUEST_PERMISSION:
                // For this type, data must be a non-null String, or the cast or equals call
                // throws; the isShowing check skips the snapshot once the dialog has been closed.
                if (((String) data).equals(KEY_SNAP_SCREEN) && isShowing()) {
                    Bitmap bitmap = ScreenUtils.snapShotDialog(mContext,this);
                    ScreenUtils.saveBitmap(mContext,bitmap);
                    ToastUtils.toastShow(mContext,"截图已保存至系统相册，请留意查看！");
                }
                // Runs on every permission callback, so the dialog closes whether or not the
                // screenshot was taken.
                dismiss();
                break;
        }
    }
}
