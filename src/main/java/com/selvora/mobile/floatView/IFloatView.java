package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.mobile.floatView.listener.IFloatViewTouchListener;

/**
 * 悬浮窗
 */
public interface IFloatView {

	/**
	 * 浮动标签居左
	 */
	public static final int GRAVITY_LEFT = 10013;

	/**
	 * 浮动标签居右
	 */
	public static final int GRAVITY_RIGHT = 10022;


	/**
	 * Menu item tags used as the tag argument of the menu visibility and status methods.
	 */
	public static final int MENU_ITEM_ACCOUNT = 0x00000010;
	public static final int MENU_ITEM_MESSAGE = 0x00000020;
	public static final int MENU_ITEM_GIFT = 0x00000030;
	public static final int MENU_ITEM_CUSTOMER_SERVICE = 0x00000040;
	public static final int MENU_ITEM_WEIXIN = 0x00000050;
	/**
	 * 启动悬浮窗
	 * @param act
	 * @param l
	 */
	public void startFloatView(Activity act,IActionListener l);
	

	/**
	 * 销毁悬浮窗
	 */
	public void onDestroyFloatView();

	/**
	 * 悬浮窗显示状态的变化
	 * @param show true，显示，false不显示
	 */
	public void changeFloatViewState(boolean show,int params);

	/**
	 * 刷新UI
	 */
	public void loadNormalIcon();

	/**
	 * 暂停悬浮窗的ui刷新
	 */
	public void pause();

	/**
	 * 恢复悬浮窗的ui刷新
	 */
	public void resume();

	/**
	 * 设置扩展参数
	 * @param b
	 */
	public void setExtension(Bundle b);


	/**
	 * 是否启用弯曲样式
	 * @return
	 */
	public boolean isClippingEnabled();

	/**
	 * 移动悬浮窗到指定的位置
	 * @param x
	 * @param y
	 */
	public void moveTo(int x,int y,boolean b);


	/**
	 * 得到悬浮窗的视图控制句柄
	 * @return
	 */
	public IFloatViewClickListener getFloatViewClickListener();

	/**
	 * 得到悬浮窗触摸拖动控制句柄
	 */
	public IFloatViewTouchListener getFloatViewTouchListener();

	/**
	 * 得到悬浮窗左向偏移位置
	 * @return
	 */
	public int getIconLeft();

	/**
	 * 得到悬浮窗图标的宽度
	 * @return
	 */
	public int getIconWidth();

	/**
	 * 得到悬浮窗图标的位置
	 * @return
	 */
	public Point getPosition();

	/**
	 * 得到悬浮窗图标的高度
	 * @return
	 */
	public int getIconHeight();
	/**
	 * 得到屏幕的宽度
	 * @return
	 */
	public int getScreenWidth();
	/**
	 * 得到屏幕的高度
	 * @return
	 */
	public int getScreenHeight();
	/**
	 * 得到水平方向偏移
	 * @return
	 */
	public int getScreenOffsetX();

	/**
	 * 是否显示未处理事件红点
	 * @return
	 */
	public boolean isShowRedPoint();

	/**
	 * 设置是否显示未处理事件红点
	 * @param show
	 */
	public void setRedPoint(boolean show);

	/**
	 * 设置菜单项是否可见
	 * @param tag
	 * @param visible
	 */
	public void setMenuVisible(int tag,boolean visible);

	/**
	 * 得到菜单项是否可见
	 * @param tag
	 * @return
	 */
	public boolean getMenuVisible(int tag);

	/**
	 * 得到菜单项的状态
	 * @param tag
	 * @return
	 */
	public boolean getMenuStatus(int tag);

	/**
	 * 设置菜单项的状态
	 * @param tag
	 * @param status
	 */
	public void changeMenuStatus(int tag,boolean status);

	/**
	 * 更新悬浮窗状态
	 * @param tag
	 * @param visible
	 * @param status
	 */
	public void notifyMenuItemChanged(int tag,boolean visible,boolean status);
	
	/**
	 * 设置监听
	 * @param l
	 */
	public void setActionListener(IActionListener l);
	
}
