/*
 * Wraps a Google Mobile Ads interstitial behind InterstitialInterface. load() builds a request and
 * starts InterstitialAd.load on the UI thread of the activity held by AdsModule. The load callback
 * stores the ad, attaches the full-screen callback, and forwards each event to both the
 * InterstitialListenerInterface and the AdListener. Two atomic flags carry the shared state:
 * mIsLoaded is set on load and cleared on failure or when the ad opens, and mIsShowing is set on
 * open and cleared on dismiss or show failure. Load failures queue a delayed retry through
 * ReloadHandler, and a successful load resets the failure count and cancels any queued retry.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobInterstitial implements InterstitialInterface {
    private static final String sMediatorName = AdMobInterstitial.class.getSimpleName();
    /**
     * Read by show() on the caller's thread and written from the ad callbacks, so it is held
     * atomically rather than as a plain boolean.
     */
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    /**
     * True only between a successful load and the moment the ad opens; load() uses it to skip
     * redundant requests.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    /**
     * Set only by create(int); while it is null or empty, getAdUnit() falls back to the string
     * resource.
     */
    private String mAdUnitId;
    protected InterstitialAd mInterstitialAd;
    private InterstitialListenerInterface listenerInterface;
    /**
     * Only adds extra logging under Logger.INTER_STATIC; it does not change loading or showing.
     */
    private boolean mIsStatic;
    /**
     * Set only from outside via setLoadTime(); while it is still 0, isExpired() measures from the
     * epoch and reports a very large age.
     */
    private long mLastLoadTimeStamp;
    protected AdListener mAdListener;
    private ReloadHandler mReloadHandler;
    /**
     * Counts consecutive load failures, scales the retry delay, and goes back to 0 in onAdLoaded.
     */
    private int mFailedAttempts;

    public AdMobInterstitial() {
    }

    private Activity getActivity() {
        return AdsModule._activity;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as unset, so an empty id from create(int) also
     * falls back to the resource.
     */
    private String getAdUnit() {
        if (!TextUtils.isEmpty(mAdUnitId)) {
            return mAdUnitId;
        }

        return getActivity().getResources().getString(R.string.admob_interstitial_ad_unit_id);
    }

    /**
     * Each call builds a new callback object; onAdLoaded attaches one only when the ad has none
     * yet.
     */
    private FullScreenContentCallback getFullScreenContentCallBAck() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked(){
                super.onAdClicked();
                AdsModule.sBridge.reportEventInterstitialTap(AdsModule.Mediators.AdMob.name());
                if (hasInterstitialInterface()) {
                    listenerInterface.adClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Cleared before listeners run, so a show() triggered from callbackAndDismiss is
                // not blocked by a stale flag.
                mIsShowing.set(false);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad closed");

                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Closed");
                    listenerInterface.callbackAndDismiss();
                } else {
                    Logger.logmsg(getLogTAg(), sMediatorName + " No valid interstitial listener");
                }

                if (hasAdListener()) {
                    mAdListener.onAdClosed();
                }

                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] closed", mInterstitialAd.getAdUnitId());
                }

                // Only a real dismissal resets the interstitial timer; a failed show leaves it
                // untouched.
                AdsCppManager.resetLastInterstitialTime();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A show failure also ends with callbackAndDismiss and onAdClosed, so listeners
                // see the same closing sequence as after a normal dismissal.
                mIsShowing.set(false);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad failed to show reason is " + adError.getMessage());

                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Failed to show interstitial ad");
                    listenerInterface.callbackAndDismiss();
                }

                if (hasAdListener()) {
                    mAdListener.onAdClosed();
                }

                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] failed to show. Reason is [%s]", mInterstitialAd.getAdUnitId(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Impression");
                }

                if (hasAdListener()) {
                    mAdListener.onAdImpression();
                }

                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] logged an impression", mInterstitialAd.getAdUnitId());
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // A shown ad is consumed, so isLoaded() turns false and the next load() is not cut
                // short by the already-loaded check.
                mIsLoaded.set(false);
                mIsShowing.set(true);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad opened");

                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Opened");
                    listenerInterface.adOpened();
                }

                // Builds "(adapter class) (ad unit id)" for the shown-event report.
                String adInfo =
                        "(" + mInterstitialAd.getResponseInfo().getMediationAdapterClassName() + ")" +
                                " ("  + mInterstitialAd.getAdUnitId() + ")";
                AdsModule.sBridge.reportEventInterstitialShown(adInfo);

                if (hasAdListener()) {
                    mAdListener.onAdOpened();
                }

                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] Shown", mInterstitialAd.getAdUnitId());
                }
            }
        };
    }

    private InterstitialAdLoadCallback getInterstitialAdLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Dropping the ad here makes a later show() take the no-ad branch and report
                // callbackAndDismiss instead of showing a stale ad.
                mIsLoaded.set(false);
                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] failed to load. Reason is [%s]", getAdUnit(), loadAdError.getMessage());
                }

                mInterstitialAd = null;
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad failed to load, details: " + loadAdError.getMessage());
                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Failed : " + loadAdError.getMessage());
                    listenerInterface.onAdFailedToLoad(loadAdError.getMessage(), AdsModule.Mediators.AdMob);
                }

                // Any retry already queued is removed first, so at most one reload message is
                // pending at a time.
                mFailedAttempts++;
                if (mReloadHandler == null) {
                    mReloadHandler = new ReloadHandler(AdMobInterstitial.this);
                } else{
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }

                // Retry later; the delay grows with the number of consecutive failures
                long delayMs = AdsModule.DELAY_MILLIS_ON_LOAD_FAIL * Math.min(mFailedAttempts, 6);
                // The first failure waits 20 000 ms; from the sixth failure in a row on, Math.min
                // keeps the multiplier at 6, so the delay stays at 120 000 ms.
                mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, delayMs);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // A success ends the failure streak, so the next failure starts again at the
                // smallest retry delay.
                mFailedAttempts = 0;
                if (mReloadHandler != null) {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }

                mIsLoaded.set(true);
                mInterstitialAd = interstitialAd;

                // Keeps a callback that is already attached instead of replacing it.
                if (mInterstitialAd.getFullScreenContentCallback() == null) {
                    mInterstitialAd.setFullScreenContentCallback(getFullScreenContentCallBAck());
                }

                String adapterClassName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                // The mediation adapter name can be null, so a placeholder keeps the log and the
                // listener message readable.
                if (adapterClassName == null){
                    adapterClassName = "could not be resolved";
                }
                String adUnitId = mInterstitialAd.getAdUnitId();
                String adInfo =
                        "(" + adapterClassName + ")" +
                                " ("  + adUnitId   + ")";

                if (hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Loaded : " + adInfo);
                }

                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad loaded , adapter class name is " + adapterClassName + " ad unit id is " + adUnitId);

                if (hasAdListener()) {
                    mAdListener.onAdLoaded();
                }

                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] loaded successfully", interstitialAd.getAdUnitId());
                }
            }
        };
    }

    @Override
    public void destroy() {
        // The callbacks are detached before the reference is dropped, so the ad object no longer
        // calls back into this instance, and a queued reload is dropped.
        if (mReloadHandler != null) {
            mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setOnPaidEventListener(null);
            mInterstitialAd.setFullScreenContentCallback(null);
        }
        mInterstitialAd = null;
        listenerInterface = null;
        mAdListener = null;
    }

    protected AdRequest getAdRequest() {
        // Reads the stored "npa" preference, default false. True is sent as the string "1" and
        // false as "0" in the AdMobAdapter extras.
        boolean shouldRequestNPA = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String value = shouldRequestNPA? "1" : "0";
        Bundle extras = new Bundle();
        extras.putString("npa", value);

        Logger.logmsg("new_gdpr consent", "AdRequest for interstitial use npa = [%s]", shouldRequestNPA);
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Each log call is written under all three of these tags.
     */
    protected String[] getLogTAg() {
        return new String[] {"AdMobAds", "AdMobAds_Interstitial", "nortarix_inter_load_magic"};
    }

    @Override
    public boolean hasAdListener() {
        return mAdListener != null;
    }

    @Override
    public boolean hasInterstitialInterface() {
        return listenerInterface != null;
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        int consumeExpiredAdsMinutes = RemoteConfigManger.getInstance().getExpirationTimeForInterstitialsMinutes();
        // Integer division floors the age: an ad loaded 119 seconds ago counts as 1 minute. If the
        // remote limit is 0, every ad counts as expired.
        int loadedBeforeMinutes = (int) ((now - mLastLoadTimeStamp) / 1000 / 60);
        Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] says that last load time was [%d] minutes ago", this.getClass().getSimpleName(), loadedBeforeMinutes);
        return loadedBeforeMinutes >= consumeExpiredAdsMinutes;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing.get();
    }

    @Override
    public boolean isStatic() {
        return this.mIsStatic;
    }

    @Override
    public void load() {

        Logger.logmsg(getLogTAg(), "Got a call to load interstitial");
        // An ad that is already loaded is kept unless it is both expired and the remote expiration
        // flag is on. For example, expired with the flag off still returns early.
        if (isLoaded()) {
            Logger.logmsg(getLogTAg(), "interstitial is already loaded");

            boolean expired = isExpired();
            boolean expiration_fb_active = RemoteConfigManger.getInstance().isExpirationForInterstitialsActive();
            if (!(expired && expiration_fb_active)) {
                return;
            } else {
                Logger.logmsg(getLogTAg(), "interstitial is expired and the consume old ads active in FB, so proceeding with loading");
            }
        }

        // Only exceptions from building the request or posting the runnable are caught here.
        // Errors inside the runnable happen later on the UI thread, outside this try.
        try {
            AdRequest adRequest = getAdRequest();
            Logger.logmsg(getLogTAg(), "Requesting to load interstitial from AdMob with ad unit id [%s]", getAdUnit());

            Runnable loadRunnable = new Runnable() {
                @Override
                public void run() {
                    // The ad unit is resolved when the runnable runs, and each request gets its
                    // own load callback.
                    InterstitialAd.load(getActivity(), getAdUnit(), adRequest, getInterstitialAdLoadCallback());
                }
            };
            getActivity().runOnUiThread(loadRunnable);
        } catch (Exception e) {
            Logger.logmsg(getLogTAg(), "Exception raised while loading interstitial from AdMob. Stack trace is [%s]", e.getMessage());
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.mAdListener = listener;
    }

    @Override
    public void setIsStatic(boolean isStatic) {
        this.mIsStatic = isStatic;
    }

    @Override
    public void setListener(InterstitialListenerInterface listenerInterface) {
        this.listenerInterface = listenerInterface;
    }

    @Override
    public void setLoadTime(long time) {
        mLastLoadTimeStamp = time;
    }

    @Override
    public void show() {
        // While an app-open ad is on screen the call returns at once, without calling any
        // listener.
        if (AdMobAppOpenManager.getIsShowingAd().get()) {
            return;
        }

        // A second show() during a visible ad is ignored silently.
        if (!mIsShowing.get()) {
            Runnable showRunnable = new Runnable() {
                @Override
                public void run() {
                    // mInterstitialAd is read when the runnable runs on the UI thread, not when
                    // show() was called, so a load or failure in between changes the outcome.
                    if (mInterstitialAd != null) {
                        try {
                            mInterstitialAd.show(getActivity());
                        } catch (Exception e) {
                            // An exception from show is reported to the listener the same way as a
                            // missing ad.
                            if (hasInterstitialInterface()) {
                                listenerInterface.callbackAndDismiss();
                            }
                        }
                    } else {
                        if (hasInterstitialInterface()) {
                            listenerInterface.callbackAndDismiss();
                        }
                    }
                }
            };
            getActivity().runOnUiThread(showRunnable);
        }
    }

    private String getMessageBase() {
        return "AdMob Inter Listener - ";
    }

    /**
     * Does nothing, so the ad unit comes from the string resource unless create(int) is called.
     */
    @Override
    public void create() {
    }

    @Override
    public void create(int adUnitId) {
        // Resolves the resource id to its string right away, so AdsModule._activity must already
        // be set.
        this.mAdUnitId = AdsModule._activity.getString(adUnitId);
    }

    /**
     * A static nested class holding only a WeakReference, so queued reload messages do not keep
     * the interstitial reachable. It uses the no-argument Handler constructor, so it binds to the
     * looper of the thread that first creates it in onAdFailedToLoad.
     */
    static class ReloadHandler extends Handler {
        public static final int MESSAGE_RELOAD = 1;
        private final WeakReference<AdMobInterstitial> mAdmobInter;

        ReloadHandler(AdMobInterstitial admobInter) {
            mAdmobInter = new WeakReference<>(admobInter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RELOAD:
                    AdMobInterstitial admobInter = mAdmobInter.get();
                    if (admobInter != null) {
                        // load() runs its own already-loaded check, so a retry that fires after a
                        // later success does not request again.
                        admobInter.load();
                    }

                    break;

                // Any other message code is ignored.
                default:

                    break;
            }
        }
    }
}
