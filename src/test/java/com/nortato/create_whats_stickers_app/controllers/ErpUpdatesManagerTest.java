/*
 * Tests how ErpUpdatesManager persists data. It checks which update versions replace the current
 * one and survive a rebuilt singleton, and that the pinned update can be stored and removed. It
 * also checks how the thumbnail disk cache is trimmed. Each test clears sharedInstance first so
 * that getInstance reads stored state again, and updates are built from a JSON object holding only
 * maxDateInUtcMilliseconds, passed both parsed and raw.
 */
package com.nortato.create_whats_stickers_app.controllers;

import android.content.Context;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.create_whats_stickers_app.models.ErpUpdate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErpUpdatesManagerTest {

    /**
     * One hour in milliseconds, 3,600,000, which fits in int before it is widened; expressions
     * such as 13 * HOUR then use long arithmetic.
     */
    static final long HOUR = 60 * 60 * 1000;

    Context context = RuntimeEnvironment.getApplication();
    ErpUpdatesManager manager;

    @Before
    public void useFreshManager() {
        ErpUpdatesManager.sharedInstance = null;
        manager = ErpUpdatesManager.getInstance(context);
    }

    static JSONObject erpUpdate(long maxDate) throws Exception {
        return new JSONObject().put("maxDateInUtcMilliseconds", maxDate);
    }

    @Test
    public void newerUnexpiredUpdateIsKeptAndRestored() throws Exception {
        long maxDate = System.currentTimeMillis() + HOUR;
        // Version 2, expiring an hour from now, is accepted, so the call returns true.
        assertTrue(manager.setCurrentErpUpdate(2, ErpUpdate.from(erpUpdate(maxDate)), erpUpdate(maxDate)));

        // Dropping the singleton forces a reload from storage, which shows that both the update
        // and its version were persisted.
        ErpUpdatesManager.sharedInstance = null;
        ErpUpdatesManager fresh = ErpUpdatesManager.getInstance(context);
        assertEquals(maxDate, fresh.getCurrentErpUpdate().getMaxDateInUtcMilliseconds());
        assertEquals(2, fresh.getCurrentErpUpdateVersion());

        // The same version 2 is refused, and version 3 is refused too because its max date is an
        // hour in the past; the stored update is unchanged.
        assertFalse(fresh.setCurrentErpUpdate(2, ErpUpdate.from(erpUpdate(maxDate)), erpUpdate(maxDate)));
        long pastDate = System.currentTimeMillis() - HOUR;
        assertFalse(fresh.setCurrentErpUpdate(3, ErpUpdate.from(erpUpdate(pastDate)), erpUpdate(pastDate)));
        assertEquals(maxDate, fresh.getCurrentErpUpdate().getMaxDateInUtcMilliseconds());
    }

    @Test
    public void pinnedUpdateIsStoredReadAndRemoved() throws Exception {
        assertNull(manager.getCurrentPinnedErpUpdate());
        manager.setCurrentPinnedErpUpdate(ErpUpdate.from(erpUpdate(5)), erpUpdate(5));
        assertEquals(5, manager.getCurrentPinnedErpUpdate().getMaxDateInUtcMilliseconds());

        // After removal the getter returns null again, just as before any pinned update was set.
        manager.removeCurrentPinnedErpUpdate();
        assertNull(manager.getCurrentPinnedErpUpdate());
    }

    @Test
    public void thumbnailCacheTrimKeepsTenFilesAndRunsOnceIn12Hours() throws Exception {
        File directory = FbbFileSystem.getErpUpdatesDirectory();
        File old = new File(directory, "old.jpg");
        // Nine fresh numbered files plus old.jpg, dated 13 hours back, make ten files.
        for (int i = 0; i < 9; i++) {
            assertTrue(new File(directory, i + ".jpg").createNewFile());
        }
        assertTrue(old.createNewFile());
        old.setLastModified(System.currentTimeMillis() - 13 * HOUR);

        manager.removePreviousDaysImagesFromDiskCacheIfRequired();
        // The first call leaves old.jpg in place while the directory holds ten files.
        assertTrue(old.exists());

        assertTrue(new File(directory, "new.jpg").createNewFile());
        // With eleven files old.jpg still stays, because this call comes within 12 hours of the
        // previous run.
        manager.removePreviousDaysImagesFromDiskCacheIfRequired();
        assertTrue(old.exists());

        // Backdating the last-removal time by 13 hours lets the trim run; the oldest file,
        // old.jpg, is removed, leaving 11 - 1 = 10 files.
        FbbUtils.saveToSharedPreferences(context, "ERP_UPDATE_THUMBNAILS_DISK_CACHE_LAST_REMOVED_AT", System.currentTimeMillis() - 13 * HOUR);
        manager.removePreviousDaysImagesFromDiskCacheIfRequired();
        assertFalse(old.exists());
        assertEquals(10, directory.listFiles().length);
    }
}
