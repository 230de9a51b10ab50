/*
 * Returns the absolute path of a web-cache folder under the app cache directory, creating the
 * folder first when it does not exist.
 */
package com.selvora.mobile.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件相关工具类
 */
public class FileUtils {
    private static final String WEB_CACHE_DIR = "yj_webcache";

    /**
     * WebView缓存目录，不存在时创建
     */
    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), WEB_CACHE_DIR);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if creation fails.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
