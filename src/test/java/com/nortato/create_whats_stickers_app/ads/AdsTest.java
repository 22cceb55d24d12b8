/*
 * Checks which ad network each ad slot uses by default and after an override, and how network
 * names map to AdNetwork values. It also checks how custom AdMob ids from JSON replace the
 * built-in ones, falling back one key at a time.
 */
package com.nortato.create_whats_stickers_app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.nortato.create_whats_stickers_app.ads.AdNetworkManager.AdNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adNetworkPerSlot() {
        // These are the defaults on a fresh application: AdMob for interstitials and sensitive
        // banners, and Audience Network for ordinary banners.
        assertEquals(AdNetwork.ADMOB, AdNetworkManager.getInterstitialAdNetworkToUse(context));
        assertEquals(AdNetwork.AUDIENCE_NETWORK, AdNetworkManager.getBannerAdNetworkToUse(context));
        assertEquals(AdNetwork.ADMOB, AdNetworkManager.getSensitiveBannersAdNetworkToUse(context));
        assertEquals(AdNetwork.ADMOB, AdNetwork.from("admob"));
        // The name "facebook" maps to AUDIENCE_NETWORK.
        assertEquals(AdNetwork.AUDIENCE_NETWORK, AdNetwork.from("facebook"));

        // After the banner slot moves to admob, none of the checked slots uses Audience Network,
        // so it should not initialise.
        AdNetworkManager.setBannerAdNetworkToUse(context, "admob");
        assertFalse(AdNetwork.AUDIENCE_NETWORK.shallInitialize(context));
        // An unrecognised name for the sensitive slot is expected to make Audience Network
        // initialise again.
        AdNetworkManager.setSensitiveBannersAdNetworkToUse(context, "unknown");
        assertTrue(AdNetwork.AUDIENCE_NETWORK.shallInitialize(context));
    }

    @Test
    public void customAdmobIdsAfterGetAppIdWithPerKeyFallback() throws Exception {
        // Resets the static custom info so that ids left by another test cannot leak in.
        AdmobInfo.customAdmobInfoToUse = null;
        AdmobInfo.setCustomAdmobInfoToUse(context, new JSONObject()
                .put("APP_ID", "custom-app").put("BANNER_INSIDE_EDITOR", "custom-editor-banner"));
        // Right after setCustomAdmobInfoToUse, the getters still return the built-in ids; the
        // custom values only apply once getAppId has run.
        assertEquals(AdmobInfo.getBannerInsideEditor_GlobalStickerMaker(), AdmobInfo.getBannerInsideEditor());

        assertEquals("custom-app", AdmobInfo.getAppId(context));
        assertEquals("custom-editor-banner", AdmobInfo.getBannerInsideEditor());
        // BANNER_MAIN_ACTIVITY_BOTTOM is absent from the custom JSON, so that key keeps its
        // built-in id.
        assertEquals(AdmobInfo.getBannerInMainActivityBottom_GlobalStickerMaker(), AdmobInfo.getBannerInMainActivityBottom());
        assertSame(AdSize.BANNER, AdmobInfo.getDefaultAdUnitSize_Banner());
    }
}
