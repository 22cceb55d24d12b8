/*
 * Checks crash reporting against the local ApiServer, which is started once for the class on port
 * 8642. A crash report saved in shared preferences must be posted and then removed when the
 * application's onCreate runs again. A caught exception must be posted along with the text saying
 * where it happened.
 */
package com.nortato.boilerplate.utils;

import android.content.Context;

import com.nortato.boilerplate.base.FbbApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.nortato.create_whats_stickers_app.StartApp.awaitOnMainThread;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionManagerTest {

    static HttpServer apiServer;

    @BeforeClass
    public static void startApiServer() throws Exception {
        // The assertions expect reports to show up in ApiServer.exceptionReports, so the app has
        // to post to this port.
        apiServer = ApiServer.start(8642, 1);
    }

    @AfterClass
    public static void stopApiServer() {
        apiServer.stop(0);
    }

    @Test
    public void savedCrashReportIsSentAtNextStartAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExceptionManager.setLatestUnCaughtExceptionDetails(context, new IllegalStateException("saved crash"), "main");
        // This first confirms the report really is stored under LAST_EXCEPTION_SHARED_PREFS, so
        // the later null can only come from sending it.
        assertNotNull(FbbUtils.getStringFromSharedPreferences(context, "LAST_EXCEPTION_SHARED_PREFS", null));

        ((FbbApplication) context).onCreate();

        // Sending happens asynchronously, so the main looper is idled until the key is cleared;
        // only then must the server hold a body containing the message.
        awaitOnMainThread(() -> FbbUtils.getStringFromSharedPreferences(context, "LAST_EXCEPTION_SHARED_PREFS", null) == null);
        assertTrue(ApiServer.exceptionReports.stream().anyMatch(report -> report.contains("saved crash")));
    }

    @Test
    public void caughtExceptionIsSentWithWhereItHappened() throws Exception {
        ExceptionManager.processCaughtException(RuntimeEnvironment.getApplication(),
                new IllegalArgumentException("caught"), "At sticker export");

        // exceptionReports is static and shared with the other test, so this matches on the
        // location text rather than counting reports.
        awaitOnMainThread(() -> ApiServer.exceptionReports.stream().anyMatch(report -> report.contains("At sticker export")));
    }
}
