/*
 * Shows a floating icon that pulses while it displays a non-default background. createView
 * inflates the layout once and calls startTimer, which builds a fade-in and a fade-out alpha
 * animation whose end listeners post messages to mHandler. dealMessage answers each message by
 * starting the opposite animation, so the two alternate in a loop for as long as backgroundIcon
 * differs from the normal icon. onBackgroundChanged records the icon and either starts the loop or
 * clears the running animation, and the recorded value is what lets dealMessage end the loop.
 */
package com.selvora.sdk.floatView;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.selvora.common.ResLoader;
import com.selvora.mobile.floatView.YJFloatView;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.sdk.floatView.listener.YJPromotionFloatMenuClickListener;

public class YJPromotionFloatView extends YJFloatView {

    /**
     * Message codes posted when the fade-in or the fade-out ends; dealMessage switches on them to
     * start the other animation.
     */
    public static final int MSG_TRAP_IN_ANIM_END = 0x9; // 进入的动画结束
    public static final int MSG_TRAP_OUT_ANIM_END = 0xa; // 移出的动画结束

    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    private static YJPromotionFloatView mInstance;

    /**
     * Last background resource id passed to onBackgroundChanged; it is 0 until the first change.
     */
    private int backgroundIcon;

    private Animation mInAnimation;
    private Animation mOutAnimation;

    public static YJPromotionFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new YJPromotionFloatView();
        }
        return mInstance;
    }

    /**
     * Builds both one-second animations, fading between 40% and full opacity. This must run before
     * onBackgroundChanged or dealMessage can start them, since startFloatViewAnimation ignores a
     * null animation.
     */
    private void startTimer() {
        // 初始化进入的动画
        mInAnimation = new AlphaAnimation(0.4f, 1.0f);
        mInAnimation.setDuration(1000);
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message msg = new Message();
                msg.what = MSG_TRAP_IN_ANIM_END;
                // Posting through the handler, instead of starting the next animation here, lets
                // dealMessage re-check the background before it continues the loop.
                mHandler.sendMessage(msg);
            }
        });

        // 初始化移出的动画
        mOutAnimation = new AlphaAnimation(1.0f, 0.4f);
        mOutAnimation.setDuration(1000);
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message msg = new Message();
                msg.what = MSG_TRAP_OUT_ANIM_END;
                mHandler.sendMessage(msg);
            }
        });
        floatView.setAnimation(mInAnimation);
    }

    /**
     * 自定义开启/关闭每次切换的动画
     *
     * @param animation
     */
    private void startFloatViewAnimation(Animation animation) {
        if (animation == null || floatView == null) {
            return;
        }
        // reset rewinds an animation that has already ended, so the same instance can play again
        // on each turn of the loop.
        animation.reset();
        floatView.startAnimation(animation);
    }

    private void clearFloatViewAnimation() {
        if (floatView != null) {
            if (floatView.getAnimation() != null) {
                floatView.clearAnimation();
            }
        }
    }

    @Override
    protected View createView() {

        View floatLayout = getFloatLayout();

        // A layout is built and wired only when none exists yet. When getFloatLayout returns an
        // existing one, the view, red point and animations set up earlier are kept.
        if (floatLayout == null) {
            int viewId = ResLoader.get(context).layout("hx_red_packet_floatwindow");
            floatLayout = LayoutInflater.from(context).inflate(viewId, null, false);
            int imgId = ResLoader.get(context).id("img_floatwindows");
            floatView = floatLayout.findViewById(imgId);
            float density = context.getResources().getDisplayMetrics().density;
            // Half a density-independent pixel, truncated to int: density 3.0 gives 1 pixel and
            // density 1.0 gives 0.
            int redX = (int) (0.5f * density);
            int redY = (int) (0.5f * density);
            updateRedPointPosition(redX, redY);//小红点更新位置
            ((TipRadioButton) floatView).setBorderSize((int) density);
            startTimer();
        }
        return floatLayout;
    }

    @Override
    protected void onBackgroundChanged(int backgroundResId) {
        this.backgroundIcon = backgroundResId;
        // Back on the normal icon, the animation is cleared. Because backgroundIcon now equals the
        // normal id, dealMessage starts no further step.
        if (backgroundResId == getNormalIconId()) {
            clearFloatViewAnimation();
        } else {
            startFloatViewAnimation(mInAnimation);
        }
    }

    @Override
    protected int getInitialY() {
        // A quarter of the screen height, for example 480 on a screen 1920 pixels tall.
        return screenHeight * 1 / 4;
    }

    @Override
    protected int getLeftToolBarIconId() {
        // Both toolbar sides use the same small drawable.
        return ResLoader.get(context).drawable("hx_icon_floatview_red_packet_small");
    }

    @Override
    protected int getRightToolBarIconId() {
        return ResLoader.get(context).drawable("hx_icon_floatview_red_packet_small");
    }

    @Override
    protected int getNormalIconId() {
        return ResLoader.get(context).drawable("hx_icon_floatview_red_packet");
    }

    @Override
    protected void dealMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRAP_IN_ANIM_END:
                // The null checks cover messages that arrive before createView has built the view
                // and the animations.
                if (backgroundIcon != getNormalIconId() && mOutAnimation != null && floatView != null) {
                    startFloatViewAnimation(mOutAnimation);
                }
                break;
            case MSG_TRAP_OUT_ANIM_END:
                if (backgroundIcon != getNormalIconId() && mInAnimation != null && floatView != null) {
                    startFloatViewAnimation(mInAnimation);
                }
                break;
        }
    }

    @Override
    public IFloatViewClickListener getFloatViewClickListener() {
        if (mFloatViewOnClickListener == null) {
            // Cached until the next start after onDestroyFloatView, so the action listener in
            // place on the first call is the one that stays.
            mFloatViewOnClickListener = new YJPromotionFloatMenuClickListener(context, mHandler, this, parentView);
            mFloatViewOnClickListener.setActionListener(actionListener);
        }
        return mFloatViewOnClickListener;
    }
}
