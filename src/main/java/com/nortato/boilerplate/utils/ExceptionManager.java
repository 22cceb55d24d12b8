package com.nortato.boilerplate.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash reports: the last uncaught exception is saved for the next start to send, and caught
 * exceptions are sent at once, both to the API server's /exceptions.
 */
public class ExceptionManager {

    /**
     * Shared preferences key of the saved uncaught exception report; it holds one report at most,
     * and a newer crash overwrites it.
     */
    public static final String LAST_EXCEPTION_SHARED_PREFS = "LAST_EXCEPTION_SHARED_PREFS";

    private ExceptionManager() {

    }

    /**
     * Fields the server's /exceptions receives; time is milliseconds since the epoch.
     */
    private static JSONObject getExceptionReport(Throwable ex, String details) throws JSONException {
        return new JSONObject()
                .put("exception", ex.toString())
                .put("stackTrace", Log.getStackTraceString(ex))
                .put("details", details)
                .put("time", FbbUtils.getCurrentTimestamp());
    }

    /**
     * Saved at once, since the crash handler ends the process right after.
     */
    public static void setLatestUnCaughtExceptionDetails(Context context, Throwable ex, String threadDetails) {
        try {
            FbbUtils.saveToSharedPreferences(context, LAST_EXCEPTION_SHARED_PREFS,
                    getExceptionReport(ex, threadDetails).toString());
        } catch (JSONException e) {
            // A report that cannot be built is only printed, never saved.
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved report in the background; it is removed only once the server took it.
     */
    public static void postLastSavedExceptionToServerAndClear(final Context context) {
        final String lastException = FbbUtils.getStringFromSharedPreferences(context, LAST_EXCEPTION_SHARED_PREFS, null);
        // No saved report: nothing is queued.
        if (lastException == null) {
            return;
        }

        // Runs on the registration requests' single thread, so it waits behind any request queued
        // before it.
        UserRegistrationManager.requestExecutor.execute(() -> {
            try {
                UserRegistrationManager.postToServer(context, "/exceptions", new JSONObject(lastException));
                // Reached only when the post got a 200 answer; any failure keeps the report for
                // the next start.
                FbbUtils.removeFromSharedPreferences(context, LAST_EXCEPTION_SHARED_PREFS);
            } catch (Exception e) {
                FbbUtils.logWarning("ExceptionManager", "Saved exception not sent : " + e);
            }
        });
    }

    /**
     * Sends a report of a caught exception in the background; failures are only logged.
     */
    public static void processCaughtException(final Context context, final Exception ex, final String where) {
        UserRegistrationManager.requestExecutor.execute(() -> {
            try {
                UserRegistrationManager.postToServer(context, "/exceptions", getExceptionReport(ex, where));
            } catch (Exception e) {
                FbbUtils.logWarning("ExceptionManager", "Caught exception not sent : " + e);
            }
        });
    }
}
