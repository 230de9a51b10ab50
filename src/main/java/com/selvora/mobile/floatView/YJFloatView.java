/*
 * Shows one shared floating icon in a popup window over the host activity and manages its image,
 * side and position. startFloatView must run first: it inflates and shows the layout, measures the
 * icon, attaches the shared touch listener and a click listener, and starts a 100 ms tick timer
 * that after 30 ticks swaps the icon for a narrower edge image. The listeners report back through
 * mHandler messages, which restore the full icon, open or hide the menu, change side, or hide and
 * show the layout. Rotation and system UI changes swap the stored width and height and re-place
 * the icon. onDestroyFloatView tears all this down so a later start can rebuild it.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.mobile.floatView.listener.IFloatViewTouchListener;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.mobile.floatView.listener.YJFloatViewTouchListener;
import com.selvora.mobile.floatView.listener.YJOrientationListener;
import com.selvora.mobile.utils.Constants;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.mobile.widget.YJFixedPopupWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class YJFloatView extends YJFixedPopupWindow implements IFloatView, View.OnSystemUiVisibilityChangeListener, YJOrientationListener.OnOrientationListener {

    /**
     * Created on the first getInstance call and then kept, so fields survive across startFloatView
     * and onDestroyFloatView cycles.
     */
    private static YJFloatView mInstance;

    /**
     * True while the popup menu is open; the handler then cancels the tick timer after every
     * message, so the icon cannot shrink under an open menu.
     */
    private boolean mIsPopMenuShow;
    /**
     * Stored icon position, written by move only when notify is true and returned by getPosition,
     * which also adjusts it in place.
     */
    private Point positionPoint;
    private Timer mTimer;
    /**
     * Tick count of the running timer, incremented on the timer thread every 100 ms and reset to 0
     * by startTimer and cancelTimer.
     */
    private int mCnt;
    /**
     * Set at tick 28 or when a menu closes while the edge image shows; cleared when the full icon
     * is reloaded.
     */
    private boolean mIsFloatViewSmall;

    protected Activity context;

    protected View parentView;

    protected int screenHeight;
    protected int screenWidth; //实际宽度，即没有减去导航栏的宽度

    private int iconWidth;
    private int iconHeight;

    protected IFloatViewClickListener mFloatViewOnClickListener;

    //菜单索引和菜单提示消息的映射
    private Map<Integer, Boolean> menuStatus;
    /**
     * Created together with menuStatus in startFloatView and nulled in onDestroyFloatView, so the
     * menu setters do nothing outside that span.
     */
    private Map<Integer, Boolean> menuVisible;

    protected IActionListener actionListener;

    private View floatLayout;

    // 10013：靠左，10022：靠右
    private int mGravity = GRAVITY_LEFT;

    /**
     * Extra x shift used while the right-edge image shows, so its narrower image sits against the
     * right edge; set in setupData.
     */
    private int rightOffset = 0;

    /**
     * Bound to the looper of the thread that first calls getInstance; listeners send message codes
     * here, and unknown codes go to dealMessage.
     */
    protected final Handler mHandler = new Handler() {// 内部类的局部定义, 其类的定义里有一个外部类对象的引用
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Constants.HANDLER_FLOAT_MOVE:
                    cancelTimer();
                    break;
                case Constants.HANDLER_FLOAT_SMALL:
                    handleFloatViewEnlarge();
                    break;

                case Constants.HANDLER_POP_SHOW:
                    handlePopShow();
                    break;
                case Constants.HANDLER_POSITION_LEFT:
                case Constants.HANDLER_POSITION_RIGHT:
                    handleSetMenuGravity(msg.what);
                    break;
                case Constants.HANDLER_POPDISMISS:
                    getFloatViewTouchListener().setPopShow(false);
                    break;
                case Constants.HANDLER_POP_HINT:
                    handlePopHide();
                    break;
                case Constants.HANDLER_POP_AUTO_HINT:
                    getFloatViewClickListener().menuAutoDismiss();
                    break;
                case Constants.HANDLER_FLOAT_AUTO_ZOOM:
                    handleAutoZoomFloatView();
                    break;

                case Constants.HANDLER_RUNONFOREGROUND:
                    handleRunOnForeground();
                    break;
                case Constants.HANDLER_RUNONBACKGROUND:
                    handleRunOnBackground();
                    break;
                default:
                    dealMessage(msg);
                    break;
            }

            // Runs after every message, so a handler that restarted the timer above still leaves
            // it stopped while the menu is open.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    /**
     * Restarts the shrink countdown only when the full icon shows, then makes the layout visible
     * again.
     */
    protected void handleRunOnForeground() {
        if (!mIsFloatViewSmall) {
            startTimer();
        }
        floatLayout.setVisibility(View.VISIBLE);
        getFloatViewClickListener().setPopToHint(false);
        getFloatViewTouchListener().setPopShow(false);
    }

    /**
     * Hides the layout without dismissing the popup, so handleRunOnForeground can show it again at
     * the same place.
     */
    protected void handleRunOnBackground() {
        floatLayout.setVisibility(View.GONE);
        getFloatViewClickListener().setPopToHint(true);
    }

    protected void handleSetMenuGravity(int gravity) {
        mGravity = gravity;
        getFloatViewClickListener().setGravity(mGravity);
        startTimer();
    }

    /**
     * Restores the full image and begins a fresh 30-tick countdown.
     */
    protected void handleFloatViewEnlarge() {
        loadNormalIcon();
        mIsFloatViewSmall = false;
        getFloatViewTouchListener().setFloatSmall(false);
        startTimer();
    }

    protected void handlePopShow() {
        mIsPopMenuShow = true;
        getFloatViewTouchListener().setPopShow(true);
        cancelTimer();
    }

    /**
     * currentIcon differs from the normal id only after setSmallBackground, so an edge image stays
     * small here instead of starting another countdown.
     */
    protected void handlePopHide() {
        mIsPopMenuShow = false;
        getFloatViewTouchListener().setPopShow(false);
        if(currentIcon != getNormalIconId()) {
            mIsFloatViewSmall = true;
            getFloatViewTouchListener().setFloatSmall(true);
        }else{
            //如果当前是普通背景，开启定时器
            startTimer();
        }
        getFloatViewClickListener().cancelTimer();
    }

    /**
     * Switches to the edge image at once and stops counting, skipping the remaining ticks.
     */
    protected void handleAutoZoomFloatView() {
        setSmallBackground();
        cancelTimer();
    }

    /**
     * Hook for subclasses to handle extra message codes; the default ignores them.
     */
    protected void dealMessage(Message msg) {

    }

    protected YJFloatView() {
    }

    public static YJFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new YJFloatView();
        }
        return mInstance;
    }

    private int navigationBarSize;
    private YJOrientationListener orientationListener;
    private boolean isInit = false;

    /**
     * Acts only after startFloatView. Clipping follows whether the navigation bar shows; the
     * orientation listener is created once and registered on each call.
     */
    public void resume() {
        if (isInit) {
            changeClippingEnabled(ScreenUtils.isShowNavigationBar(context));
            if (orientationListener == null) {
                orientationListener = new YJOrientationListener(context);
                orientationListener.setOrientationListener(this);
            }
            orientationListener.registerListener();
        }
    }

    public void pause() {
        if (isInit && orientationListener != null) {
            orientationListener.unregisterListener();
        }
    }

    /**
     * In landscape with clipping on, the bar is taken off: 2340x1080 with a 130 px bar gives 2210;
     * otherwise the real width.
     */
    public int getScreenWidth() {
        if (screenWidth > screenHeight && isClippingEnabled()) {
            //横屏
            return screenWidth - navigationBarSize;
        }
        return screenWidth;
    }

    /**
     * Portrait counterpart: 1080x2340 with clipping on and a 130 px bar gives 2210.
     */
    public int getScreenHeight() {
        if (screenHeight > screenWidth && isClippingEnabled())
            return screenHeight - navigationBarSize;
        return screenHeight;
    }

    @Override
    public int getScreenOffsetX() {
        //横屏
        if (screenWidth > screenHeight && isClippingEnabled()) {
            return navigationBarSize;
        }
        return 0;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int getIconLeft() {
        return floatView.getLeft();
    }

    private int currentIcon;

    /**
     * currentIcon records the id so handlePopHide can tell the full image from an edge image.
     */
    public final void loadNormalIcon() {
        currentIcon = getNormalIconId();
        setIcon(currentIcon);
        onBackgroundChanged(currentIcon);
    }

    protected View floatView;

    @Override
    public void setRedPoint(boolean isShowRedPoint) {
        // Only a TipRadioButton can show the dot; any other view type ignores the call.
        if (floatView instanceof TipRadioButton) {
            ((TipRadioButton) floatView).changeTipStatus(isShowRedPoint);
        }
    }

    @Override
    public boolean isShowRedPoint() {
        if (floatView instanceof TipRadioButton) {
            return ((TipRadioButton) floatView).isShowTip();
        }
        return false;
    }

    @Override
    public void notifyMenuItemChanged(int menu, boolean visible, boolean tip) {
        setMenuVisible(menu, visible);
        changeMenuStatus(menu, tip);
    }

    @Override
    public void setExtension(Bundle extension) {
        getFloatViewClickListener().setExtension(extension);
    }

    private void setIcon(int id) {
        floatView.setBackgroundResource(id);
    }

    protected int getNormalIconId() {
        // Uses the content view's context, so it works only after initView has set the content
        // view.
        return ResLoader.get(getContentView().getContext()).drawable("yj_toolbar_normalbtn");
    }

    @Override
    public Point getPosition() {
        //TODO 不应返回positionPoint，应返回FloatView的实际位置！！
        createPosition(0, 0);
        if (screenWidth > screenHeight) {
            //横屏
            if (isClippingEnabled() && uiVisibility == 0) {
                if (mGravity == GRAVITY_LEFT) {
                    positionPoint.x = 0;
                } else {
                    positionPoint.x = rightStartX - navigationBarSize;
                }
            } else {
                // Otherwise x shifts by the bar width toward the bar's side: right for a left icon
                // at 270 degrees, left for a right icon at 90.
                if (mGravity == GRAVITY_LEFT && screenRotation == Surface.ROTATION_270) {
                    //屏幕逆时针旋转90度，重力方向为左
                    positionPoint.x += getScreenOffsetX();
                } else if (mGravity == GRAVITY_RIGHT && screenRotation == Surface.ROTATION_90) {
                    //屏幕顺时针旋转90度，重力方向向右
                    positionPoint.x += -getScreenOffsetX();
                }
            }
        }
        return positionPoint;
    }

    /**
     * Reuses the existing Point, so callers holding the object from getPosition see the new
     * values.
     */
    protected final void setPosition(int x, int y) {
        if (positionPoint == null) {
            createPosition(x, y);
        } else {
            positionPoint.x = x;
            positionPoint.y = y;
        }
    }

    private void createPosition(int x, int y) {
        if (positionPoint == null) {
            positionPoint = new Point(x, y);
        }
    }

    @Override
    public void moveTo(int x, int y, boolean notify) {
        move(x, y, notify, 0);
    }

    /**
     * xoffset is added before clamping and also raises maxX. With clipping off, screenWidth 1080,
     * iconWidth 90 and xoffset 30 give maxX 1020, so x 1000 becomes 1030 then 1020. With clipping
     * on, coordinates pass through unchanged.
     */
    protected void move(int x, int y, boolean notify, int xoffset) {
        int xoff = x + xoffset;
        if (!isClippingEnabled()) {
            //全屏
            int minX = 0;
            int minY = 0;
            int maxX = screenWidth - iconWidth + xoffset;
            int maxY = screenHeight - iconHeight;
            if (xoff < minX) {
                xoff = minX;
            } else if (xoff > maxX) {
                xoff = maxX;
            }
            if (y < minY) {
                y = minY;
            } else if (y > maxY) {
                y = maxY;
            }
        }
        // Width and height of -1 tell PopupWindow.update to keep the current size.
        update(xoff, y, -1, -1);
        if (notify) {
            setPosition(xoff, y);
        }
    }

    /**
     * Order matters: initView sets the screen size and floatView that setupData measures, and the
     * listeners can only attach once floatView exists.
     */
    public final void startFloatView(Activity ctx, IActionListener listener) {
        this.context = ctx; // 获取activity
        this.actionListener = listener; // 设置回调消息处理接口
        if (!isInit) {
            // A listener from before this start holds the old activity and parent view.
            mFloatViewOnClickListener = null;
        }

        // 初始化view
        initView();
        setupData();
        isInit = true;

        // New maps on every start, so menu flags from an earlier start are dropped.
        menuVisible = new HashMap<Integer, Boolean>();
        menuStatus = new HashMap<Integer, Boolean>();

        floatView.setOnTouchListener(getFloatViewTouchListener()); // 设置浮动菜单栏监听
        floatView.setOnClickListener(getFloatViewClickListener()); // 设置按钮点击监听

        // The first child of the content frame reports system UI changes to
        // onSystemUiVisibilityChange.
        getRootView().setOnSystemUiVisibilityChangeListener(this);

        startTimer();
        resume();
    }

    private View getRootView() {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int rightStartX;

    private void setupData() {
        // A 0 spec is UNSPECIFIED, so the view reports its natural size before any layout pass.
        floatView.measure(0, 0);
        iconWidth = floatView.getMeasuredWidth();
        iconHeight = floatView.getMeasuredHeight();

        Point normalSize = Utils.getDrawableSize(context, getNormalIconId());
        // Example: a normal image 60 px wide, a right image 40 px wide and a measured icon 90 px
        // wide give dx 20, coefficient 1.5 and rightOffset 30.
        int dx = normalSize.x - Utils.getDrawableSize(context, getRightToolBarIconId()).x;
        float coefficient = (float) iconWidth / normalSize.x;
        rightOffset = (int) (dx * coefficient);

        navigationBarSize = ScreenUtils.getNavigationBarHeight(context);

        calculateRightStartX();
    }

    private void calculateRightStartX() {
        // x that puts the icon's right edge on the screen's right edge; recomputed whenever width
        // and height swap.
        rightStartX = screenWidth - iconWidth;
    }

    public final void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 初始化按钮信息
     */
    private void initView() {
        // On a later start createView returns the layout kept from before, so floatView keeps its
        // earlier view.
        floatLayout = createView();

        ViewGroup rootView = (ViewGroup) (context.getWindow()
                .getDecorView());

        // The decor view's first child anchors showAtLocation and is handed to the click listener.
        View parentView = rootView.getChildAt(0);
        this.parentView = parentView;
        screenWidth = ScreenUtils.getScreenRealWidth(context);
        screenHeight = ScreenUtils.getScreenRealHeight(context);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatLayout);

        // Not focusable, so the activity keeps key input while the icon shows.
        setFocusable(false);

        if (!isShowing()) {

            setFloatViewPosition(parentView);
        }
    }

    private void setFloatViewPosition(View parentView) {
        int x = getInitialX();
        int y = getInitialY();
        showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y);
        // Gives the touch listener the starting coordinates it tracks drags from.
        getFloatViewTouchListener().setRecordPosition(true, x, y);
    }

    protected int getInitialX() {
        return 0;
    }

    protected int getInitialY() {
        // One eighth of the height: 2340 gives 292 after integer division.
        return screenHeight * 1 / 8;
    }

    /**
     * 创建view
     */
    protected View createView() {
        View layout = getFloatLayout();
        // Inflates only when no layout exists yet; floatView is looked up only then.
        if (layout == null) {
            layout = LayoutInflater
                    .from(context)
                    .inflate(
                            ResLoader.get(context)
                                    .layout("yj_service_floatwindow"), null,
                            false);
            floatView = layout.findViewById(ResLoader.get(context).id("img_floatwindows"));
            updateRedPointPosition(0, 0);
        }
        return layout;
    }

    protected void updateRedPointPosition(int y, int x) {

        if (floatView != null && floatView instanceof TipRadioButton) {
            // The tip size is 5 dp in pixels: density 3.0 gives 15.
            float density = context.getResources().getDisplayMetrics().density;//当前屏幕的密度（DPI）
            ((TipRadioButton) floatView).updateTipsSize((int) (density * 5), y, x);
        }
    }

    protected View getFloatLayout() {
        return floatLayout;
    }

    public IFloatViewTouchListener getFloatViewTouchListener() {
        // After init each call rebinds the shared touch listener to the current context, handler
        // and this window; before init it comes back unbound.
        if (isInit) {
            YJFloatViewTouchListener.getInstance().setFloatViewOnTouch(context, mHandler, this);
        }
        return YJFloatViewTouchListener.getInstance();
    }

    /**
     * The click listener is created at the first call after the first start or after a start that
     * follows onDestroyFloatView, with the context and parentView current then; later
     * setActionListener calls do not reach it.
     */
    public IFloatViewClickListener getFloatViewClickListener() {
        if (mFloatViewOnClickListener == null) {
            mFloatViewOnClickListener = new YJFloatMenuOnClickListener(context, mHandler, this, parentView);
            mFloatViewOnClickListener.setActionListener(actionListener);
        }
        return mFloatViewOnClickListener;
    }

    /**
     * Stores the tip flag and recomputes the red dot; between onDestroyFloatView and the next
     * start it does nothing.
     */
    public void changeMenuStatus(int id, boolean show) {
        if (menuStatus != null) {
            menuStatus.put(id, show);
            notifyStatusChanged(show);
        }
    }

    public boolean getMenuStatus(int id) {
        // Unknown ids and an unset map both read as false.
        if (menuStatus != null && menuStatus.containsKey(id)) {
            return menuStatus.get(id);
        }
        return false;
    }

    public void setMenuVisible(int id, boolean show) {
        if (menuVisible != null) {
            menuVisible.put(id, show);
        }
    }

    public boolean getMenuVisible(int id) {
        if (menuVisible != null && menuVisible.containsKey(id)) {
            return menuVisible.get(id);
        }
        return false;
    }

    /*
     * 某条菜单消息显示状态改变时调用此方法，<br/> 遍历所有菜单的提示状态，如果有菜单有提示消息，就在主按钮上显示提示
     */
    private void notifyStatusChanged(boolean show) {
        // A true flag lights the dot directly; a false one scans every stored flag and keeps the
        // dot lit if any menu still has a tip, so with {1: true, 2: false} the dot stays on.
        if (menuStatus == null)
            return;
        if (!show) {
            boolean ret = false;
            for (Boolean b : menuStatus.values()) {
                if (b != null && b) {
                    ret = b;
                    break;
                }
            }
            setRedPoint(ret);
            return;
        }
        setRedPoint(show);
    }

    /**
     * Lets the first startTimer call skip telling the touch listener that a timer started; later
     * calls set that flag.
     */
    private boolean mIsFirstLogin = true;// 判断是否是第一次登陆

    /**
     * Start conut timer
     *
     */
    private void startTimer() {

        // Each start first clears the touch listener's small flag, since the countdown starts from
        // the full icon.
        getFloatViewTouchListener().setFloatSmall(false);
        mCnt = 0;

        // Stops the previous timer so only one ever counts.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (!mIsFirstLogin) {
            getFloatViewTouchListener().setStartTimer(true);
        } else {
            mIsFirstLogin = false;
        }
        // Timer,0.1s count
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // At 100 ms per tick the touch listener is told at 2.8 s, just before the image
                // swaps at 3.0 s.
                if (mCnt == 28) {
                    mIsFloatViewSmall = true;
                    getFloatViewTouchListener().setFloatSmall(true);
                }
                if (mCnt >= 30) {
                    // TimerTask runs on a background thread, so the view change is posted to the
                    // UI thread.
                    floatView.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.w("startTimer");
                            setSmallBackground();
                        }
                    });
                    // Cancelling its own timer, not a newer one in mTimer, queues the post above
                    // only once per started timer.
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    private void setSmallBackground() {
        // On the right the image swaps and the window moves to rightStartX plus rightOffset at the
        // touch listener's y without storing it, e.g. 990 + 30 = 1020; on the left only the image
        // changes.
        if (mGravity == GRAVITY_RIGHT) {
            currentIcon = getRightToolBarIconId();
            floatView.setBackgroundResource(currentIcon);
            move(rightStartX, getFloatViewTouchListener().getY(), false, rightOffset);
        } else {
            currentIcon = getLeftToolBarIconId();
            floatView.setBackgroundResource(currentIcon);
        }
        onBackgroundChanged(currentIcon);
    }

    /**
     * Hook run after each icon change with the new drawable id; the default does nothing.
     */
    protected void onBackgroundChanged(int resId) {

    }

    protected int getLeftToolBarIconId() {
        return ResLoader.get(context).drawable("yj_toolbar_normalbtn_left");
    }

    protected int getRightToolBarIconId() {
        return ResLoader.get(context).drawable("yj_toolbar_normalbtn_right");
    }

    /**
     * Cancel count timer
     */
    private void cancelTimer() {
        // Leaves mTimer set; startTimer cancels it again before replacing it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Teardown order: close the menu listener, dismiss the window, reset to the left, clear touch
     * state and timer, unregister orientation, then drop the maps.
     */
    public final void onDestroyFloatView() {
        if (isInit) {
            if (getFloatViewClickListener() != null) {
                getFloatViewClickListener().destroy();
            }
            if (isShowing()) {
                dismiss();
            }

            // Resets to the left, so the next start begins docked left and the click listener
            // agrees.
            mGravity = GRAVITY_LEFT;
            if (getFloatViewClickListener() != null) {
                getFloatViewClickListener().setGravity(mGravity);
            }
            getFloatViewTouchListener().setPopShow(false);
            getFloatViewTouchListener().onDestroy();
            cancelTimer();

            pause();
            menuStatus.clear();
            menuStatus = null;
            menuVisible.clear();
            menuVisible = null;
            // Makes the next startFloatView drop the old click listener and stops the touch getter
            // from rebinding.
            isInit = false;
        }
    }

    /**
     * 切换FloatView状态
     *
     * @param isFloatHint true浮标隐藏，false浮标显示
     * @param gravity     当前浮标位于屏幕哪边
     */
    public void changeFloatViewState(boolean isFloatHint, int gravity) {
        getFloatViewTouchListener().isFloatHint(isFloatHint, gravity);
    }

    /**
     * Latches true the first time changeClippingEnabled sees clipping actually change; read by the
     * 270-degree case.
     */
    private boolean uiChange = false;
    /**
     * Decor view system UI flags cached at the last clipping change; getPosition snaps x only when
     * they are 0.
     */
    private int uiVisibility = 0;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A hidden navigation bar turns clipping off; the last known rotation is then replayed to
        // re-place the icon.
        changeClippingEnabled((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
        onOrientationChanged(screenRotation);
    }

    private void changeClippingEnabled(boolean enabled) {
        // Earlier state kept so a real change can be told apart from a repeat.
        boolean e = isClippingEnabled();
        setClippingEnabled(enabled);
        View decorView = context.getWindow().getDecorView();
        uiVisibility = decorView.getSystemUiVisibility();

        if (!uiChange && e != enabled) {
            Log.d("ui changed");
            uiChange = true;
        }
    }

    /**
     * -1 before any rotation, then 0 for landscape and 1 for portrait, so the first call always
     * checks the stored sizes.
     */
    private int screenOrientation = -1;

    private void resetOrientation(int orientation) {
        int orien = 1;
        if (orientation == android.view.Surface.ROTATION_90
                || orientation == android.view.Surface.ROTATION_270) {
            orien = 0;
        }

        // Same orientation class as before: width and height already match, so nothing swaps.
        if (orien == screenOrientation) {
            //没有切换！只需要变换坐标点
            return;
        }
        screenOrientation = orien;

        Log.d("current:screen width=" + screenWidth + " height=" + screenHeight);
        // Swaps only when the stored sizes disagree with the rotation: stored 1080x2340 at 90
        // degrees becomes 2340x1080, and rightStartX is recomputed.
        if ((screenOrientation == 0 && screenHeight > screenWidth)
                || (screenOrientation == 1 && screenWidth > screenHeight)) {
            //应该切换
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;

            calculateRightStartX();

            Log.d("reset:screen width=" + screenWidth + " height=" + screenHeight);
        }
    }

    /**
     * Last rotation seen, replayed by onSystemUiVisibilityChange and read by getPosition.
     */
    private int screenRotation;

    @Override
    public void onOrientationChanged(int orientation) {
        // Sizes are swapped first so every case below uses the rotated dimensions.
        resetOrientation(orientation);

        screenRotation = orientation;
        switch (orientation) {
            case Surface.ROTATION_0:// 竖屏
                int y = getFloatViewTouchListener().getY();
                // Example: height 2340, bar 130, icon 90 give maxHeight 2120; only an icon lower
                // than that is re-placed.
                int maxHeight = screenHeight - navigationBarSize - iconHeight;
                if (y > maxHeight) {
                    boolean scroll = true;
                    // scroll is passed as notify: with clipping on, the clamped y is applied
                    // without storing it; with clipping off, y passes through and move clamps and
                    // stores it.
                    if (isClippingEnabled()) {
                        scroll = false;
                        y = maxHeight;
                    }
                    refreshPosition(
                            getPosition().x,
                            y,
                            scroll);
                }
                break;
            case Surface.ROTATION_90:// 屏幕顺时针旋转90度
            {
                // The left side goes to x 0; the right side goes to rightStartX, minus the bar
                // width when clipping is on.
                int x = 0;
                if (mGravity == GRAVITY_RIGHT) {
                    if (!isClippingEnabled()) {
                        x = rightStartX;
                    } else {
                        x = rightStartX - navigationBarSize;
                    }
                }
                refreshPosition(
                        x,
                        getFloatViewTouchListener().getY(), true);
            }
            break;
            case Surface.ROTATION_180:// 竖屏
            {
                int y1 = getFloatViewTouchListener().getY();
                // Upside-down portrait: an icon above navigationBarSize is pushed down to it when
                // clipping is on.
                if (y1 < navigationBarSize) {
                    boolean scroll = true;
                    if (isClippingEnabled()) {
                        scroll = false;
                        y1 = navigationBarSize;
                    }
                    refreshPosition(
                            getPosition().x,
                            y1,
                            scroll);
                }
            }
            break;
            case Surface.ROTATION_270:// 屏幕逆时针旋转90度
            {
                int x = 0;
                if (mGravity == GRAVITY_LEFT) {
                    // True only when clipping is on and a clipping change has been seen, which
                    // leaves the icon clear of the bar.
                    if (isClippingEnabled() && (uiChange || !isClippingEnabled())) {
                        x = navigationBarSize;
                    }
                } else {
                    x = rightStartX;
                }
                refreshPosition(
                        x,
                        getFloatViewTouchListener().getY(), true);
            }
            break;
        }
        // After re-placing, both listeners refresh from the new sizes and position.
        getFloatViewTouchListener().notifyChange();
        getFloatViewClickListener().update();
    }

    /**
     * A small right-side icon is moved again by rightOffset without storing it, e.g. x 2250 shows
     * at 2280, so the edge image stays flush right.
     */
    private void refreshPosition(int x, int y, boolean scroll) {
        moveTo(x, y, scroll);
        if (mIsFloatViewSmall) {
            if (mGravity == GRAVITY_RIGHT) {
                move(x, getFloatViewTouchListener().getY(), false, rightOffset);
            }
        }
    }
}
