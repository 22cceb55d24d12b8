package com.nortato.create_whats_stickers_app;

import android.os.Looper;

import com.nortato.boilerplate.base.FbbAppCompatActivity;
import com.nortato.boilerplate.base.FbbApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its Android host here: mvn -q test -Dtest=StartApp. Robolectric
 * creates FbbApplication from the manifest, with the API server's stand-in running, and a screen
 * is opened; the app's log lines are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** A plain screen of the app. */
    public static class Screen extends FbbAppCompatActivity {
        /**
         * Nothing to set up: the screen only hosts the progress dialog.
         */
        @Override
        protected void initializeVariables() {
        }

        @Override
        protected void initialize() {
        }
    }

    static HttpServer apiServer;

    @BeforeClass
    public static void startApiServer() throws Exception {
        // Sends Android log calls to stdout so the app's log lines are printed.
        ShadowLog.stream = System.out;
        // Started in @BeforeClass, before Robolectric creates FbbApplication for the test, so its
        // start-up requests find a server.
        apiServer = ApiServer.start(8642, 1);
    }

    @AfterClass
    public static void stopApiServer() {
        apiServer.stop(0);
    }

    @Test
    public void start() throws Exception {
        // FbbApplication logs under its own tag once registration and the version sync ended
        awaitOnMainThread(() -> ShadowLog.getLogsForTag("FbbApplication").size() >= 2);

        // setup() drives the activity through create, start and resume, so the dialog can be shown
        // on a live screen.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showProgressDialog("Sticker Maker", "Loading sticker packs");
        System.out.println("Device tier: " + FbbApplication.getCurrentPhonePerformanceType()
                + ", screen: " + FbbApplication.getDeviceScreenInfo()
                + ", progress dialog showing: " + screen.progressDialog.isShowing());
    }

    /**
     * Runs the main thread's queued work until the condition holds, for up to 10 seconds.
     */
    public static void awaitOnMainThread(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms, about 10 seconds of sleeping. The sleep lets background
        // threads progress, and idle runs the main-thread work they posted.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so a timeout fails the test instead of returning quietly.
        assertTrue(condition.call());
    }
}
