/*
 * Keeps one AdMob app open ad for the given activity and shows it each time that activity starts,
 * if one is loaded and none is on screen. fetchAd loads an ad only when none is held. A dismissed
 * or failed ad is dropped and the next one fetched at once. The showing flag is static, so all
 * instances share it.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads an AdMob app open ad and shows it when the game's activity comes back to the foreground.
 * It registers for the activity's lifecycle itself, which needs API 29.
 */
public class AdMobAppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "nortarix_app_open_ad";
    /**
     * Static, so two managers can't show ads at the same time. It is raised before show and
     * lowered in adGone.
     */
    private static final AtomicBoolean sIsShowingAd = new AtomicBoolean(false);
    private final Activity mActivity;
    private AppOpenAd mAppOpenAd;

    public AdMobAppOpenManager(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        // The activity's own registration delivers callbacks for this activity alone, not the
        // whole application.
        mActivity.registerActivityLifecycleCallbacks(this);
    }

    /**
     * True while an app open ad is on screen.
     */
    public static AtomicBoolean getIsShowingAd() {
        return sIsShowingAd;
    }

    public boolean isAdAvailable() {
        return mAppOpenAd != null;
    }

    public void fetchAd() {
        // Returns while an ad is held, so calls that arrive during that time start no second load.
        if (isAdAvailable()) {
            return;
        }
        String adUnitId = mActivity.getString(R.string.admob_app_open_ad_unit_id);
        AppOpenAd.load(mActivity, adUnitId, AdMobBanner.getAdRequest("app open"), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                Logger.logmsg(LOG_TAG, "App open ad loaded");
                // Stored only on success. After a failure the field stays null, so the next
                // fetchAd tries again.
                mAppOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.logmsg(LOG_TAG, "App open ad failed to load, details: " + loadAdError.getMessage());
            }
        });
    }

    private void showAdIfAvailable() {
        // Skips the show while another ad is on screen or nothing is loaded.
        if (sIsShowingAd.get() || !isAdAvailable()) {
            return;
        }
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(LOG_TAG, "App open ad closed");
                adGone();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(LOG_TAG, "App open ad failed to show, details: " + adError.getMessage());
                adGone();
            }
        });
        // Raised before show, so a start during the ad's display doesn't try to show it again.
        sIsShowingAd.set(true);
        mAppOpenAd.show(mActivity);
    }

    // An ad shows once: the next one is fetched when it is gone.
    private void adGone() {
        // Cleared before fetchAd, because fetchAd returns early while an ad is still held.
        mAppOpenAd = null;
        sIsShowingAd.set(false);
        fetchAd();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // This runs on every start, the first one included, so an ad loaded by then shows at
        // launch too.
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
