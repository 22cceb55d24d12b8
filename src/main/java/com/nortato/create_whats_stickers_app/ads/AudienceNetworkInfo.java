/*
 * Holds fixed Audience Network placement IDs for an interstitial and two banners. Each public
 * getter delegates to a private accessor that returns a private constant, so callers never read
 * the constants directly. Unlike AdmobInfo, nothing here can be overridden at runtime.
 */
package com.nortato.create_whats_stickers_app.ads;

public class AudienceNetworkInfo {

	/**
	 * Public constant read directly by callers rather than through a getter.
	 */
	public static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	public static String getFirstIntersitialBetweenPages() {
		return getFirstIntersitialBetweenPages_MalayalamStickerMaker();
	}

	public static String getBannerAtMainActivityBottom() {
		return getBannerAtMainActivityBottom_MalayalamStickerMaker();
	}

	public static String getBannerInsideEditor() {
		return getBannerInsideEditor_MalayalamStickerMaker();
	}

	// Audience Network placement IDs
	private static final String STICKER_MAKER_FOR_WA_FIRST_INTERSTITIAL_BETWEEN_PAGES = "YOUR_PLACEMENT_ID_INTERSTITIAL";
	private static final String STICKER_MAKER_FOR_WA_BANNER_AT_MAIN_ACTIVITY_BOTTOM = "YOUR_PLACEMENT_ID_MAIN_BANNER";
	private static final String STICKER_MAKER_FOR_WA_BANNER_INSIDE_EDITOR = "YOUR_PLACEMENT_ID_EDITOR_BANNER";

	/**
	 * The private accessors just return the placement constants above; change the constants, not
	 * these methods, to change the IDs.
	 */
	private static String getFirstIntersitialBetweenPages_MalayalamStickerMaker() {
		return STICKER_MAKER_FOR_WA_FIRST_INTERSTITIAL_BETWEEN_PAGES;
	}

	private static String getBannerAtMainActivityBottom_MalayalamStickerMaker() {
		return STICKER_MAKER_FOR_WA_BANNER_AT_MAIN_ACTIVITY_BOTTOM;
	}

	private static String getBannerInsideEditor_MalayalamStickerMaker() {
		return STICKER_MAKER_FOR_WA_BANNER_INSIDE_EDITOR;
	}
}
