package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 忘记账号：填写手机号(216)，成功后显示该手机号绑定的账号列表(114)并关闭自己
 */
public class YJForgetPwdDialog extends YJBaseDialog implements View.OnClickListener {

    private EditText etPhone;
    private Button btnNext;
    private ImageView btnBack;
    private TextView tvCustomer;

    public YJForgetPwdDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().forgetPwdLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_forget_pwd_text"));
        btnBack = (ImageView) getCloseButton(view, -1);
        btnBack.setOnClickListener(this);
        etPhone = (EditText) view.findViewById(loadId("yj_et_forgetpwd_phone"));
        btnNext = (Button) view.findViewById(loadId("yj_btn_forgetpwd_next"));
        btnNext.setOnClickListener(this);
        tvCustomer = (TextView) view.findViewById(loadId("yj_tv_forgetpwd_customer"));
        tvCustomer.setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            dismiss();
        } else if (v == btnNext) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getContext(), "请填写手机号码");
            } else if (!StringUtils.isChinaPhone(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码格式错误");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.phone", phone);
                sendAction(216, bundle);
            }
        } else if (v == tvCustomer) {
            showCustomerDialog();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
        // 失败或网络错误已由请求回调提示
        if (action == 216 && resultBean != null && resultBean.ret == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
            // 账号列表以本Dialog的父容器为父容器，所以先发送再关闭
            sendAction(114, bundle);
            dismiss();
        }
    }
}
