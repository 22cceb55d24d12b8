/*
 * Checks FbbApplication's static helpers: the storage permission check, the profile data cache
 * flag and sync time, the update details and the version types' API identifiers.
 */
package com.nortato.boilerplate.base;

import android.Manifest;
import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FbbApplicationTest {

    Application application = RuntimeEnvironment.getApplication();

    @Test
    public void storagePermissionsMustBothBeGranted() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With only read granted the check fails; it needs write as well.
        assertFalse(FbbApplication.arePermissionsAlreadyGranted(application));

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(FbbApplication.arePermissionsAlreadyGranted(application));
    }

    @Test
    public void profileDataCacheFlagsAndSyncTime() {
        // Taken before the call, so the stored sync time must be at or after it.
        long before = System.currentTimeMillis();
        FbbApplication.setAsLatestProfileDataCacheAvailable(application);
        assertTrue(FbbApplication.isLatestProfileDataInCache());
        assertTrue(FbbApplication.getLatestProfileDataLastSyncedAt(application) >= before);

        FbbApplication.resetSyncLatestProfileDataTimeout(application);
        // Resetting the timeout sets the stored sync time back to 0.
        assertEquals(0L, FbbApplication.getLatestProfileDataLastSyncedAt(application));

        FbbApplication.setAsLatestProfileDataCacheExpired();
        // setAsLatestProfileDataCacheExpired takes no context and turns the cache flag back off.
        assertFalse(FbbApplication.isLatestProfileDataInCache());
    }

    @Test
    public void newUpdateDetailsAreKeptOnlyWhenTheVersionChanged() throws Exception {
        JSONObject changed = new JSONObject().put("hasVersionChanged", true).put("latestVersionCode", 2);
        FbbApplication.setNewUpdateAvailableForAppDetails(changed);
        assertEquals(changed, FbbApplication.getNewUpdateAvailableForAppDetails());

        FbbApplication.setNewUpdateAvailableForAppDetails(new JSONObject().put("hasVersionChanged", false));
        // An answer with hasVersionChanged false replaces the earlier details with null.
        assertNull(FbbApplication.getNewUpdateAvailableForAppDetails());
    }

    @Test
    public void versionTypeKeysAndHeaders() {
        FbbApplication.AppVersionType appVersionType = FbbApplication.getAppVersionType();
        assertEquals("_isCustomStickerApps2Version", appVersionType.getApiIdentifierKey());
        assertEquals("X-Is-CustomStickerApps-2-Version", appVersionType.getApiIdentifierHeader());
        // The plain CUSTOM_STICKER_APPS type has no header, so getApiIdentifierHeader returns null
        // for it.
        assertNull(FbbApplication.AppVersionType.CUSTOM_STICKER_APPS.getApiIdentifierHeader());
    }
}
