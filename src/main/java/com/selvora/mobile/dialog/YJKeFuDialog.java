/*
 * Fills two contact lines first from values saved in YJSharePreferences, then from the 215 reply
 * if that reply succeeds. Both sources go through showContact, which puts the
 * yj_customer_none_text string in place of a missing value. The online button sends its action and
 * closes the dialog.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.utils.YJSharePreferences;

import java.util.Map;

/**
 * 客服中心：先显示保存的客服电话和QQ，再请求最新的客服信息(215)；在线客服入口发送120
 */
public class YJKeFuDialog extends YJBaseDialog implements View.OnClickListener {

    private ImageView btnClose;
    private TextView tvPhone, tvQQ;
    private Button btnOnline;

    public YJKeFuDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().customerServiceLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_customer_text"));
        btnClose = (ImageView) getCloseButton(view, -2);
        btnClose.setOnClickListener(this);
        tvPhone = (TextView) view.findViewById(loadId("yj_tv_kefu_phone"));
        tvQQ = (TextView) view.findViewById(loadId("yj_tv_kefu_qq"));
        btnOnline = (Button) view.findViewById(loadId("yj_btn_kefu_online"));
        btnOnline.setOnClickListener(this);
        // Filling from the saved values before the request means the dialog shows contacts even if
        // 215 fails or never answers.
        showContact(YJSharePreferences.getString(mContext, YJSharePreferences.CUSTOMER_SERVICE_PHONENUM),
                YJSharePreferences.getString(mContext, YJSharePreferences.CUSTOMER_SERVICE_QQ));
        showLogo(!isHideLogo());
        applyDialogCompat();
        // The request is sent only after the text views are found, since the reply handler writes
        // into them.
        sendAction(215, null);
    }

    private void showContact(String phone, String qq) {
        String none = getString("yj_customer_none_text");
        // For example, an empty phone gives the phone format string filled with the none text
        // rather than a blank.
        tvPhone.setText(String.format(getString("yj_customer_phone_text"), TextUtils.isEmpty(phone) ? none : phone));
        tvQQ.setText(String.format(getString("yj_customer_qq_text"), TextUtils.isEmpty(qq) ? none : qq));
    }

    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            dismiss();
        } else if (v == btnOnline) {
            sendAction(120, null);
            dismiss();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        if (action == 215) {
            BaseResultBean<Map<String, Object>> result = (BaseResultBean<Map<String, Object>>) data;
            // A failed or empty reply leaves the saved values on screen. A key missing from the
            // map becomes an empty string and is then shown as the none text.
            if (result != null && result.ret == 1 && result.data != null) {
                showContact(valueOf(result.data.get("phone")), valueOf(result.data.get("qq")));
            }
        }
    }

    private static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
