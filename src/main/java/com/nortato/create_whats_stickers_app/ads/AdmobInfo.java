/*
 * Supplies AdMob identifiers: the app ID, banner and interstitial unit IDs, and a test device ID.
 * Each value can be overridden by a JSON object saved in shared preferences. getAppId is the only
 * method that loads that JSON into the static customAdmobInfoToUse cache, and the other getters
 * only read the cache. Until getAppId has run, or the field is set directly, the other getters
 * return the built-in defaults. A key that is missing from the JSON also makes its getter fall
 * back to the default.
 */
package com.nortato.create_whats_stickers_app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.nortato.boilerplate.utils.FbbUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobInfo {

	public final static String CUSTOM_ADMOB_INFO_TO_USE = "CUSTOM_ADMOB_INFO_TO_USE";

	/**
	 * Persists only the JSON text; customAdmobInfoToUse is not touched here and is filled by
	 * getAppId only while it is still null.
	 */
	public static void setCustomAdmobInfoToUse(Context context, JSONObject admobInfoObject) {
		FbbUtils.saveToSharedPreferences(context,
                CUSTOM_ADMOB_INFO_TO_USE,
                admobInfoObject.toString());
	}

    /**
     * Cached override object shared by all getters; stays null when nothing is stored or the
     * stored text fails to parse.
     */
    public static JSONObject customAdmobInfoToUse = null;

	/**
	 * Loads the override JSON at most once, on the first call that finds the cache null. A stored
	 * value that is not valid JSON is logged and leaves the cache null, so the next call tries
	 * again. If the object lacks "APP_ID", getString throws, custom is reset and the default app
	 * ID is returned.
	 */
	public static String getAppId(Context context) {
		String appId = getAppId_GlobalStickerMaker();
		boolean custom = false;
		if(customAdmobInfoToUse == null) {
            try {
                String admobInfo = FbbUtils.getStringFromSharedPreferences(context,
                        CUSTOM_ADMOB_INFO_TO_USE,
                        null);

                if(!TextUtils.isEmpty(admobInfo)) {
                    customAdmobInfoToUse = new JSONObject(admobInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(customAdmobInfoToUse != null) {
            custom = true;
            try {
                appId = customAdmobInfoToUse.getString("APP_ID");
            } catch (Exception e) {
                e.printStackTrace();
                custom = false;
            }
        }

        // Restores the default, because the failed getString leaves appId holding only its initial
        // default while custom is false.
        if(!custom) {
            appId = getAppId_GlobalStickerMaker();
        }

		return appId;
	}

	public static String getPublisherId() {
	    return getPublisherId_GlobalStickerMaker();
    }

	/**
	 * Takes the "BANNER_IN_MAIN_ACTIVITY" key from the cached override and falls back to the
	 * default when the cache is null or the key is missing.
	 */
	public static String getBannerInMainActivityBottom() {
		String bannerInMainActivityBottom = getBannerInMainActivityBottom_GlobalStickerMaker();
		boolean custom = false;
        if(customAdmobInfoToUse != null) {
		    custom = true;
		    try {
                bannerInMainActivityBottom = customAdmobInfoToUse.getString("BANNER_IN_MAIN_ACTIVITY");
            } catch (Exception e) {
                e.printStackTrace();
                custom = false;
            }
        }
		if(!custom) {
            bannerInMainActivityBottom = getBannerInMainActivityBottom_GlobalStickerMaker();
        }
		return bannerInMainActivityBottom;
	}

	/**
	 * Same pattern as the main-activity banner, using the "BANNER_INSIDE_EDITOR" key.
	 */
	public static String getBannerInsideEditor() {
		String bannerInsideEditor = getBannerInsideEditor_GlobalStickerMaker();
        boolean custom = false;
        if(customAdmobInfoToUse != null) {
			custom = true;
            try {
                bannerInsideEditor = customAdmobInfoToUse.getString("BANNER_INSIDE_EDITOR");
            } catch (Exception e) {
                e.printStackTrace();
                custom = false;
            }
        }

        if(!custom) {
            bannerInsideEditor = getBannerInsideEditor_GlobalStickerMaker();
        }
        return bannerInsideEditor;
	}

	/**
	 * Same pattern, using the "FIRST_INTERSITIAL_BETWEEN_PAGES" key; the key is spelled exactly as
	 * the override JSON must contain it.
	 */
	public static String getFirstIntersitialBetweenPages() {
		String firstIntersitialBetweenPages = getFirstIntersitialBetweenPages_GlobalStickerMaker();
        boolean custom = false;
        if(customAdmobInfoToUse != null) {
            custom = true;

            try {
                firstIntersitialBetweenPages = customAdmobInfoToUse.getString("FIRST_INTERSITIAL_BETWEEN_PAGES");
            } catch (Exception e) {
                e.printStackTrace();
                custom = false;
            }
        }

        if(!custom) {
            firstIntersitialBetweenPages = getFirstIntersitialBetweenPages_GlobalStickerMaker();
        }
        return firstIntersitialBetweenPages;
	}

	/**
	 * Only JSONException is caught here, while the sibling getters catch any Exception.
	 */
	public static String getTestDeviceId() {
		String testDeviceId = getTestDeviceId_GlobalStickerMaker();
        boolean custom = false;
        if(customAdmobInfoToUse != null) {
            custom = true;
            try {
                testDeviceId = customAdmobInfoToUse.getString("TEST_DEVICE_ID");
            } catch (JSONException e) {
                e.printStackTrace();
                custom = false;
            }
        }

        if(!custom) {
            testDeviceId = getTestDeviceId_GlobalStickerMaker();
        }
        return testDeviceId;
	}

	/**
	 * Fixed 300 by 250 size, the same dimensions as AdSize.MEDIUM_RECTANGLE.
	 */
	public static AdSize getDefaultAdUnitSize_Large() {
	    return new AdSize(300, 250);
    }

    public static AdSize getDefaultAdUnitSize_Banner() {
	    return AdSize.BANNER;
    }

	// Default AdMob IDs
	private static final String SNEHA_STICKER_MAKER_FOR_WA_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	private static final String SNEHA_STICKER_MAKER_FOR_WA_PUBLISHER_ID = "";
	private static final String SNEHA_STICKER_MAKER_FOR_WA_BANNER_INSIDE_EDITOR = "ca-app-pub-0000000000000000/0000000001";
	private static final String SNEHA_STICKER_MAKER_FOR_WA_BANNER_IN_MAIN_ACTIVITY = "ca-app-pub-0000000000000000/0000000002";
	private static final String SNEHA_STICKER_MAKER_FOR_WA_FIRST_INTERSITIAL_BETWEEN_PAGES = "ca-app-pub-0000000000000000/0000000003";
	private static final String SNEHA_STICKER_MAKER_FOR_WA_TEST_DEVICE_ID = "";

	/**
	 * The *_GlobalStickerMaker accessors return the built-in constants that the override-aware
	 * getters fall back to.
	 */
	public static String getAppId_GlobalStickerMaker() {
		return SNEHA_STICKER_MAKER_FOR_WA_APP_ID;
	}

	public static String getPublisherId_GlobalStickerMaker() {
	    return SNEHA_STICKER_MAKER_FOR_WA_PUBLISHER_ID;
    }

	public static String getBannerInMainActivityBottom_GlobalStickerMaker() {
        return SNEHA_STICKER_MAKER_FOR_WA_BANNER_IN_MAIN_ACTIVITY;
	}

	public static String getBannerInsideEditor_GlobalStickerMaker() {
        return SNEHA_STICKER_MAKER_FOR_WA_BANNER_INSIDE_EDITOR;
	}

	public static String getFirstIntersitialBetweenPages_GlobalStickerMaker() {
        return SNEHA_STICKER_MAKER_FOR_WA_FIRST_INTERSITIAL_BETWEEN_PAGES;
	}

	public static String getTestDeviceId_GlobalStickerMaker() {
		return SNEHA_STICKER_MAKER_FOR_WA_TEST_DEVICE_ID;
	}
}
