package com.nortato.boilerplate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortato.boilerplate.base.FbbApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers every part of the app shares: logging, the app's one shared preferences file,
 * file names and sizes.
 */
public class FbbUtils {

    private FbbUtils() {

    }

    // Logging

    public static void log(String tag, String text) {
        Log.d(tag, text);
    }

    public static void log(String text) {
        // Tagged with the app id, the same string that names the shared preferences file.
        Log.d(FbbApplication.getAppId(), text);
    }

    public static void logError(String tag, String text) {
        Log.e(tag, text);
    }

    public static void logWarning(String tag, String text) {
        Log.w(tag, text);
    }

    /**
     * Appends a timed line to log.txt in the app's files dir; failures are swallowed.
     */
    public static void logToTextFile(String tag, String text) {
        // The true flag opens in append mode; try-with-resources closes the writer on every path.
        try (FileWriter writer = new FileWriter(new File(FbbApplication.getSharedApplicationContext().getFilesDir(), "log.txt"), true)) {
            writer.write(new Date() + " " + tag + " : " + text + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 512 gives "512 B", 1536 gives "1.5 KB", 2411724 gives "2.3 MB".
     */
    public static String getFormattedFileSizeStringFromFileSizeInBytes(long fileSizeInBytes) {
        // Units are powers of 1024; sizes below 1024 are shown whole, without a decimal.
        if (fileSizeInBytes < 1024) {
            return fileSizeInBytes + " B";
        } else if (fileSizeInBytes < 1024 * 1024) {
            // Locale.US keeps the dot as the decimal mark whatever the device locale.
            return String.format(Locale.US, "%.1f KB", fileSizeInBytes / 1024.0);
        }
        // From 1 MB up the size stays in MB with no larger unit: 1073741824 gives "1024.0 MB".
        return String.format(Locale.US, "%.1f MB", fileSizeInBytes / (1024.0 * 1024.0));
    }

    // Shared preferences

    private static SharedPreferences getSharedPreferences(Context context) {
        // One private file, named by the app id, holds every key saved through these helpers.
        return context.getSharedPreferences(FbbApplication.getAppId(), Context.MODE_PRIVATE);
    }

    public static String getStringFromSharedPreferences(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Written at once (commit), so a value saved just before the process ends is kept.
     */
    public static void saveToSharedPreferences(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void saveToSharedPreferences(Context context, String key, long value) {
        // Uses commit, as for strings, so the value is on disk before returning.
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLongFromSharedPreferences(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void removeFromSharedPreferences(Context context, String key) {
        // Uses commit, so the key is gone on disk before returning.
        getSharedPreferences(context).edit().remove(key).commit();
    }

    // Time and files

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The text after the last dot of the file's name, or "" when it has none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        // A leading dot counts: ".nomedia" gives "nomedia", "a.tar.gz" gives "gz" and "a." gives
        // "".
        return lastDot < 0 ? "" : name.substring(lastDot + 1);
    }

    public static String getFileNameWithoutExtension(String fileName) {
        int lastDot = fileName.lastIndexOf('.');
        // Only the last extension goes: "a.tar.gz" gives "a.tar" and ".nomedia" gives "".
        return lastDot < 0 ? fileName : fileName.substring(0, lastDot);
    }
}
