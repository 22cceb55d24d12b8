/*
 * Starts a local API server before Robolectric builds the application, then checks that the app
 * start fills device details, registers a user and syncs the app version with that server.
 */
package com.nortato.boilerplate.base;

import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.boilerplate.utils.UserRegistrationManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.nortato.create_whats_stickers_app.StartApp.awaitOnMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FbbApplicationStartTest {

    static HttpServer apiServer;

    @BeforeClass
    public static void startApiServerWithNewerVersion() throws Exception {
        // Runs before Robolectric creates the app, so its start makes a fresh manager
        UserRegistrationManager.sharedInstance = null;
        // Clearing the update details makes the wait below pass only once the start's own sync has
        // set them.
        FbbApplication.setNewUpdateAvailableForAppDetails(null);
        apiServer = ApiServer.start(8642, 2);
    }

    @AfterClass
    public static void stopApiServer() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        apiServer.stop(0);
    }

    @Test
    public void startSetsDeviceDetailsRegistersUserAndSyncsAppVersion() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FbbApplication);
        assertEquals(FbbApplication.PhonePerformanceType.GOOD, FbbApplication.getCurrentPhonePerformanceType());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(), FbbApplication.getDeviceScreenInfo());

        // The sync answer arrives through the request thread and a main-thread post, so the test
        // waits for it.
        awaitOnMainThread(() -> FbbApplication.getNewUpdateAvailableForAppDetails() != null);
        assertEquals(2, FbbApplication.getNewUpdateAvailableForAppDetails().getInt("latestVersionCode"));
        String userId = FbbUtils.getStringFromSharedPreferences(RuntimeEnvironment.getApplication(),
                UserRegistrationManager.USER_ID_SHARED_PREFS_KEY, null);
        // The server saw version code 1 under the stored user id, so the sync used the id that
        // registration saved.
        assertEquals(Integer.valueOf(1), ApiServer.appVersionCodes.get(userId));
    }
}
