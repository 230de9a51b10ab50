package com.selvora.mobile.web.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.selvora.game.sdk.SdkTestCase;
import com.selvora.game.sdk.YJAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions asked by the game activity through YJAPI and PermissionHelper.
 */
public class H5PermissionTest extends SdkTestCase {

    @Test
    public void grantedAtOnceOrAfterThePlayerAllows() {
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class).setup();
        H5Activity h5 = controller.get();
        List<String> granted = new ArrayList<>();
        YJAPI.PermissionGrantedCallback callback = (code, permissions) -> granted.add(code);

        assertTrue(h5.hasPermission(Manifest.permission.READ_PHONE_STATE));
        h5.requestPermission(7, callback, Manifest.permission.READ_PHONE_STATE);
        assertEquals("7", granted.get(0));

        // The player denies: nothing is granted, the request waits.
        assertFalse(h5.hasPermission(Manifest.permission.CAMERA));
        h5.requestPermission(8, callback, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(h5).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        h5.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, granted.size());

        // Asked again, the player allows.
        h5.requestPermission(9, callback, Manifest.permission.CAMERA);
        asked = shadowOf(h5).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        h5.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("9", granted.get(1));
        assertTrue(YJAPI.getInstance().hasPermission(Manifest.permission.CAMERA));

        // The denied request is answered once the game comes back with the permission (from the settings).
        controller.pause().resume();
        assertEquals("8", granted.get(2));
    }
}
