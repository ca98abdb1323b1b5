/*
 * Builds an AdMob smart banner, hidden, and adds it at the bottom centre of
 * AdsModule.sActivityContentView. show makes it visible and loads an ad if none is loaded, and
 * remove hides it again. The load state is kept from the ad listener's callbacks. Every request,
 * including the app open ad's, carries the "npa" extra read from the bridge's preferences. create
 * must run before any other method, since they all use mAdView.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AdMob smart banner at the bottom of the game's content view.
 */
public class AdMobBanner implements BannerInterface {
    /**
     * Atomic because the ad listener sets it while callers on other threads read it through
     * isLoaded.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private AdView mAdView;

    /**
     * The view work runs on the UI thread, as the game's C++ calls show and remove from its own.
     */
    @Override
    public void create() {
        // Needs AdsModule._activity and sActivityContentView set before create is called.
        mAdView = new AdView(AdsModule._activity);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AdsModule._activity.getString(R.string.admob_banner_ad_unit_id));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mIsLoaded.set(true);
                Logger.logmsg("AdMobAds", "Banner loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mIsLoaded.set(false);
                Logger.logmsg("AdMobAds", "Banner failed to load, details: " + loadAdError.getMessage());
            }
        });
        // Starts hidden, so nothing shows before show is called.
        mAdView.setVisibility(View.GONE);
        // The add is posted to the UI thread, so the view may not yet be attached when create
        // returns.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsModule.sActivityContentView.addView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
        });
    }

    @Override
    public void show() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(View.VISIBLE);
                // A loaded banner is only made visible. Since a failed load resets the flag, the
                // next show tries another load.
                if (!isLoaded()) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The request of the banner and the app open ad, with the same npa extra as the interstitial's.
     */
    static AdRequest getAdRequest(String adFormat) {
        // A missing "npa" preference means false.
        boolean shouldRequestNPA = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        Bundle extras = new Bundle();
        // "1" asks AdMob for non-personalized ads and "0" for personalized ones.
        extras.putString("npa", shouldRequestNPA ? "1" : "0");
        Logger.logmsg("new_gdpr consent", "AdRequest for %s use npa = [%s]", adFormat, shouldRequestNPA);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    public void refresh() {
        mAdView.loadAd(getAdRequest("banner"));
    }

    @Override
    public int getHeight() {
        // The smart banner's height in pixels for this activity's screen. It is returned even
        // while the banner is hidden or not yet loaded.
        return mAdView.getAdSize().getHeightInPixels(AdsModule._activity);
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    @Override
    public void onPause(Activity activity) {
        mAdView.pause();
    }

    @Override
    public void onResume(Activity activity) {
        mAdView.resume();
    }

    @Override
    public void destroy(Activity activity) {
        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        // Removed from its parent first, then destroyed, so the content view holds no destroyed
        // view.
        mAdView.destroy();
    }
}
