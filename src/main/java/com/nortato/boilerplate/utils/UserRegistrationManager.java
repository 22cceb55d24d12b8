/*
 * Keeps one manager per process through getInstance, holding a context used for shared
 * preferences, resources and the package manager. Both request methods queue a task on the static
 * single-thread requestExecutor, so a version sync queued after registration runs only once
 * registration has stored its user id. Each task posts through postToServer and hands null or an
 * error message to a main-thread lambda that picks the listener callback. ExceptionManager sends
 * its reports through the same executor and postToServer, so they wait behind these requests.
 */
package com.nortato.boilerplate.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortato.boilerplate.base.FbbApplication;
import com.nortato.create_whats_stickers_app.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers this install with the app's API server and tells it the app's version. Requests run
 * on one background thread in call order; listeners are called on the main thread.
 */
public class UserRegistrationManager {

    public interface RegisterUserListener {
        void onUserRegistrationSuccessful();

        void onUserRegistrationFailed(String errorMessage);
    }

    public interface UpdateUserRegistrationCurrentAppVersionListener {
        void onUpdateUserRegistrationCurrentAppVersionSuccessful();

        void onUpdateUserRegistrationCurrentAppVersionFailed(String errorMessage);
    }

    public static final String USER_ID_SHARED_PREFS_KEY = "USER_ID_SHARED_PREFS_KEY";

    /**
     * Package-visible so ExceptionManager can queue its reports here; with one thread, no two of
     * these requests run at once.
     */
    static final ExecutorService requestExecutor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context applicationContext;

    private UserRegistrationManager(Context context) {
        // An activity is swapped for its application context so the singleton does not hold the
        // activity; any other context is kept as given.
        if(context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = context;
        }
    }

    /**
     * Public and non-final, so code may set it to null to force a fresh manager on the next
     * getInstance call.
     */
    public static UserRegistrationManager sharedInstance;

    /**
     * Only the first caller's context is used; later calls return the stored instance and ignore
     * their argument.
     */
    public static UserRegistrationManager getInstance(Context context) {
        if(UserRegistrationManager.sharedInstance != null) {
            return UserRegistrationManager.sharedInstance;
        }

        UserRegistrationManager.sharedInstance = new UserRegistrationManager(context);
        return UserRegistrationManager.sharedInstance;
    }

    /**
     * A stored user id counts as registered and sends nothing.
     */
    public void registerUserIfNotYetRegistered(final RegisterUserListener listener) {
        requestExecutor.execute(() -> {
            String errorMessage = null;
            // With an id already stored nothing is sent and errorMessage stays null, so the
            // listener hears success.
            if (getUserId() == null) {
                try {
                    JSONObject answer = postToServer(applicationContext, "/users", new JSONObject());
                    // If the answer lacks userId, getString throws, the catch reports failure and
                    // nothing is stored.
                    FbbUtils.saveToSharedPreferences(applicationContext, USER_ID_SHARED_PREFS_KEY, answer.getString("userId"));
                } catch (Exception ex) {
                    errorMessage = "Registration failed : " + ex;
                }
            }

            // Copied into a final local because the lambda cannot capture the reassigned
            // errorMessage.
            final String message = errorMessage;
            mainHandler.post(() -> {
                if (message == null) {
                    listener.onUserRegistrationSuccessful();
                } else {
                    listener.onUserRegistrationFailed(message);
                }
            });
        });
    }

    /**
     * Sends the app's versionCode and hands the server's answer to
     * FbbApplication.setNewUpdateAvailableForAppDetails. Fails when not registered yet.
     */
    public void checkAndSyncCurrentAppVersionWithServer(final UpdateUserRegistrationCurrentAppVersionListener listener) {
        requestExecutor.execute(() -> {
            // Starts as the not-registered error; only the success path below clears it.
            String errorMessage = "User is not registered yet";
            String userId = getUserId();
            if (userId != null) {
                try {
                    int appVersionCode = applicationContext.getPackageManager()
                            .getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
                    // For user id abc and versionCode 7 this posts {"appVersionCode":7} to
                    // /users/abc/app-version.
                    JSONObject answer = postToServer(applicationContext, "/users/" + userId + "/app-version",
                            new JSONObject().put("appVersionCode", appVersionCode));
                    FbbApplication.setNewUpdateAvailableForAppDetails(answer);
                    // Reached only after the post and the setter both returned, so any step that
                    // throws leaves a failure message.
                    errorMessage = null;
                } catch (Exception ex) {
                    errorMessage = "App version sync failed : " + ex;
                }
            }

            final String message = errorMessage;
            mainHandler.post(() -> {
                if (message == null) {
                    listener.onUpdateUserRegistrationCurrentAppVersionSuccessful();
                } else {
                    listener.onUpdateUserRegistrationCurrentAppVersionFailed(message);
                }
            });
        });
    }

    private String getUserId() {
        return FbbUtils.getStringFromSharedPreferences(applicationContext, USER_ID_SHARED_PREFS_KEY, null);
    }

    /**
     * Posts the JSON body to the app's API server with this build's identifier header and returns
     * the answer; an error status or an answer that is not JSON throws.
     */
    static JSONObject postToServer(Context context, String path, JSONObject body) throws IOException, JSONException {
        // The address is the server_base_url string resource followed by the path, such as /users.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_base_url) + path).openConnection();
        try {
            // Connect waits up to 5 seconds and reading up to 10; a timeout throws an IOException
            // subclass to the caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The header name comes from the build's version type; its value is the string true.
            connection.setRequestProperty(FbbApplication.getAppVersionType().getApiIdentifierHeader(), "true");
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body.toString().getBytes("UTF-8"));
            }

            // Reading the status sends the request; any code but 200, such as 201 or 500, throws.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server answered " + status + " to " + path);
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // makes next() throw NoSuchElementException instead.
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } finally {
            // Runs after both the return and any throw, releasing the connection either way.
            connection.disconnect();
        }
    }
}
