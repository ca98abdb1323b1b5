/*
 * Fallback remote-config values that RemoteConfigManger passes as defaults to the preference
 * reads. Every feature flag is off, so a feature stays off until the game saves true under its
 * key.
 */
package com.nortarix.global_module.remoteconfig;

/**
 * The values used while the game has saved no remote value under a key.
 */
public class RemoteConfigDefaultValues {
    public static class Ads {
        public static final boolean USE_NATIVE_ADS = false;
        public static final boolean USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL = false;
        public static final boolean SHOW_INTERSTITIAL_ON_EXIT = false;
        public static final boolean APP_OPEN_ACTIVE = false;
        public static final boolean INTERSTITIAL_ON_START_ACTIVE = false;
        public static final boolean LOAD_INTERSTITIAL_ON_MAGIC_TIME = false;
        public static final boolean EXPIRATION_FOR_INTERSTITIALS_ACTIVE = false;
        public static final boolean SHOW_STATIC_INTERSTITIAL = false;
        public static final boolean INACTIVE_INTERSTITIAL_ENABLED = false;
        public static final boolean EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE = false;
        /**
         * Seconds, as RemoteConfigManger.getInactiveInterstitialCoolDown returns it. The two below
         * are minutes.
         */
        public static final int INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS = 60;
        public static final int EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES = 60;
        public static final int EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES = 60;
    }
}
