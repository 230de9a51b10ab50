package com.selvora.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets and package info of the host app.
 */
public final class CommonUtils {

    /**
     * No instances; every member is static.
     */
    private CommonUtils() {
    }

    /**
     * @return the asset, or null when it does not exist
     */
    public static InputStream getAssetsInputStream(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            // Any IOException from open gives null, not only a missing file, so callers must
            // null-check before reading.
            return null;
        }
    }

    /**
     * @return the host app's versionName
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty string instead of an exception.
            return "";
        }
    }
}
