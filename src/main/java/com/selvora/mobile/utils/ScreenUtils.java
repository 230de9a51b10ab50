/*
 * Static screen helpers built on WindowManager and DisplayMetrics. They give the current and full
 * display size, detect the navigation bar and read its height, snapshot a dialog's window and save
 * it to the media store, check a vendor feature and read system properties by reflection.
 * getDisplayMetrics gives the app-usable size and getRealSize the full panel; comparing the two is
 * how the navigation bar is detected.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.selvora.common.Log;

import java.lang.reflect.Method;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    /**
     * OPPO刘海屏
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // Looks up a vendor feature flag through PackageManager; returns false on devices that do
        // not declare it.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * dialog界面截图，界面还没有大小时返回null
     */
    public static Bitmap snapShotDialog(Context context, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Before first layout the decor view is 0 by 0, and createBitmap throws for a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x2340 window needs about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The time-based name serves as both the image title and its description.
        String name = "yj_" + System.currentTimeMillis();
        // insertImage returns the new content URI as text, or null on failure; the result is only
        // logged.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        Log.d("saveBitmap: " + uri);
    }

    /**
     * 导航栏是否显示
     */
    public static boolean isShowNavigationBar(Context context) {
        if (context instanceof Activity) {
            int visibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            // The hide-navigation flag means the bar is hidden even when the two sizes differ.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
                return false;
            }
        }
        // Any difference between real and usable size counts as a bar; for example, real height
        // 2340 against usable 2214 returns true.
        return getScreenRealWidth(context) != getScreenWidth(context)
                || getScreenRealHeight(context) != getScreenHeight(context);
    }

    /**
     * 导航栏高度（像素），没有时为0
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the platform dimension by name; resource id 0 means the dimension is not defined.
        // The value is the configured size and does not tell whether the bar is currently shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 实际宽度，即没有减去导航栏的宽度
     */
    public static int getScreenRealWidth(Context context) {
        return getRealSize(context).x;
    }

    /**
     * 实际高度，即没有减去导航栏的高度
     */
    public static int getScreenRealHeight(Context context) {
        return getRealSize(context).y;
    }

    @SuppressWarnings("deprecation")
    private static Point getRealSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes the system decorations, unlike getMetrics below.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics excludes areas taken by system decorations such as the navigation bar.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 读取系统属性（android.os.SystemProperties为隐藏类，通过反射调用）
     */
    public static final class SystemProperties {

        /**
         * 取不到时返回""
         */
        public static String get(String key) {
            try {
                // The class is hidden from the public SDK, so it is reached by reflection; the
                // second argument of get is the value returned when the key is absent.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class, String.class);
                String value = (String) method.invoke(null, key, "");
                return value == null ? "" : value;
            } catch (Exception e) {
                Log.w("SystemProperties.get " + key + ": " + e.getMessage());
                return "";
            }
        }
    }
}
