/*
 * Holds two rewarded-video placement ID string constants and has no behavior.
 */
package com.nortato.boilerplate.ads;

public class AppnextAdManager {

    public static final String MTIE_REWARDED_VIDEO_PLACEMENT_ID = "YOUR_MTIE_REWARDED_VIDEO_PLACEMENT_ID";
    public static final String MTM_REWARDED_VIDEO_PLACEMENT_ID = "YOUR_MTM_REWARDED_VIDEO_PLACEMENT_ID";

}
