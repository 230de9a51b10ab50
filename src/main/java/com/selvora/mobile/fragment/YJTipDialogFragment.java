/*
 * Generic message dialog. Callers set the texts, listeners and whether the second button is
 * hidden, then show the dialog. getContentView reads those fields when it builds the view, so the
 * setters must run before that. Empty title and button texts fall back to string resources, and
 * empty tips hide the extra line. A button click calls that button's listener, records the button
 * in the inherited buttonId and dismisses the dialog.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvora.mobile.utils.ScreenUtils;

/**
 * 通用提示框：标题、内容、可选的附加提示，一个或两个按钮。未设置的标题和按钮文字使用默认文字。
 */
public class YJTipDialogFragment extends YJBaseFragment implements View.OnClickListener {

    /**
     * These are held only in fields, not in the arguments bundle, so they are null again if the
     * system recreates the fragment.
     */
    private String title, msg, positiveText, negativeText, tips;
    private boolean hideNegative;
    private DialogInterface.OnClickListener positiveListener, cancelListener;
    private Button btnPositive, btnNegative;

    public void setDialogArguments(String title, String msg, String positiveText, String negativeText) {
        // Passes null tips, which hides the extra line.
        setDialogArguments(title, msg, positiveText, negativeText, null);
    }

    /**
     * @param tips 显示在内容下方的附加提示，为空时不显示
     */
    public void setDialogArguments(String title, String msg, String positiveText, String negativeText, String tips) {
        this.title = title;
        this.msg = msg;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.tips = tips;
    }

    public void hideNegativeButton(boolean hide) {
        this.hideNegative = hide;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setCancelClickListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected int getThemeStyle() {
        return loadStyle("yj_TipDialog");
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().tipLayout()), container);
        // TextUtils.isEmpty is true for both null and "", so either one takes the resource title.
        setTitleText(view, TextUtils.isEmpty(title) ? getString("yj_tip_title_text") : title);
        ((TextView) view.findViewById(loadId("yj_tv_tip_msg"))).setText(msg);
        TextView tvTips = (TextView) view.findViewById(loadId("yj_tv_tip_extra"));
        if (TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setText(tips);
        }
        btnPositive = (Button) view.findViewById(loadId("yj_btn_tip_positive"));
        btnPositive.setText(TextUtils.isEmpty(positiveText) ? getString("yj_show_ensure") : positiveText);
        btnPositive.setOnClickListener(this);
        btnNegative = (Button) view.findViewById(loadId("yj_btn_tip_negative"));
        btnNegative.setText(TextUtils.isEmpty(negativeText) ? getString("yj_cancel_text") : negativeText);
        btnNegative.setOnClickListener(this);
        // The hidden button keeps its click listener; hiding only removes it from view.
        if (hideNegative) {
            btnNegative.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // 横屏取屏幕宽度的一半，竖屏取80%，高度自适应
        int width = dm.widthPixels > dm.heightPixels ? (int) (dm.widthPixels * 0.5) : (int) (dm.widthPixels * 0.8);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v == btnPositive) {
            if (positiveListener != null) {
                // The listener runs before dismiss(), while getDialog still returns the showing
                // dialog.
                positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
            // Recorded before dismiss(), so the value is already set when dismissal begins.
            buttonId = DialogInterface.BUTTON_POSITIVE;
            dismiss();
        } else if (v == btnNegative) {
            if (cancelListener != null) {
                cancelListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
            buttonId = DialogInterface.BUTTON_NEGATIVE;
            dismiss();
        }
    }
}
