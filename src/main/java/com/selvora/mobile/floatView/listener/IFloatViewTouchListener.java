package com.selvora.mobile.floatView.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.selvora.mobile.floatView.IFloatView;

/**
 * 浮标拖动监听:拖动、贴边、缩小与隐藏浮标
 */
public interface IFloatViewTouchListener extends View.OnTouchListener {

    /**
     * 绑定浮标,并读取其屏幕尺寸
     *
     * @param context   所属 Activity
     * @param handler   浮标的消息 Handler
     * @param floatView 浮标
     */
    void setFloatViewOnTouch(Context context, Handler handler, IFloatView floatView);

    void setFloatSmall(boolean isSmall);

    boolean isRecordPosition();

    /**
     * 屏幕尺寸变化后重新读取浮标的屏幕宽高
     */
    void notifyChange();

    int getX();

    int getY();

    void setStartTimer(boolean isStart);

    /**
     * 记录浮标位置
     */
    void setRecordPosition(boolean isRecordPosition, int recordX, int recordY);

    void setPopShow(boolean isState);

    /**
     * 向浮标的 Handler 发送消息 type,isShow 作为消息的 obj
     *
     * @param isShow 浮标是否隐藏
     * @param type   消息类型
     */
    void isFloatHint(boolean isShow, int type);

    void onDestroy();
}
