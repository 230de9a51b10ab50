/*
 * Shared base for registration dialogs: it turns off the input validation inherited from the
 * password dialog and wires the back button, terms checkbox, terms link, optional guest-login link
 * and footer. Subclasses build their own views in onCreateView, which setupView calls before doing
 * this shared wiring. Size and footer visibility are held in fields read during creation, so
 * setViewSize and setShowFooter must be called before the dialog is first shown. A successful
 * register result shows a toast, closes this dialog and its parent, and then asks for the account
 * dialog.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.RegisterResultBean;

public abstract class YJBaseRegisterDialog extends YJBasePasswordDialog implements View.OnClickListener {

    /**
     * Pattern constants for registration by account or by phone; nothing in this class reads them.
     */
    public static final int REG_PATTERN_BY_ACCOUNT = 100;//账号注册
    public static final int REG_PATTERN_BY_PHONE = 101;//手机注册

    protected ImageView btnBack;
    protected CheckBox cbAgreement;
    protected TextView tvAgreement;
    private View viewGuestLogin;
    private Context mContext;
    private View footerView;
    /**
     * Read once in setupView; changing it after the dialog has been created has no effect.
     */
    private boolean showFooter = true;
    protected ViewGroup.LayoutParams mLayoutParams;

    public YJBaseRegisterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // Default size is computed at construction, which already needs an Activity context.
        mLayoutParams = getDefaultLayoutParams();
    }

    /**
     * Left empty so the inherited password dialog sets up no input checks for registration.
     */
    @Override
    protected void initInputMap() {
        //不初始化输入校验
    }

    @Override
    protected void updateView(EditText editText) {
        //取消验证事件的当前行为
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        //取消验证事件的当前行为
    }

    @Override
    protected final void setupView(View view) {
        // Subclass views are set up first; the shared wiring below then reads views that the
        // layout must contain.
        onCreateView(view);
        //back button
        btnBack = (ImageView) view.findViewById(getLeftButtonId());
        // Uses the left title-bar button as the back button; this dismisses only this dialog, not
        // its parent.
        btnBack.setOnClickListener(this);
        //agreement
        cbAgreement = (CheckBox) view.findViewById(loadId("gr_cbox_register_agreement"));
        // Starts checked; unchecking shows a warning toast, and checkRegisteredInfo blocks
        // submission until it is checked again.
        cbAgreement.setChecked(true);
        cbAgreement.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    ToastUtils.toastShow(getContext(),"为了您的账户安全，请确保同意平台服务条款！");
                }
            }
        });
        tvAgreement = (TextView) view.findViewById(loadId("gr_tv_register_agreement"));
        tvAgreement.setOnClickListener(this);
        //游客登录
        viewGuestLogin = view.findViewById(loadId("yj_tv_register_guest_tip"));
        // The guest-login view is optional, so a layout without it still works.
        if(viewGuestLogin != null){
            viewGuestLogin.setOnClickListener(this);
        }
        // Unlike the guest view, the footer must exist in the layout, or setVisibility throws.
        footerView = view.findViewById(loadId("yj_reg_footer"));
        if(showFooter){
            footerView.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.GONE);
        }
        // showLogo is given the inverse of isHideLogo.
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    protected abstract void onCreateView(View view);

    /**
     * Takes effect only if called before the dialog is first created, because onCreate reads
     * getLayoutParams once.
     */
    public void setViewSize(ViewGroup.LayoutParams layoutParams){
        mLayoutParams = layoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            dismiss();
        } else if (v == tvAgreement) {
            sendAction(ActionCode.ACTION_SHOW_REGISTER_AGREEMENT, null);
        } else if (v == viewGuestLogin) {
            // This dialog and its parent close before the guest-login action is sent.
            closeWithParent();
            sendAction(ActionCode.ACTION_GUEST_LOGIN, null);
        }
    }

    protected void onRegisterSuccess(Object data,String account,String password) {
        RegisterResultBean registerModel = (RegisterResultBean) data;
        // A null result or any ret other than 1 does nothing here, so failures need handling
        // elsewhere.
        if (registerModel != null && registerModel.ret == 1) {
            ToastUtils.toastShow(getContext(),loadString("yj_register_success"));
            // Closes first, then asks for the account dialog, so the account dialog is not opened
            // on top of the register dialogs.
            closeWithParent();
            sendAction(ActionCode.ACTION_SHOW_ACCOUNT_DIALOG, null);
        }
    }

    /**
     * 检查是否已勾选平台服务条款
     */
    protected boolean checkRegisteredInfo() {
        // Returns false and shows a toast while the terms box is unchecked; callers should stop
        // submission on false.
        if (!cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(),"请勾选平台服务条款");
            return false;
        }
        return true;
    }
}
