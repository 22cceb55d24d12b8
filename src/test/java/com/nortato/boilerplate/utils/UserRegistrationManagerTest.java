/*
 * Exercises UserRegistrationManager with nothing listening for its requests, so both registration
 * and the app-version sync must report failure through their listeners. Each test clears the
 * singleton so that getInstance builds a new manager. Each listener writes its outcome into a
 * one-slot array, which awaitOnMainThread polls while it runs queued main-thread work.
 */
package com.nortato.boilerplate.utils;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.nortato.create_whats_stickers_app.StartApp.awaitOnMainThread;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Without the API server running; the app's start registering and syncing against it is
 * FbbApplicationStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationManagerTest {

    Context context;
    /**
     * A one-element array lets the anonymous listeners write the outcome. Null means no callback
     * has arrived yet, and "succeeded" marks the path that must not happen.
     */
    final String[] failure = new String[1];

    @Before
    public void useFreshManager() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the cached instance makes the next getInstance create a manager, instead of
        // reusing one from an earlier test or from the application's start.
        UserRegistrationManager.sharedInstance = null;
    }

    @Test
    public void registrationWithNoServerFailsAndStoresNothing() throws Exception {
        UserRegistrationManager.getInstance(context).registerUserIfNotYetRegistered(new UserRegistrationManager.RegisterUserListener() {
            @Override
            public void onUserRegistrationSuccessful() {
                failure[0] = "succeeded";
            }

            @Override
            public void onUserRegistrationFailed(String errorMessage) {
                failure[0] = errorMessage;
            }
        });

        awaitOnMainThread(() -> failure[0] != null);
        // The failure message must start with "Registration failed", and the failed request must
        // leave no user id under USER_ID_SHARED_PREFS_KEY.
        assertTrue(failure[0].startsWith("Registration failed"));
        assertNull(FbbUtils.getStringFromSharedPreferences(context, UserRegistrationManager.USER_ID_SHARED_PREFS_KEY, null));
    }

    @Test
    public void versionSyncBeforeRegistrationFails() throws Exception {
        // No user id is stored, so the sync is expected to fail with a message mentioning "not
        // registered".
        UserRegistrationManager.getInstance(context).checkAndSyncCurrentAppVersionWithServer(new UserRegistrationManager.UpdateUserRegistrationCurrentAppVersionListener() {
            @Override
            public void onUpdateUserRegistrationCurrentAppVersionSuccessful() {
                failure[0] = "succeeded";
            }

            @Override
            public void onUpdateUserRegistrationCurrentAppVersionFailed(String errorMessage) {
                failure[0] = errorMessage;
            }
        });

        awaitOnMainThread(() -> failure[0] != null);
        assertTrue(failure[0].contains("not registered"));
    }
}
