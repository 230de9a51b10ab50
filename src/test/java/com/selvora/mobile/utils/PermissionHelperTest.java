package com.selvora.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private Activity activity;
    private PermissionHelper helper;
    private final List<String> granted = new ArrayList<>();
    private final PermissionHelper.PermissionGrantedCallback callback = (code, permissions) -> granted.add(code);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = PermissionHelper.getInstance(activity);
    }

    @Test
    public void grantedCallsBackAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.requestPermission(activity, "camera", callback, Manifest.permission.CAMERA);
        assertEquals(Collections.singletonList("camera"), granted);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedWaitsUntilResumeAfterGrant() {
        helper.requestPermission(activity, "location", callback, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        helper.onResume(activity);
        assertTrue(granted.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        helper.onResume(activity);
        helper.onResume(activity);
        assertEquals(Collections.singletonList("location"), granted);
    }

    @Test
    public void systemResultFiresOnlyWhenGranted() {
        helper.requestPermission(activity, "getDevice", callback, Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        helper.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(granted.isEmpty());
        helper.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("getDevice"), granted);
    }
}
