/*
 * A stateless singleton whose getters each read one key from the bridge's preferences, passing the
 * matching RemoteConfigDefaultValues constant as the fallback. Nothing is cached: every call goes
 * through AdsModule.sBridge. A value the game saves is therefore seen on the next call, and the
 * manager works only while that field holds the bridge.
 */
package com.nortarix.global_module.remoteconfig;

import android.content.SharedPreferences;

import com.nortarix.monetization.ads.AdsModule;

/**
 * Answers the remote-config values that the game has saved in the bridge's preferences under
 * their keys, or the defaults in RemoteConfigDefaultValues when nothing is saved.
 */
public class RemoteConfigManger {
    /**
     * These strings are the preference keys themselves. The game and ExampleRun must write under
     * exactly these names for the getters to see the values.
     */
    public static final String KEY_USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL = "use_interstitial_instead_of_rv_when_no_fill";
    public static final String KEY_SHOW_INTERSTITIAL_ON_EXIT = "show_interstitial_on_exit";
    public static final String KEY_APP_OPEN_ACTIVE = "app_open_active";
    public static final String KEY_INTERSTITIAL_ON_START_ACTIVE = "interstitial_on_start_active";
    public static final String KEY_LOAD_INTERSTITIAL_ON_MAGIC_TIME = "load_interstitial_on_magic_time";
    public static final String KEY_EXPIRATION_FOR_INTERSTITIALS_ACTIVE = "expiration_for_interstitials_active";
    public static final String KEY_SHOW_STATIC_INTERSTITIAL = "show_static_interstitial";
    public static final String KEY_INACTIVE_INTERSTITIAL_ENABLED = "inactive_interstitial_enabled";
    public static final String KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE = "expiration_for_rewarded_video_active";
    public static final String KEY_INACTIVE_INTERSTITIAL_COOL_DOWN = "inactive_interstitial_cool_down";
    public static final String KEY_EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES = "expiration_time_for_interstitials_minutes";
    public static final String KEY_EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES = "expiration_time_for_rewarded_videos_minutes";
    /**
     * Created eagerly and holding no state, so the instance is the same on every call.
     */
    private static final RemoteConfigManger sInstance = new RemoteConfigManger();

    public static RemoteConfigManger getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        // Goes through the bridge on every call, so a change made to the game's preferences needs
        // no reload here.
        return AdsModule.sBridge.getSharedPreferncesInstance();
    }

    public boolean sharedPreferenceValuesAsBoolean(String key, boolean defaultValue) {
        // A missing key gives the default. A key saved with another type makes getBoolean throw
        // ClassCastException, and getInt below behaves the same way.
        return getPreferences().getBoolean(key, defaultValue);
    }

    private int sharedPreferenceValuesAsInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public boolean shouldUseInterstitialInsteadOfRvWhenNoFill() {
        return sharedPreferenceValuesAsBoolean(KEY_USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL,
                RemoteConfigDefaultValues.Ads.USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL);
    }

    public boolean shouldShowInterstitialOnExit() {
        return sharedPreferenceValuesAsBoolean(KEY_SHOW_INTERSTITIAL_ON_EXIT, RemoteConfigDefaultValues.Ads.SHOW_INTERSTITIAL_ON_EXIT);
    }

    public boolean isAppOpenIsActiveOnRemote() {
        return sharedPreferenceValuesAsBoolean(KEY_APP_OPEN_ACTIVE, RemoteConfigDefaultValues.Ads.APP_OPEN_ACTIVE);
    }

    public boolean isInterstitialOnStartActive() {
        return sharedPreferenceValuesAsBoolean(KEY_INTERSTITIAL_ON_START_ACTIVE, RemoteConfigDefaultValues.Ads.INTERSTITIAL_ON_START_ACTIVE);
    }

    public boolean isLoadingInterOnMagicTimeActive() {
        return sharedPreferenceValuesAsBoolean(KEY_LOAD_INTERSTITIAL_ON_MAGIC_TIME, RemoteConfigDefaultValues.Ads.LOAD_INTERSTITIAL_ON_MAGIC_TIME);
    }

    public boolean isExpirationForInterstitialsActive() {
        return sharedPreferenceValuesAsBoolean(KEY_EXPIRATION_FOR_INTERSTITIALS_ACTIVE,
                RemoteConfigDefaultValues.Ads.EXPIRATION_FOR_INTERSTITIALS_ACTIVE);
    }

    public boolean shouldShowStaticInterstitial() {
        return sharedPreferenceValuesAsBoolean(KEY_SHOW_STATIC_INTERSTITIAL, RemoteConfigDefaultValues.Ads.SHOW_STATIC_INTERSTITIAL);
    }

    public boolean isInactiveInterstitialEnabled() {
        return sharedPreferenceValuesAsBoolean(KEY_INACTIVE_INTERSTITIAL_ENABLED, RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_ENABLED);
    }

    public boolean isExpirationForRewardedVideoActive() {
        return sharedPreferenceValuesAsBoolean(KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE,
                RemoteConfigDefaultValues.Ads.EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE);
    }

    /**
     * In seconds.
     */
    public int getInactiveInterstitialCoolDown() {
        // 60 when nothing is saved under the key.
        return sharedPreferenceValuesAsInt(KEY_INACTIVE_INTERSTITIAL_COOL_DOWN, RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS);
    }

    public int getExpirationTimeForInterstitialsMinutes() {
        // Falls back to 60 minutes.
        return sharedPreferenceValuesAsInt(KEY_EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES,
                RemoteConfigDefaultValues.Ads.EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES);
    }

    public int getExpirationTimeForRewardedVideosMinutes() {
        // Falls back to 60 minutes.
        return sharedPreferenceValuesAsInt(KEY_EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES,
                RemoteConfigDefaultValues.Ads.EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES);
    }
}
