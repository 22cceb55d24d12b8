/*
 * Reads and writes, in shared preferences, which ad network to use for three ad slots:
 * interstitials, banners and sensitive banners. Each getter reads a stored name under its own key
 * and turns it into an AdNetwork through AdNetwork.from. Each setter stores the caller's string as
 * given. shallInitialize checks the three getters in turn, so a network is initialised when at
 * least one slot resolves to it.
 */
package com.nortato.create_whats_stickers_app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.nortato.boilerplate.utils.FbbUtils;

public class AdNetworkManager {

    public enum AdNetwork {
        ADMOB,
        AUDIENCE_NETWORK;

        /**
         * Returns true as soon as one of the interstitial, banner or sensitive-banner settings
         * resolves to this constant; each check is a fresh shared-preferences read.
         */
        public boolean shallInitialize(Context applicationContext) {

            boolean shallInitialize = false;
            if(getInterstitialAdNetworkToUse(applicationContext) == this) {
                shallInitialize = true;
            } else if(getBannerAdNetworkToUse(applicationContext) == this) {
                shallInitialize = true;
            } else if(getSensitiveBannersAdNetworkToUse(applicationContext) == this) {
                shallInitialize = true;
            }

            return shallInitialize;
        }

        /**
         * Matching ignores case, so "admob" gives ADMOB. Null, empty and unrecognised names all
         * give AUDIENCE_NETWORK, so a bad stored value still yields a usable network.
         */
        public static AdNetwork from(String adNetwork) {
            AdNetwork adNetworkValue;

            if(TextUtils.isEmpty(adNetwork)) {
                adNetworkValue = AUDIENCE_NETWORK;
            } else {
                switch (adNetwork.toUpperCase()) {

                    case "AUDIENCE_NETWORK":
                        adNetworkValue = AUDIENCE_NETWORK;
                        break;

                    case "ADMOB":
                        adNetworkValue = ADMOB;
                        break;

                    default:
                        adNetworkValue = AUDIENCE_NETWORK;
                }
            }

            return adNetworkValue;
        }

        @Override
        public String toString() {
            return name();
        }
    }

    public static final String INTERSTITIAL_AD_NETWORK_TO_USE = "INTERSTITIAL_AD_NETWORK_TO_USE";

    /**
     * Falls back to ADMOB only when the key is absent; a stored unknown string still parses to
     * AUDIENCE_NETWORK through AdNetwork.from.
     */
    public static AdNetwork getInterstitialAdNetworkToUse(Context applicationContext) {
        return AdNetwork.from(FbbUtils.getStringFromSharedPreferences(applicationContext,
                INTERSTITIAL_AD_NETWORK_TO_USE, AdNetwork.ADMOB.name()));
    }

    /**
     * The string is stored unchecked; it is validated only when read back through AdNetwork.from.
     */
    public static void setInterstitialAdNetworkToUse(Context applicationContext, String adNetwork) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                INTERSTITIAL_AD_NETWORK_TO_USE, adNetwork);
    }

    public static final String BANNER_AD_NETWORK_TO_USE = "BANNER_AD_NETWORK_TO_USE";

    /**
     * Unlike the interstitial and sensitive-banner getters, the fallback for a missing key here is
     * AUDIENCE_NETWORK.
     */
    public static AdNetwork getBannerAdNetworkToUse(Context applicationContext) {
        return AdNetwork.from(FbbUtils.getStringFromSharedPreferences(applicationContext,
                BANNER_AD_NETWORK_TO_USE, AdNetwork.AUDIENCE_NETWORK.name()));
    }

    public static void setBannerAdNetworkToUse(Context applicationContext, String adNetwork) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                BANNER_AD_NETWORK_TO_USE, adNetwork);
    }

    public static final String SENSITIVE_BANNERS_AD_NETWORK_TO_USE = "SENSITIVE_BANNERS_AD_NETWORK_TO_USE";

    /**
     * Falls back to ADMOB when the key is absent.
     */
    public static AdNetwork getSensitiveBannersAdNetworkToUse(Context applicationContext) {
        return AdNetwork.from(FbbUtils.getStringFromSharedPreferences(applicationContext,
                SENSITIVE_BANNERS_AD_NETWORK_TO_USE, AdNetwork.ADMOB.name()));
    }

    public static void setSensitiveBannersAdNetworkToUse(Context applicationContext, String adNetwork) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                SENSITIVE_BANNERS_AD_NETWORK_TO_USE, adNetwork);
    }
}
