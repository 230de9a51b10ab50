/*
 * Embedded real-name verification page. On confirm it trims the name and ID number, and it toasts
 * an error for an empty name, an empty ID, or an ID whose length is not exactly 18. Otherwise it
 * sends action 200 with both values. The back button closes the page, and notifyDataChanged marks
 * the underlying personal centre as verified.
 */
package com.selvora.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.ToastUtils;

/**
 * 内嵌的实名认证页(608),同 YJFcmDialogFragment:校验姓名和 18 位身份证号后发送 200
 */
public class YJInnerFcmView extends YJBaseInnerView implements View.OnClickListener {

    private final ImageView mBackBtn;
    private final EditText mRealName, mIdCard;
    private final Button mConfirmBtn;

    public YJInnerFcmView(Activity activity, View groupView) {
        super(activity, groupView);
        View contentView = setContentView(getSDKTheme().realNameLayout());
        setTitleText(contentView, getString("yj_title_realname_verify_text"));
        mBackBtn = (ImageView) getCloseButton(contentView, -1);
        mRealName = (EditText) contentView.findViewById(loadId("gr_realname_edit"));
        mIdCard = (EditText) contentView.findViewById(loadId("gr_idCard"));
        mConfirmBtn = (Button) contentView.findViewById(loadId("gr_fcm_confirm_btn"));
        mBackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == mConfirmBtn) {
            String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();
            // Checks run in order and only the first failure is toasted; an empty name together
            // with a 17-character ID shows only the name message.
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(mActivity, "名字不能为空");
            } else if (TextUtils.isEmpty(idCard)) {
                ToastUtils.toastShow(mActivity, "身份证号码不能为空");
            } else if (idCard.length() != 18) {
                ToastUtils.toastShow(mActivity, "请输入18位身份证号码");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.realName", realName);
                bundle.putString("ActionCode.Argument.idCard", idCard);
                sendAction(200, bundle);
            }
        }
    }

    /**
     * 200 成功:更新下层个人中心的认证状态(随后处理方关闭本页)
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
        // The action and the data are not read: any call marks the parent verified, provided the
        // parent container is a personal centre view.
        if (getParentContainer() instanceof YJInnerPersonalCenterView) {
            ((YJInnerPersonalCenterView) getParentContainer()).updateRealNameVerifyView(true);
        }
    }
}
