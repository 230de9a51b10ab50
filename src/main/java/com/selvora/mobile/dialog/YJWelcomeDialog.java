/*
 * Shows the welcome screen and forwards clicks on login, register and guest to an
 * OnLoginClickListener, passing itself as the container. One static field tracks the current
 * dialog: the constructor sets it, getInstance reuses it for the same context, and dismiss clears
 * it only if it still points to this dialog.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvora.game.sdk.base.IActionContainer;

/**
 * Welcome screen with login, register and guest entry. The static instance points to the last one
 * built, including ones made with new, until it is dismissed.
 */
public class YJWelcomeDialog extends YJBaseDialog implements View.OnClickListener {

    private static YJWelcomeDialog instance;
    private ImageView btnClose;
    private Button btnLogin, btnRegister;
    private View viewGuestLogin;
    private OnLoginClickListener loginClickListener;

    public YJWelcomeDialog(@NonNull Context context) {
        super(context);
        instance = this;
    }

    /**
     * Until the dialog is dismissed, later calls with the same context return the same dialog.
     */
    public static YJWelcomeDialog getInstance(Context context) {
        // A different context builds a new dialog, and the constructor makes that dialog the new
        // instance.
        if (instance == null || instance.mContext != context) {
            instance = new YJWelcomeDialog(context);
        }
        return instance;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().welcomeLayout());
    }

    @Override
    protected void setupView(View contentView) {
        // The left title button is hidden on this screen.
        contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        setTitleText(loadString("yj_welcome_comeback_text"));
        btnLogin = (Button) contentView.findViewById(loadId("yj_btn_login"));
        btnLogin.setOnClickListener(this);
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register"));
        btnRegister.setOnClickListener(this);
        viewGuestLogin = contentView.findViewById(loadId("yj_layout_guest"));
        viewGuestLogin.setOnClickListener(this);
        btnClose = (ImageView) getCloseButton(contentView, -2);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // A new wrap-content parameter object is built on each call.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLoginClickListener(OnLoginClickListener listener) {
        this.loginClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing an older dialog leaves a newer instance in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnClose) {
            // close runs only while some dialog is registered as instance, which need not be this
            // one.
            if (instance != null) {
                close();
            }
        } else if (view == btnLogin) {
            if (loginClickListener != null) {
                loginClickListener.onClickLogin(this);
            }
        } else if (view == btnRegister) {
            if (loginClickListener != null) {
                loginClickListener.onClickRegister(this);
            }
        } else if (view == viewGuestLogin) {
            // The close handling runs first, so the dialog is closed before the guest callback
            // starts.
            btnClose.performClick();
            if (loginClickListener != null) {
                loginClickListener.onClickGuest(this);
            }
        }
    }

    /**
     * Each callback receives the welcome dialog itself as the container, so the receiver can act
     * on it.
     */
    public interface OnLoginClickListener {
        void onClickLogin(IActionContainer container);

        void onClickRegister(IActionContainer container);

        void onClickGuest(IActionContainer container);
    }
}
