/*
 * Abstract PopupWindow base for the floating-icon menus. The constructor runs initMenu, which
 * picks the left or right content view by locationType, measures its width, lets subclasses wire
 * it in setupView, sets outside-touch dismissal, installs the dismiss handler and finally calls
 * the afterInit hook. Each dismissal restores the host window's alpha and then starts a short
 * limitTime countdown that callers read through getLimitTime. Clicks inside the menu reach the
 * host through sendAction, which forwards to the IActionListener given in setActionListener.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMenu extends PopupWindow implements
IMenu, View.OnClickListener, View.OnTouchListener, IActionContainer{

	private View mMenuView;
	protected Context context;
	private Timer mTimer;
	private int menuWidth;
	protected IFloatView floatView;
	protected IActionListener actionListener;
	protected boolean isAutoClose = true;

	private Timer mTimerLimit;
	private int limitTime = 0;

	protected int locationType = IMenu.POPSHOW_LEFT;
	private OnDismissListener dismissListener;

	protected int showMode = MODE_DRAWER;

	public BaseMenu(Context con,OnDismissListener dismiss, IFloatView view, int type, int mode) {
		context = con;
		dismissListener = dismiss; 
		floatView = view;
		locationType = type;
		showMode = mode;
		initMenu();
	}
	public BaseMenu(Context con,OnDismissListener dismiss,IFloatView view, int type) {
		this(con, dismiss, view, type, MODE_DRAWER);
	}



	/**
	 * The order matters: setupView can only reach the content view through getMenuView after
	 * loadView has set it, and afterInit runs last, once the view, size and dismiss handler are in
	 * place.
	 */
	private void initMenu(){
		loadView();
		setupView();
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外部区域可关闭弹出框
		this.setOutsideTouchable(true);
		// 设置背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后短时间内的倒计时，用于限制重复触发
				limitTime = 3;
				// Each dismiss cancels the previous countdown, and each countdown stops its own
				// timer once it reaches 0.
				cancelTimerLimit();
				// Capturing the local timer lets the task cancel its own Timer even after a later
				// dismiss has replaced mTimerLimit.
				final Timer timer = new Timer();
				mTimerLimit = timer;
				mTimerLimit.schedule(new TimerTask() {
					@Override
					public void run() {
						// The first run is at 0 ms, so 3 drops to 2 at once, to 1 at 100 ms and to
						// 0 at 200 ms, which cancels the timer.
						limitTime--;
						if (limitTime <= 0) {
							timer.cancel();
						}
					}
				}, 0, 100);
				if(dismissListener != null){
					dismissListener.onDismiss();
				}
			}
		});
		afterInit();
	}
	protected void afterInit(){

	}

	private void loadView(){
		// Any locationType other than POPSHOW_RIGHT, including the default POPSHOW_LEFT, loads the
		// left view.
		if(locationType == IMenu.POPSHOW_RIGHT){
			mMenuView = getRightMenuView();
		}else{
			mMenuView = getLeftMenuView();
		}
		this.setContentView(mMenuView);
		initMenuWidth();
	}

	protected abstract View getLeftMenuView();
	protected abstract View getRightMenuView();
	protected abstract void setupView();

	protected View getMenuView(){
		return mMenuView;
	}
	protected void setWindowBackgroundAlpha(float alpha){
		Window mWindow = getActivity().getWindow();
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.alpha = alpha;
		mWindow.setAttributes(params);
	}

	private void initMenuWidth(){
		// measure(0, 0) passes an UNSPECIFIED spec of size 0, so the measured width is the view's
		// own desired width with no parent limit.
		mMenuView.measure(0, 0);
		menuWidth = mMenuView.getMeasuredWidth();
	}
	@Override
	public void setAutoClose(boolean autoClose) {
		isAutoClose = autoClose;
	}

	@Override
	public void setContentWidth(int width) {
		// For example 0 or -5 becomes WRAP_CONTENT, while MATCH_PARENT (-1) is kept.
		if(width <= 0 && width != ViewGroup.LayoutParams.MATCH_PARENT){
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		setWidth(width);
		initMenuWidth();

	}



	@Override
	public void setMenuAnim(int menuAnim) {
		// A value of 0 or below is ignored and the current animation style stays.
		if(menuAnim > 0){
			setAnimationStyle(menuAnim);
		}
	}
	@Override
	public void setActionListener(IActionListener l) {
		actionListener = l;
		// Also hands the listener to the shared YJInnerViewOperator instance, so one call serves
		// both.
		YJInnerViewOperator.getInstance().setActionListener(l);
	}
	@Override
	public void refreshView() {

	}

	@Override
	public void cancelTimerLimit() {
		if(mTimerLimit != null){
			mTimerLimit.cancel();
		}
	}

	@Override
	public int getLimitTime() {
		return limitTime;
	}

	@Override
	public void setLimitTime(int limitTime) {
		this.limitTime = limitTime;
	}

	@Override
	public void updateItemStatus(int tag,boolean status){

	}
	@Override
	public void setItemVisible(int tag, boolean visible) {

	}

	@Override
	public boolean allowAccess() {
		return false;
	}


	@Override
	public IActionContainer getParentContainer() {
		return null;
	}
	@Override
	public void setParentContainer(IActionContainer container) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch whose x lies to the right of the icon's left edge closes the menu. Returning
		// false leaves the event unconsumed.
		if(event.getX()>floatView.getIconLeft()){
			dismiss();
		}
		return false;
	}

	protected void startTimer(){
		if(mTimer != null){
			mTimer.cancel();
		}
		mTimer = new Timer();
		// The task runs at once on the timer thread and then cancels mTimer, so
		// setFloatSmall(true) normally fires only once per call and the 5000 ms period does not
		// repeat.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				floatView.getFloatViewTouchListener().setFloatSmall(true);
				cancelTimer();
			}
		}, 0, 5000);
	}
	protected void cancelTimer(){
		if(mTimer != null){
			mTimer.cancel();
		}
	}

	@Override
	public int getMenuWidth() {
		// Measures again on every call, so the width follows changes to the content made after
		// construction.
		initMenuWidth();
		return menuWidth;
	}

	@Override
	public void setExtra(Bundle extra) {

	}

	@Override
	public int getShowMode() {
		return showMode;
	}


	@Override
	public void notifyDataChanged(int what, Object data) {

	}


	@Override
	public void close() {
		dismiss();
	}

	@Override
	public Activity getActivity() {
		// context must be an Activity, or this cast throws ClassCastException.
		return (Activity)context;
	}
	@Override
	public int getType() {
		return TYPE_POPUP;
	}

	@Override
	public final void sendAction(int what,Bundle b){
		if(actionListener != null){
			actionListener.handleAction(what, this, b);
		}
	}

	@Override
	public void dismiss() {

		// Resets the window alpha to 1 before closing, undoing any dimming from
		// setWindowBackgroundAlpha.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);

		super.dismiss();
	}
}
