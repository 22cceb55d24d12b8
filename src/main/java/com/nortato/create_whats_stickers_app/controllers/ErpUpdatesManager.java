/*
 * Keeps the current ERP update and a separate pinned ERP update as JSON in shared preferences, and
 * tracks the version of the accepted update. A new update is accepted only when its version is
 * higher than the stored one and its max date has not passed. It also trims the ERP updates image
 * directory at most once per 12 hours. A single lazily created instance holds the application
 * context and an in-memory copy of the current update.
 */
package com.nortato.create_whats_stickers_app.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.boilerplate.utils.FbbLogger;
import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.create_whats_stickers_app.models.ErpUpdate;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ErpUpdatesManager implements FbbLogger{

    /**
     * Shared-preference keys and the trim interval; the version key is read with two different
     * defaults by getCurrentErpUpdateVersion and getCurrentVersion.
     */
    private static class Constants {
        private static final String ERP_UPDATES_VERSION_SHARED_PREFS_KEY = "ERP_UPDATES_VERSION_SHARED_PREFS_KEY";
        private static final String LATEST_ERP_UPDATE_DATA_SHARED_PREFS_KEY = "LATEST_ERP_UPDATE_DATA_SHARED_PREFS_KEY";

        public static final String ERP_UPDATE_THUMBNAILS_DISK_CACHE_LAST_REMOVED_AT =
                "ERP_UPDATE_THUMBNAILS_DISK_CACHE_LAST_REMOVED_AT";
        /**
         * 1000 * 60 * 60 * 12 = 43,200,000 ms, which fits in int arithmetic before it widens to
         * long.
         */
        public static final long ERP_UPDATE_THUMBNAILS_DISK_CACHE_CHECK_DURATION =
                /** 12 hours */ 1000 * 60 * 60 * 12;

        private static final String LATEST_PINNED_ERP_UPDATE_DATA_SHARED_PREFS_KEY = "LATEST_PINNED_ERP_UPDATE_DATA_SHARED_PREFS_KEY";
    }

    public Context applicationContext;

    /**
     * An Activity is swapped for its application context so the long-lived singleton holds the
     * application context rather than the Activity; any other Context is kept as passed.
     */
    private ErpUpdatesManager(Context context) {
        if(context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = context;
        }
    }

    public static ErpUpdatesManager sharedInstance;

    /**
     * The first caller's context builds the instance; context arguments on later calls are
     * ignored.
     */
    public static ErpUpdatesManager getInstance(Context context) {
        if(ErpUpdatesManager.sharedInstance != null) {
            return ErpUpdatesManager.sharedInstance;
        }

        ErpUpdatesManager.sharedInstance = new ErpUpdatesManager(context);
        return ErpUpdatesManager.sharedInstance;
    }

    // Erp Update Management
    ErpUpdate currentErpUpdate = null;

    /**
     * Accepts the update only if latestVersion is strictly greater than the stored version, which
     * defaults to 1, and the current time is not past the update's max date. For example, with
     * stored version 5, latestVersion 5 is ignored, while 6 with a future max date saves the JSON,
     * stores version 6, caches the object and returns true.
     */
    public boolean setCurrentErpUpdate(long latestVersion, ErpUpdate newErpUpdate, JSONObject erpUpdateObject) {
        boolean currentErpUpdateSet = false;

        if(getCurrentErpUpdateVersion() >= latestVersion) {
            log("Ignoring Erp Update due to version getCurrentErpUpdateVersion : " + getCurrentErpUpdateVersion() + " | latestVersion : " + latestVersion);
        } else {
            long currentDeviceTime = System.currentTimeMillis();
            long maxDeviceTime = newErpUpdate.getMaxDateInUtcMilliseconds();

            log(" time diff : currentDeviceTime - " + currentDeviceTime + " , maxDeviceTime - " + maxDeviceTime);
            if(currentDeviceTime > maxDeviceTime) {
                log("Ignoring erp update since it's old");

            } else {

                // The raw JSON is persisted so getCurrentErpUpdate can rebuild the update after
                // the process restarts, when the in-memory field is null.
                FbbUtils.saveToSharedPreferences(applicationContext,
                        Constants.LATEST_ERP_UPDATE_DATA_SHARED_PREFS_KEY,
                        erpUpdateObject.toString());

                setCurrentErpUpdateVersion(latestVersion);
                currentErpUpdate = newErpUpdate;

                currentErpUpdateSet = true;
            }
        }
        return currentErpUpdateSet;
    }

    /**
     * Parses the stored JSON only while the in-memory copy is null. It returns null when nothing
     * is stored or parsing fails, and then retries on the next call.
     */
    public ErpUpdate getCurrentErpUpdate() {
        if(currentErpUpdate == null) {
            String currentErpUpdateString = FbbUtils.getStringFromSharedPreferences(
                    applicationContext,
                    Constants.LATEST_ERP_UPDATE_DATA_SHARED_PREFS_KEY,
                    null);
            if(currentErpUpdateString != null) {
                try {
                    JSONObject currentErpUpdateObject = new JSONObject(currentErpUpdateString);
                    currentErpUpdate = ErpUpdate.from(currentErpUpdateObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return currentErpUpdate;
    }

    /**
     * Defaults to 1 when no version has been saved, so any latestVersion of 2 or more can be
     * accepted on a fresh install.
     */
    public long getCurrentErpUpdateVersion() {
        return FbbUtils.getLongFromSharedPreferences(applicationContext,
                Constants.ERP_UPDATES_VERSION_SHARED_PREFS_KEY,
                1);
    }

    public void setCurrentErpUpdateVersion(long erpUpdateVersion) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                Constants.ERP_UPDATES_VERSION_SHARED_PREFS_KEY,
                erpUpdateVersion);
    }

    /**
     * Writes the same key as setCurrentErpUpdateVersion.
     */
    public void saveLatestVersionToSharedPrefs(long latestVersion) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                Constants.ERP_UPDATES_VERSION_SHARED_PREFS_KEY,
                latestVersion);
    }

    /**
     * True only when a trim time has been recorded (non-zero) and at most 12 hours have passed
     * since then. A never-recorded time of 0 always gives false.
     */
    public boolean isDiskCacheTrimmingCheckedAlready() {
        boolean checked = false;
        long lastRemovedAt = FbbUtils.getLongFromSharedPreferences(applicationContext,
                Constants.ERP_UPDATE_THUMBNAILS_DISK_CACHE_LAST_REMOVED_AT,
                0L);
        long timeDuration = new Date().getTime() - lastRemovedAt;
        if(lastRemovedAt != 0 && timeDuration <=
                Constants.ERP_UPDATE_THUMBNAILS_DISK_CACHE_CHECK_DURATION) {
            checked = true;
        }

        return checked;
    }

    /**
     * Deletes files last modified more than 12 hours ago, but only when the directory holds more
     * than 10 entries. For example, with 11 files of which 3 are older, all 3 are deleted. The
     * trim time is saved even when nothing is deleted, which skips the next check for 12 hours.
     * Any exception is swallowed, and if it occurs before the save, no time is recorded.
     */
    public void removePreviousDaysImagesFromDiskCacheIfRequired() {
        try {
            if(isDiskCacheTrimmingCheckedAlready()) {
                log("isDiskCacheTrimmingCheckedAlready: Checked already true");
                return;
            }

            final long timeDurationToAddBehindTimeAt = 1000 * 60 * 60 * 12;

            long untouchedFilesThresholdTime = new Date().getTime() - timeDurationToAddBehindTimeAt;

            File erpUpdatesDirectory = FbbFileSystem.getErpUpdatesDirectory();

            File[] erpUpdatesFiles = erpUpdatesDirectory.listFiles();

            // listFiles returns null when the path is missing or is not a directory, so that case
            // skips deletion but still records the time.
            if(erpUpdatesFiles != null &&
                    erpUpdatesFiles.length > 10) {
                for(File erpUpdatesFile : erpUpdatesFiles) {
                    if(erpUpdatesFile.lastModified()
                            < untouchedFilesThresholdTime) {
                        log("This file should be deleted : " + erpUpdatesFile.getName() + " : " + erpUpdatesFile.lastModified());
                        erpUpdatesFile.delete();
                    }
                }
            }

            FbbUtils.saveToSharedPreferences(applicationContext,
                    Constants.ERP_UPDATE_THUMBNAILS_DISK_CACHE_LAST_REMOVED_AT,
                    new Date().getTime());

        } catch (Exception e) {}
    }

    /**
     * Reads the same key as getCurrentErpUpdateVersion, but with a default of 1000000; the two
     * results differ only when no version is stored.
     */
    public long getCurrentVersion() {
        return FbbUtils.getLongFromSharedPreferences(applicationContext,
                Constants.ERP_UPDATES_VERSION_SHARED_PREFS_KEY, 1000000);
    }

    //  Pinned Erp Updates
    public void removeCurrentPinnedErpUpdate() {
        FbbUtils.removeFromSharedPreferences(applicationContext,
                Constants.LATEST_PINNED_ERP_UPDATE_DATA_SHARED_PREFS_KEY);
    }

    /**
     * Re-reads and re-parses the pinned update from preferences on every call, with no cache; it
     * returns null when the value is empty or unparsable.
     */
    public ErpUpdate getCurrentPinnedErpUpdate() {

        ErpUpdate currentPinnedErpUpdate = null;

        String currentPinnedErpUpdateString = FbbUtils.getStringFromSharedPreferences(
                applicationContext,
                Constants.LATEST_PINNED_ERP_UPDATE_DATA_SHARED_PREFS_KEY,
                null);

        if(!TextUtils.isEmpty(currentPinnedErpUpdateString)) {
            try {
                JSONObject currentPinnedErpUpdateObject = new JSONObject(currentPinnedErpUpdateString);
                currentPinnedErpUpdate = ErpUpdate.from(currentPinnedErpUpdateObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return currentPinnedErpUpdate;
    }

    /**
     * Only the JSON text is stored, to be rebuilt by getCurrentPinnedErpUpdate, and the method
     * always returns true.
     */
    public boolean setCurrentPinnedErpUpdate(ErpUpdate newErpUpdate, JSONObject erpUpdateObject) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                Constants.LATEST_PINNED_ERP_UPDATE_DATA_SHARED_PREFS_KEY,
                erpUpdateObject.toString());

        return true;
    }

    @Override
    public void log(String text) {
        // Log lines are tagged with the runtime class's simple name.
        FbbUtils.log(getClass().getSimpleName(), text);
    }

    @Override
    public void logError(String text) {
        FbbUtils.logError(getClass().getSimpleName(), text);
    }

    @Override
    public void logWarning(String text) {
        FbbUtils.logWarning(getClass().getSimpleName(), text);
    }
}
