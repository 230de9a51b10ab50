/*
 * Runtime permission flow kept in one shared instance. requestPermission calls back at once when
 * every permission is already held; otherwise it stores a pending request under a 16-bit code and
 * asks the system. The host activity must forward onRequestPermissionsResult and onResume, which
 * look up pending entries and call back once every permission is granted. A denial leaves the
 * entry pending, so a later onResume can complete it.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 动态权限申请。已有权限时立即回调；否则向系统申请，授权后回调。
 */
public class PermissionHelper {
    private static PermissionHelper instance;

    /**
     * 等待授权的申请，key为传给系统的requestCode
     */
    private final Map<Integer, Request> pending = new HashMap<>();

    public interface PermissionGrantedCallback {
        void onPermissionGranted(String requestCode, String... permissions);
    }

    private static class Request {
        final String code;
        final PermissionGrantedCallback callback;
        final String[] permissions;

        Request(String code, PermissionGrantedCallback callback, String[] permissions) {
            this.code = code;
            this.callback = callback;
            this.permissions = permissions;
        }
    }

    private PermissionHelper() {
    }

    /**
     * Creates one process-wide instance on first call; synchronized so that concurrent first calls
     * get the same object.
     */
    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // Context.checkSelfPermission exists from API 23 on.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String requestCode, PermissionGrantedCallback callback,
                                  String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // The callback receives the full requested list, not only the permissions that were
            // checked.
            callback.onPermissionGranted(requestCode, permissions);
            return;
        }
        // 系统的requestCode只能用低16位
        int code = requestCode.hashCode() & 0xffff;
        pending.put(code, new Request(requestCode, callback, permissions));
        // Only the missing permissions are requested, but the stored request keeps the full list
        // for the callback.
        activity.requestPermissions(denied.toArray(new String[0]), code);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        Request request = pending.get(requestCode);
        // An unknown code, or an empty result from an interrupted request, leaves everything
        // unchanged.
        if (request == null || grantResults.length == 0) {
            return;
        }
        // Any single denial returns without removing the entry, so onResume can finish it later.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        pending.remove(requestCode);
        request.callback.onPermissionGranted(request.code, request.permissions);
    }

    /**
     * 回到界面时（例如从设置页返回）回调已经授权的申请
     */
    public void onResume(Activity activity) {
        // Matches are collected first and called back after the loop ends, so a callback that
        // calls requestPermission and adds to pending cannot disturb this iterator.
        Iterator<Request> it = pending.values().iterator();
        List<Request> granted = new ArrayList<>();
        while (it.hasNext()) {
            Request request = it.next();
            if (hasAll(activity, request.permissions)) {
                it.remove();
                granted.add(request);
            }
        }
        for (Request request : granted) {
            request.callback.onPermissionGranted(request.code, request.permissions);
        }
    }

    private boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
