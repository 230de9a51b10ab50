/*
 * Contract for the popup menus shown beside the floating icon. It covers showing and hiding,
 * sizing and animation, the listener that receives menu actions, and a limit counter that
 * implementations set when the menu closes.
 */
package com.selvora.mobile.floatView;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;

public interface IMenu {

	/** 位于右方的弹出窗 */
	public static final int POPSHOW_RIGHT = 10003;

	/** 位于左方的弹出窗 */
	public static final int POPSHOW_LEFT = 100023;

	/**
	 * BaseMenu uses this as its default mode and reports the chosen mode through getShowMode.
	 */
	public static final int MODE_DRAWER = 100;

	public static final int MODE_DIALOG = 101;

	/**
	 * 显示悬浮窗菜单
	 */
	public void showAtLocation(View parent, int gravity, int x, int y); 

	/**
	 * 隐藏悬浮窗菜单
	 */
	public void dismiss();

	/**
	 * 悬浮窗菜单是否正在显示
	 * @return
	 */
	public boolean isShowing();

	/**
	 * 设置悬浮窗菜单点击以后自动关闭，默认是true
	 * @param autoClose 如果设置为true默认点击后关闭，
	 */
	public void setAutoClose(boolean autoClose);

	/**
	 * 设置悬浮窗的宽度
	 * @param width 宽度
	 */
	public void setContentWidth(int width);
	
	/**
	 * In BaseMenu this is the content view's measured width, taken again on each call.
	 */
	public int getMenuWidth();

	/**
	 * 设置悬浮窗的动画
	 * @param menuAnim
	 */
	public void setMenuAnim(int menuAnim);

	/**
	 * 设置是否弯曲
	 * @param enable
	 */
	public void setClippingEnabled(boolean enable);

	/**
	 * 设置监听
	 * @param l
	 */
	public void setActionListener(IActionListener l);

	/**
	 * 更新控件
	 */
	public void refreshView();


	/**
	 * In BaseMenu a dismiss sets the limit to 3 and counts it down every 100 ms. cancelTimerLimit
	 * stops that countdown at its current value.
	 */
	public void cancelTimerLimit();
	public int getLimitTime();
	public void setLimitTime(int limitTime);

	public void setExtra(Bundle extra);

	public int getShowMode();
	
	public void updateItemStatus(int tag,boolean status);

	public void setItemVisible(int tag,boolean visible);
}
