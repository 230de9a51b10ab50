package com.selvora.common;

/**
 * SDK log, written to android.util.Log under the tag "YJSDK" unless a tag is given.
 */
public final class Log {
    /**
     * Every method without a tag argument logs under this one tag, so filtering on it shows all
     * SDK output.
     */
    private static final String TAG = "YJSDK";

    private Log() {
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    /**
     * Uses the given tag in place of the SDK tag; only info has this form.
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
