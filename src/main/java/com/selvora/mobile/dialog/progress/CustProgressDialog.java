/*
 * Builds a loading dialog whose whole look comes from the current ITheme. The constructor inflates
 * the theme layout, then applies its background, icon, optional animation, text colour and window
 * size, and sets the first message. updateView changes only the message text, so one instance can
 * be reused while the loading goes on.
 */
package com.selvora.mobile.dialog.progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * 加载进度框，布局、图标、背景、动画、文字颜色和大小都取自当前主题
 */
public class CustProgressDialog extends Dialog {

    private TextView tvMsg;

    public CustProgressDialog(Activity activity, int themeResId, String msg) {
        super(activity, themeResId);
        // Dialog不会自动设置owner，BaseUI.dismissProgress靠它判断Activity是否已结束
        setOwnerActivity(activity);
        // 显示与关闭由BaseUI成对调用，不允许用户取消
        setCancelable(false);
        ITheme theme = YJThemeFactory.get();
        ResLoader res = ResLoader.get(activity);
        View view = LayoutInflater.from(activity).inflate(theme.getProgressLayout(), null);
        view.setBackgroundResource(theme.getProgressBackground());
        ImageView ivIcon = (ImageView) view.findViewById(res.id("yj_progress_icon"));
        ivIcon.setImageResource(theme.getProgressIcon());
        // A theme returning 0 has no animation, so loadAnimation is never called with that id.
        if (theme.getProgressAnim() != 0) {
            ivIcon.startAnimation(AnimationUtils.loadAnimation(activity, theme.getProgressAnim()));
        }
        tvMsg = (TextView) view.findViewById(res.id("yj_progress_msg"));
        tvMsg.setTextColor(activity.getResources().getColor(theme.getProgressTextColor()));
        int[] size = theme.getProgressSize();
        // getProgressSize must return at least two values, width first and then height, which
        // become the content layout params.
        setContentView(view, new ViewGroup.LayoutParams(size[0], size[1]));
        updateView(msg);
    }

    /**
     * 更新提示文字
     */
    public void updateView(String msg) {
        tvMsg.setText(msg);
    }
}
