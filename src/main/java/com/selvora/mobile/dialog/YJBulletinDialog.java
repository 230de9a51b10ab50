/*
 * Shows a view supplied by the caller inside the themed bulletin layout, under the given title.
 * The constructor holds the view and title until setupView attaches the view at full size and
 * wires the confirm button. Clicking that button passes the same view to the optional listener
 * before the dialog closes.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 公告Dialog：显示传入的公告内容，点击确定回调OnConfirmListener后关闭。返回键不能关闭公告。
 */
public class YJBulletinDialog extends YJBaseDialog implements View.OnClickListener {

    private View contentView;
    private String title;
    private Button btnConfirm;
    private OnConfirmListener onConfirmListener;

    public YJBulletinDialog(Activity context, View contentView, String title) {
        super(context);
        this.contentView = contentView;
        this.title = title;
        // This blocks both the back key and touches outside the dialog, so within this class only
        // the confirm button closes it.
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().bulletinLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(title);
        ViewGroup container = (ViewGroup) view.findViewById(loadId("yj_annouce_container"));
        // addView throws if contentView already has a parent, so a view still attached elsewhere
        // cannot be shown here.
        container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        btnConfirm = (Button) view.findViewById(loadId("yj_annouce_confirm"));
        btnConfirm.setOnClickListener(this);
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(contentView);
            }
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(View contentView);
    }
}
