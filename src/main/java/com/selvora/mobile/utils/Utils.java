/*
 * Static helpers shared by the SDK. They read manifest meta-data with defaults, pick a device id
 * from IMEI, ANDROID_ID or a stored random UUID, read assets properties and convert JSON with
 * Gson. Others build URL queries, tweak dialog windows, copy text to the clipboard, download
 * images in the background, start intents for external links and the pay web page, and check for
 * installed clients. Most helpers that can fail swallow the expected exception and return null,
 * false, an empty value or a default, so callers check the return value instead of catching.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvora.common.Log;
import com.selvora.mobile.activity.YJWebReActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK通用工具类
 */
public class Utils {
    /**
     * Manifest meta-data keys for the three ids; DEFAULT_ID replaces a value that is missing or
     * empty.
     */
    private static final String META_AGENT_ID = "YJSDK_AGENT_ID";
    private static final String META_SITE_ID = "YJSDK_SITE_ID";
    private static final String META_CORPS_ID = "YJSDK_CORPS_ID";
    private static final String DEFAULT_ID = "0";

    private static final String PACKAGE_ALIPAY = "com.eg.android.AlipayGphone";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * One Gson instance is reused for every call; Gson can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * 读取清单文件application下的meta-data，没有时返回null
     */
    private static Object getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the metaData bundle stays null; looking up the app's own
            // package name does not normally fail.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getStringFromMetaData(Context context, String key) {
        Object value = getMetaData(context, key);
        // Non-string values are turned into text; for example, an integer 1001 becomes "1001".
        return value == null ? null : String.valueOf(value);
    }

    public static int getIntFromMetaData(Context context, String key) {
        return getIntFromMetaData(context, key, 0);
    }

    public static int getIntFromMetaData(Context context, String key, int def) {
        Object value = getMetaData(context, key);
        // Numeric meta-data arrives as an Integer. Other types are parsed from trimmed text: " 42
        // " gives 42, while "abc" or "3.5" logs a warning and returns def.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                Log.w("meta-data " + key + " is not a number: " + value);
            }
        }
        return def;
    }

    /**
     * 渠道编号，未配置时为"0"
     */
    public static String getAgentId(Context context) {
        return getIdFromMetaData(context, META_AGENT_ID);
    }

    /**
     * 子渠道编号，未配置时为"0"
     */
    public static String getSiteId(Context context) {
        return getIdFromMetaData(context, META_SITE_ID);
    }

    public static String getCorpsId(Context context) {
        return getIdFromMetaData(context, META_CORPS_ID);
    }

    private static String getIdFromMetaData(Context context, String key) {
        String id = getStringFromMetaData(context, key);
        // A missing or empty value gives "0"; for example, with no YJSDK_SITE_ID entry, getSiteId
        // returns "0".
        return TextUtils.isEmpty(id) ? DEFAULT_ID : id;
    }

    /**
     * 设备IMEI，没有权限或取不到时为""
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; that case
            // and a null manager both give "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            Log.w("getIMEI: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取设备标识：IMEI，其次ANDROID_ID，都没有时用保存过的随机UUID。总在主线程回调。
     */
    public static void getDeviceParams(Activity activity, final MiitHelper.AppIdsUpdater updater) {
        // Sources are tried in order: IMEI, then ANDROID_ID, then a UUID kept in preferences. The
        // UUID is generated and saved once, so later calls return the same value.
        String id = getIMEI(activity);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = YJSharePreferences.getString(activity, YJSharePreferences.DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                YJSharePreferences.save(activity, YJSharePreferences.DEVICE_ID, id);
            }
        }
        final String ids = id;
        // The id is computed on the calling thread but delivered through a post to the main
        // looper, so the callback runs after this method returns, even when called from the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updater.OnIdsAvalid(ids);
            }
        });
    }

    /**
     * 读取assets下的properties文件，文件不存在时返回空Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            Log.w("no asset " + fileName);
        } finally {
            // closeQuietly tolerates the null left when open failed.
            closeQuietly(in);
        }
        return map;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * json格式错误时返回null
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            // JsonSyntaxException is a subclass of JsonParseException, so malformed text is caught
            // here as well.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w("fromJson: " + e.getMessage());
            return null;
        }
    }

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // TextUtils.equals treats two nulls as equal, so a null value matches a null entry.
            if (TextUtils.equals(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下标越界或list为null时返回null
     */
    public static <T> T getElementByList(List<T> list, int index) {
        // Example: for a list of size 3, index 3 or -1 returns null.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 拼接成 k1=v1&k2=v2 ，值经过URL编码，null为空串
     */
    public static String getUrlParamsByMap(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, and keys are not encoded; for example, {a=1, b=x
        // y} gives a=1&b=x+y.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 图片资源的像素宽高
     */
    public static Point getDrawableSize(Context context, int drawableId) {
        // The intrinsic size is already scaled for screen density; a drawable without one, such as
        // a plain color, reports -1.
        Drawable drawable = context.getResources().getDrawable(drawableId, null);
        return new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 修改dialog背景的暗度
     */
    public static void setBackGroundAlpha(Dialog dialog, Activity activity, float bgAlpha) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount 0 leaves no dimming and 1 is fully dark; FLAG_DIM_BEHIND makes the amount take
        // effect.
        lp.dimAmount = bgAlpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置dialog窗口全屏标志
     */
    public static void applyDialogCompat(Dialog dialog) {
        // setFlags with the same value and mask changes only the fullscreen bit.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 复制公众号名称到剪切板
     */
    public static void copyGzhClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip with plain text labelled "gzh"; YJChildGiftFragment also uses
        // it to copy gift codes.
        cm.setPrimaryClip(ClipData.newPlainText("gzh", text));
    }

    /**
     * 后台下载图片并在主线程显示，url为空时不处理
     *
     * @param defResId 下载前显示的图片资源，0为不显示
     */
    public static void downLoadImage(Context context, final String url, final ImageView imageView, int defResId) {
        // The placeholder is set before the empty-url check, so an empty url still shows it.
        if (defResId != 0) {
            imageView.setImageResource(defResId);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts a new thread because the network read must stay off the main thread;
        // the result is posted back because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                // A failed download leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on both connect and read, so a stalled server ends in a logged
            // IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            in = conn.getInputStream();
            // decodeStream returns null for data that is not an image, which downLoadImage treats
            // like a failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("downLoadImage " + url + ": " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
            // Both the stream and the connection are released on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 外部跳转，没有可以打开的应用时返回false
     */
    public static boolean jumpUri(Activity activity, String uri, Bundle extras) {
        // A requestCode of -1 makes startActivityForResult behave like startActivity, so no result
        // is delivered.
        return jumpUriForResult(activity, uri, extras, -1);
    }

    public static boolean jumpUriForResult(Activity activity, String uri, Bundle extras, int requestCode) {
        // The URI scheme chooses the target app; for example, an https link opens a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            // Only ActivityNotFoundException is caught; a missing handler returns false.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("no activity for " + uri);
            return false;
        }
    }

    /**
     * 打开h5支付/充值页面
     */
    public static void goToPay(Activity activity, String url) {
        Intent intent = new Intent(activity, YJWebReActivity.class);
        // The URL travels to YJWebReActivity as an intent extra.
        intent.putExtra(YJWebReActivity.EXTRA_PAY_URL, url);
        activity.startActivity(intent);
    }

    /**
     * 打开QQ聊天
     */
    public static void goToQQ(Activity activity, String url) {
        // The result of jumpUri is dropped, so a missing handler is only logged.
        jumpUri(activity, url, null);
    }

    public static boolean isAlipayClientAvailable(Context context) {
        return isInstalled(context, PACKAGE_ALIPAY);
    }

    public static boolean isWeChatClientAvailable(Context context) {
        return isInstalled(context, PACKAGE_WECHAT);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, PACKAGE_QQ);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A package visible to PackageManager counts as installed. From Android 11 on,
            // packages not listed in the manifest's queries are invisible and report false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
