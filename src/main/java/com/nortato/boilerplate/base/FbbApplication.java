/*
 * Application subclass that sets up process-wide state when the app starts. onCreate saves the
 * application context in a static field and installs a crash handler that records the exception,
 * writes it to a text log and exits. It then posts any saved exception and measures the device,
 * setting SDK flags, RAM in MB and a performance tier. Next it initializes the file icon loader
 * and starts user registration and version sync. Static getters expose that state, plus a
 * profile-cache flag kept in memory with a timestamp kept in shared preferences, pending update
 * details and a fixed version type. attachBaseContext installs MultiDex.
 */
package com.nortato.boilerplate.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nortato.boilerplate.media.FileIconLoader;
import com.nortato.boilerplate.utils.ExceptionManager;
import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.boilerplate.utils.UserRegistrationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class FbbApplication extends Application {




    /**
     * Maps each build variant to the JSON key and HTTP header that identify it.
     * CUSTOM_STICKER_APPS has no case in either switch, so both getters return null for it.
     */
    public enum AppVersionType {
        GLOBAL,
        MALAYALAM,
        SNEHA,
        YATHI,
        WASTICKERAPPS_CREATOR,
        CUSTOM_STICKER_APPS,
        CUSTOM_STICKER_APPS_2,
        ;

        /**
         * Returns null for any constant without a case, which here is CUSTOM_STICKER_APPS.
         */
        public String getApiIdentifierKey(){
            String key = null;
            switch (this) {
                case GLOBAL:
                    key = "_isGlobalVersion";
                    break;
                case MALAYALAM:
                    key = "_isMalayalamVersion";
                    break;
                case SNEHA:
                    key = "_isSnehaVersion";
                    break;
                case YATHI:
                    key = "_isYathiVersion";
                    break;

                case WASTICKERAPPS_CREATOR:
                    key = "_isWAStickerAppsCreatorVersion";
                    break;

                case CUSTOM_STICKER_APPS_2:
                    key = "_isCustomStickerApps2Version";
                    break;
            }


            return key;
        }

        /**
         * Mirrors getApiIdentifierKey: it covers the same constants and returns null for
         * CUSTOM_STICKER_APPS.
         */
        public String getApiIdentifierHeader(){
            String key = null;
            switch (this) {
                case GLOBAL:
                    key = "X-Is-Global-Version";
                    break;
                case MALAYALAM:
                    key = "X-Is-Malayalam-Version";
                    break;
                case SNEHA:
                    key = "X-Is-Sneha-Version";
                    break;
                case YATHI:
                    key = "X-Is-Yathi-Version";
                    break;
                case WASTICKERAPPS_CREATOR:
                    key = "X-Is-WAStickerAppsCreator-Version";
                    break;

                case CUSTOM_STICKER_APPS_2:
                    key = "X-Is-CustomStickerApps-2-Version";
                    break;
            }


            return key;
        }


    }





    /**
     * Tiers in rising order, chosen from total RAM and SDK level in initializeDeviceDetails.
     */
    public enum PhonePerformanceType{
        NORMAL,
        GOOD,
        VERY_GOOD,
        EXCELLENT,
        DOUBLE_EXCELLENT
        ;
    }




    //==========================================
    // static fields

    private static Context sharedApplicationContext;

    /**
     * Used in the start-up log line and returned by getAppId.
     */
    private static final String APP_ID = "Sticker_Create_Custom_Sticker_Apps";



    /**
     * Filled in initializeDeviceDetails, or lazily by getDeviceScreenInfo if still null.
     */
    public static DisplayMetrics deviceScreenInfo;
    // Base64-encoded public key
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * These flags keep their declared defaults until initializeDeviceDetails runs, and keep them
     * if it fails before reaching them.
     */
    public static boolean isAndroidJellyBean4_3OrGreater = false;
    public static boolean isAndroidLollipop5_0OrGreater = false;
    /**
     * Total RAM in megabytes; 512 is used until it is measured.
     */
    public static int amountOfRam = 512;
    public static boolean isMlTtFontsSupportedByDevice = true;
    public static boolean isAndroidNougat7_0OrGreater = false;

    /**
     * Null until initializeDeviceDetails reaches the tier selection.
     */
    public static PhonePerformanceType currentPhonePerformanceType;
    /**
     * Kept in memory only, so it starts false in every new process even when a sync timestamp is
     * saved.
     */
    static boolean isLatestProfileDataInCache = false;

    /**
     * Shared-preferences key for the last profile sync time.
     */
    private static String LATEST_PROFILE_DATA_LAST_SYNCED_AT = "LATEST_PROFILE_DATA_LAST_SYNCED_AT";

    //==========================================
    // instance methods

    @Override
    public void onCreate() {
        super.onCreate();


        // Stored first because the crash handler and the static helpers below read it.
        sharedApplicationContext = getApplicationContext();



        FbbUtils.log("============ "+APP_ID+" Started ====  (" + isRrmVersion() + ")  ============= ");

        // This handler replaces the default one, so a crash is recorded and logged here and the
        // process ends through System.exit(0). Any exception raised while logging is only printed,
        // so the exit still happens.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                try {
                    log("onUncaughtException in thread : \n" + ex + " \n\n :: \n\n" + ex.getMessage());


                    ExceptionManager.setLatestUnCaughtExceptionDetails(getApplicationContext(), ex, thread.getName() + Arrays.toString(thread.getStackTrace()));


                    // If JSON is stored under this key it is logged with an indent of 4; otherwise
                    // the thread's stack trace is logged instead.
                    String latestUnCaughtExceptionAsJsonString = FbbUtils.getStringFromSharedPreferences(FbbApplication.sharedApplicationContext, "LAST_EXCEPTION_SHARED_PREFS", null);

                    if (!TextUtils.isEmpty(latestUnCaughtExceptionAsJsonString)) {
                        try {
                            JSONObject latestUnCaughtExceptionObject = new JSONObject(latestUnCaughtExceptionAsJsonString);
                            FbbUtils.logToTextFile("MyApplication", "onUncaughtException :" + ex + " |\n\n\n| " + latestUnCaughtExceptionObject.toString(4));
                        } catch (JSONException ex1) {

                        }
                    } else
                        FbbUtils.logToTextFile("MyApplication", "onUncaughtException :" + ex + " |\n\n\n| " + Arrays.toString(thread.getStackTrace()));
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }


                // The process ends here; the exception is not passed on to any earlier handler.
                System.exit(0);


            }
        });



        // Failures here are only printed, so startup continues without posting.
        try {
            ExceptionManager.postLastSavedExceptionToServerAndClear(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        // An exception from either call is reported through ExceptionManager and startup
        // continues. If initializeDeviceDetails throws, FileIconLoader is not initialized.
        try {
            initializeDeviceDetails();
            FileIconLoader.initialize(sharedApplicationContext);
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionManager.processCaughtException(sharedApplicationContext, ex, "At initialize fbb application");
        }


        // Both registration listeners only log the outcome; no state changes here depend on it.
        UserRegistrationManager.getInstance(sharedApplicationContext).registerUserIfNotYetRegistered(new UserRegistrationManager.RegisterUserListener() {
            @Override
            public void onUserRegistrationSuccessful() {
                log("registerUserIfNotYetRegistered onUserRegistrationSuccessful");
            }

            @Override
            public void onUserRegistrationFailed(String errorMessage) {
                log("registerUserIfNotYetRegistered onUserRegistrationFailed : " + errorMessage);
            }
        });


        UserRegistrationManager.getInstance(sharedApplicationContext).checkAndSyncCurrentAppVersionWithServer(new UserRegistrationManager.UpdateUserRegistrationCurrentAppVersionListener() {
            @Override
            public void onUpdateUserRegistrationCurrentAppVersionSuccessful() {
                log("checkAndSyncCurrentAppVersionWithServer onUpdateUserRegistrationCurrentAppVersionSuccessful");
            }

            @Override
            public void onUpdateUserRegistrationCurrentAppVersionFailed(String errorMessage) {
                log("checkAndSyncCurrentAppVersionWithServer onUpdateUserRegistrationCurrentAppVersionFailed : " + errorMessage);
            }
        });



        initializeFacebookSdk();

    }



    private void initializeFacebookSdk() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before classes from secondary dex files
        // are loaded.
        MultiDex.install(this);
    }


    /**
     * totalMem is converted to MB: 3 GiB gives 3221225472 / 1024 / 1024 = 3072, which is
     * DOUBLE_EXCELLENT. At 1800 MB or more it is EXCELLENT, and at 1300 MB or more VERY_GOOD.
     * Below that, Lollipop or later always gives GOOD, and older devices need more than 760 MB for
     * GOOD, so 700 MB there gives NORMAL. A failure is reported and the fields keep whatever
     * values were set before it.
     */
    protected void initializeDeviceDetails() {
        try {

            isAndroidJellyBean4_3OrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
            ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);

            deviceScreenInfo = sharedApplicationContext.getResources().getDisplayMetrics();

            amountOfRam = (int) (memInfo.totalMem / 1024 / 1024);
            isAndroidJellyBean4_3OrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
            isAndroidLollipop5_0OrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            isAndroidNougat7_0OrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            if (amountOfRam >= 2400) {
                currentPhonePerformanceType = PhonePerformanceType.DOUBLE_EXCELLENT;
            } else if (amountOfRam >= 1800) {
                currentPhonePerformanceType = PhonePerformanceType.EXCELLENT;
            } else if (amountOfRam >= 1300) {
                currentPhonePerformanceType = PhonePerformanceType.VERY_GOOD;
            } else if (isAndroidLollipop5_0OrGreater || amountOfRam > 760) {
                currentPhonePerformanceType = PhonePerformanceType.GOOD;
            } else {
                currentPhonePerformanceType = PhonePerformanceType.NORMAL;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                isMlTtFontsSupportedByDevice = true;
            } else {
                isMlTtFontsSupportedByDevice = false;
            }
        } catch (Exception ex) {
            ExceptionManager.processCaughtException(sharedApplicationContext, ex, "In app oncreate initi dev details");
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();


    }

    public static Context getSharedApplicationContext() {
        return sharedApplicationContext;
    }

    /**
     * Needs sharedApplicationContext, so it only works after onCreate has run.
     */
    public static DisplayMetrics getDeviceScreenInfo() {
        if (deviceScreenInfo == null) {
            deviceScreenInfo = sharedApplicationContext.getResources().getDisplayMetrics();
        }

        return deviceScreenInfo;
    }






    public static void log(String logStatement) {

        FbbUtils.log(FbbApplication.class.getSimpleName(), logStatement);
    }


    public static String getAppId() {
        return APP_ID;
    }


    /**
     * Always false, so isEnglishBasedVersionOnly is also always false.
     */
    public static boolean isRrmVersion() {
        return false;
    }


    public static boolean isEnglishBasedVersionOnly() {
        return isRrmVersion();
    }

    public static PhonePerformanceType getCurrentPhonePerformanceType() {
        return currentPhonePerformanceType;
    }

    public static String getBase64EncodedPublicKey() {
        return BASE_64_ENCODED_PUBLIC_KEY;
    }


    /**
     * Below API 23 this always returns true. From API 23 on, both external storage read and write
     * must be granted, otherwise it returns false.
     */
    public static boolean arePermissionsAlreadyGranted(Context context) {
        boolean isAlreadyGranted = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            log("permission no need to ask");
        } else {
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                isAlreadyGranted = false;
            } else {
                log("permission already greanted before");
            }
        }


        return isAlreadyGranted;
    }






    public static boolean isLatestProfileDataInCache() {
        return isLatestProfileDataInCache;
    }





    /**
     * Sets the in-memory flag and saves the current timestamp.
     */
    public static void setAsLatestProfileDataCacheAvailable(Context context) {
        isLatestProfileDataInCache = true;
        FbbUtils.saveToSharedPreferences(context, LATEST_PROFILE_DATA_LAST_SYNCED_AT, FbbUtils.getCurrentTimestamp());
    }


    /**
     * Changes only the saved timestamp, leaving the in-memory flag as it was.
     */
    public static void resetSyncLatestProfileDataTimeout(Context context) {
        FbbUtils.saveToSharedPreferences(context, LATEST_PROFILE_DATA_LAST_SYNCED_AT, 0);
    }


    /**
     * Returns 0 when no sync time was ever saved or after resetSyncLatestProfileDataTimeout.
     */
    public static long getLatestProfileDataLastSyncedAt(Context context) {
        return FbbUtils.getLongFromSharedPreferences(context, LATEST_PROFILE_DATA_LAST_SYNCED_AT, 0L);
    }

    /**
     * Clears only the in-memory flag; the saved timestamp stays.
     */
    public static void setAsLatestProfileDataCacheExpired() {
        isLatestProfileDataInCache = false;
    }


    /**
     * Pending update details, or null when no version change was reported.
     */
    static JSONObject newUpdateAvailableAppVersionDetails = null;

    /**
     * Stores the object only when it has hasVersionChanged set to true; otherwise the field
     * becomes null. A JSONException, such as a non-boolean value, leaves the previous value
     * unchanged.
     */
    public static void setNewUpdateAvailableForAppDetails(JSONObject newUpdateAvailableAppVersionDetails) {


        try {
            if (newUpdateAvailableAppVersionDetails != null && newUpdateAvailableAppVersionDetails.has("hasVersionChanged") && newUpdateAvailableAppVersionDetails.getBoolean("hasVersionChanged")) {
                FbbApplication.newUpdateAvailableAppVersionDetails = newUpdateAvailableAppVersionDetails;
            } else {
                FbbApplication.newUpdateAvailableAppVersionDetails = null;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();

        }
    }

    public static JSONObject getNewUpdateAvailableForAppDetails() {
        return newUpdateAvailableAppVersionDetails;
    }


    /**
     * Always CUSTOM_STICKER_APPS_2, which has both an identifier key and a header.
     */
    public static AppVersionType getAppVersionType() {
        return AppVersionType.CUSTOM_STICKER_APPS_2;
    }
}
