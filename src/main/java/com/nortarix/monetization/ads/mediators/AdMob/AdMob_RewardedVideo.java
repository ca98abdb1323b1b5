/*
 * Wraps a Google Mobile Ads rewarded ad behind RewardedVideoInterface. load() requests an ad, and
 * the load callback stores it, sets mIsLoaded and tells the listener a video is available; on
 * failure it schedules a retry through ReloadHandler. show(zone) stores the zone in a static field
 * and shows the ad on the UI thread. The full-screen and reward callbacks then report the result
 * to the listener through videoFinished, with static isSkipped telling a rewarded view from a
 * skipped one. Once an ad is on screen, the loaded flag is cleared and the next ad starts loading
 * at once.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMob_RewardedVideo implements RewardedVideoInterface {

    private RewardedVideoListenerInterfce mListener;
    /**
     * Starts true, so the first load failure tells the listener the video is unavailable exactly
     * once.
     */
    private boolean mRvAvailability = true;
    /**
     * Written only by setLoadTime; the load callback never sets it. While it is still 0, isExpired
     * measures from the epoch and reports expired.
     */
    private long mLastLoadTimeStamp;
    private RewardedAd mRewardedVideoAd;
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    private ReloadHandler mReloadHandler;
    /**
     * Consecutive load failures, used to lengthen the retry delay; reset to 0 by a successful
     * load.
     */
    private int mFailedAttempts;
    /**
     * Static, so every instance shares it. It is true by default, so any close without a reward is
     * reported as skipped.
     */
    private static boolean isSkipped = true;
    /**
     * Static zone from the latest show call; every videoFinished call passes this value.
     */
    private static String sZone = "";


    /**
     * Same answer as isLoaded; neither the showing flag nor expiry is checked here.
     */
    @Override
    public boolean canShow() {
        return mIsLoaded.get();
    }


    @Override
    public CharSequence getMediatorName() {
        return AdsModule.Mediators.AdMob.name();
    }

    private Activity getActivity() {
        return AdsModule._activity;
    }


    @Override
    public boolean hasRewardedVideoListenerInterfce() {
        return mListener != null;
    }

    @Override
    public void hide() {
       //do nothing
    }


    /**
     * Carries the user's stored "npa" preference to the ad network as the string "1" or "0". It
     * returns null when the bridge or preferences are missing or building throws, and load passes
     * that null on without checking.
     */
    private AdRequest getAdRequest() {
        if (AdsModule.sBridge == null) return null;
        SharedPreferences sharedPreferences = AdsModule.sBridge.getSharedPreferncesInstance();
        if (sharedPreferences == null) return null;
        try {
            boolean npa = sharedPreferences.getBoolean("npa", false);
            String npaString = npa ? "1" : "0";
            Bundle extras = new Bundle();
            extras.putString("npa", npaString);
            Logger.logmsg("new_gdpr consent", "AdRequest for videos use npa = [%s]", npa);
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Reads the unit id from the string resources of the module's current activity.
     */
    private String getAdUnitId() {

      return  getActivity().getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
    }


    /**
     * Whole minutes since the stored load time, truncated by integer division, so 59,999 ms counts
     * as 0. With a 30-minute limit, an ad loaded 45 minutes ago gives 45 >= 30 and is expired.
     */
    @Override
    public boolean isExpired() {

        long nowStamp =System.currentTimeMillis();
        int expireTime = RemoteConfigManger.getInstance().getExpirationTimeForRewardedVideosMinutes();
        int minsAgoOld=(int) ((nowStamp - mLastLoadTimeStamp) / (1000 * 60));
        Logger.logmsg("nortarix_ad_cons","RewardedVideo [%s] says that last load time was [%d] minutes ago",this.getClass().getSimpleName(),minsAgoOld);
        return minsAgoOld >= expireTime;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    /**
     * The memory guard comes first. Then a loaded ad blocks a new request unless it is expired and
     * expiration is enabled remotely. The unit id must be non-empty before RewardedAd.load is
     * called.
     */
    @Override
    public void load() {

        if (!AdsModule.CAN_SHOW_VIDEO_ADS) {
            Logger.logmsg("Rewarded_Videos","No enough memory to load video. Aborting.....");
            return;
        }
        // When an ad is not loaded, this flag has no effect and the load always proceeds.
        final boolean isConrtrolled = RemoteConfigManger.getInstance().isExpirationForRewardedVideoActive();
        Logger.logmsg("Rewarded_Videos","Video ads got a call to load rv. Consume old ads is active = [%b]", isConrtrolled);
        if (mIsLoaded.get()) {
            final boolean isExpired = isExpired();
            Logger.logmsg("Rewarded_Videos","Video is already loaded");
            // A loaded ad is only replaced when it has expired and expiration is enabled
            if (!isExpired || !isConrtrolled) {
                Logger.logmsg("Rewarded_Videos","Video is not expired or consume old ads is not active in FB. Not loading", isExpired );
                return;
            }
        }

        final String adUnitId = getAdUnitId();
        final AdRequest adRequest = getAdRequest();
        if (!TextUtils.isEmpty(adUnitId)) {
            try {
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video loading ad with unit id [%s]", adUnitId));
                RewardedAd.load(getActivity(), adUnitId, adRequest, getRewardedAdLoadCallBack());
            } catch (Exception e) {
                Logger.logmsg("Rewarded_Videos","Exception raised while trying to load rv");
            }
        } else {
            Logger.logmsg("Rewarded_Videos","Ad unit is null or empty");
        }
    }

    /**
     * Each call builds a new callback bound to this instance, so results of any request update the
     * same fields.
     */
    private RewardedAdLoadCallback getRewardedAdLoadCallBack() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clearing the flag and the ad stops canShow and show from using an ad that failed
                // to replace the old one.
                mIsLoaded.set(false);
                super.onAdFailedToLoad(loadAdError);
                mRewardedVideoAd = null;
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad failed to load reason --> [%s]",loadAdError.getMessage()));

                // The listener is told the video is unavailable only while the flag is still true,
                // so repeated failures do not repeat the call. A successful load sets it again.
                if (mRvAvailability) {
                    mRvAvailability = false;
                    if (hasRewardedVideoListenerInterfce()) {
                        mListener.videoAvailable(false);
                    }
                }
                mFailedAttempts++;
                // The handler is made lazily on the first failure. Handler() binds to the looper
                // of the thread running this callback.
                if (mReloadHandler == null) {
                    mReloadHandler =  new ReloadHandler(AdMob_RewardedVideo.this);
                } else {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }
                // Only one reload is ever pending, because earlier messages are removed first. The
                // delay grows by 20 s a failure up to two minutes: attempt 1 waits 20000 ms, and
                // attempts 6 and later wait 6 * 20 * 1000 = 120000 ms.
                mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, Math.min(mFailedAttempts, 6) * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // Resetting the count means the next failure waits only the shortest delay again.
                // Removing the queued reload stops a retry from firing after this success.
                mFailedAttempts = 0;
                if (mReloadHandler != null) {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }
                mIsLoaded.set(true);
                mRvAvailability = true;
                mRewardedVideoAd = rewardedAd;
                // A content callback is attached only when the ad has none, so one set elsewhere
                // is kept.
                if (mRewardedVideoAd.getFullScreenContentCallback() == null) {
                    mRewardedVideoAd.setFullScreenContentCallback(getFullScreenContentCallback());
                }
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad loaded mediator class name is  --> [%s]",  getMediatorAdapterClassName()));
                if (hasRewardedVideoListenerInterfce()) {
                    mListener.videoAvailable(true);
                }
            }
        };
    }

    /**
     * Holds the wrapper weakly, so a queued retry does not keep it alive. If it has been
     * collected, the message is dropped.
     */
    static class ReloadHandler extends Handler {

        public static final int MESSAGE_RELOAD = 0x01;

        private final WeakReference<AdMob_RewardedVideo> mAdmobRv;

        ReloadHandler(AdMob_RewardedVideo admobRv) {
            mAdmobRv = new WeakReference<>(admobRv);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_RELOAD) {
                AdMob_RewardedVideo admobRv = mAdmobRv.get();
                if (admobRv != null) {
                    // Calls the same load(), so all its guards apply; a retry can still stop early
                    // on memory or a loaded ad.
                    admobRv.load();
                }
            }
        }
    }

    /**
     * Each shown ad gets its own callback instance, and all of them share this wrapper's flags and
     * the static isSkipped and sZone.
     */
    private FullScreenContentCallback getFullScreenContentCallback () {
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                // Reports the tap under the mediator name, not the adapter class name.
                AdsModule.sBridge.reportVideoTap(AdsModule.Mediators.AdMob.name());

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Clearing the flag lets a later show call present the next ad.
                mIsShowing.set(false);
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad closed mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                // A rewarded viewing was already reported by the reward callback.
                if (isSkipped && hasRewardedVideoListenerInterfce()) {
                    mListener.videoFinished(sZone,isSkipped);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull final AdError adError) {
                mIsShowing.set(false);
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad failed to show . Reason is [%s] mediator class name is  --> [%s]",
                        adError.getMessage(),getMediatorAdapterClassName()));
                // A failed show always counts as skipped, and the listener is told even though
                // nothing was displayed.
                isSkipped = true;
                if (hasRewardedVideoListenerInterfce()) {
                    mListener.videoFinished(sZone,isSkipped);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            // The flag order matters. Clearing mIsLoaded before load() means load skips the expiry
            // branch and fetches the next ad at once. Resetting isSkipped makes the coming close
            // count as skipped unless the reward callback clears it first.
            @Override
            public void onAdShowedFullScreenContent() {
                mIsShowing.set(true);
                mIsLoaded.set(false);
                super.onAdShowedFullScreenContent();
                isSkipped = true;
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad opened mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                load();
            }
        };
    }
    /**
     * Not touching mIsLoaded means canShow may stay true while mRewardedVideoAd is null; show then
     * returns early and reports nothing.
     */
    @Override
    public void onDestroy(Activity activity) {
        // The listener, ad and a queued reload are dropped; the loaded and showing flags keep
        // their values.
        mListener = null;
        mRewardedVideoAd = null;
        if (mReloadHandler != null) {
            mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
        }
    }

    @Override
    public void onDestroy(){

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void setListener(RewardedVideoListenerInterfce listener) {
        mListener = listener;
    }

    @Override
    public void setLoadTime(long timeStampMillis) {
        mLastLoadTimeStamp = timeStampMillis;
    }

    /**
     * The zone is stored before the UI-thread post, so the reward, dismiss and failure callbacks
     * that follow use it.
     */
    @Override
    public void show(String zone) {

        if (!AdsModule.CAN_SHOW_VIDEO_ADS) {
            Logger.logmsg("Rewarded_Videos","No enough memory to show video. Aborting.....");
            return;
        }

        if (mRewardedVideoAd == null) {
            Logger.logmsg("Rewarded_Videos","Tried to show video but object is null. Aborting...");
            return;
        }
        sZone = zone;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video showing ad mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                // Checked again on the UI thread because onDestroy may have cleared the ad after
                // the first check. In that case the listener hears a skipped finish.
                if (mRewardedVideoAd == null || getActivity() == null) {
                    if (hasRewardedVideoListenerInterfce()) {
                        isSkipped = true;
                        mListener.videoFinished(sZone, isSkipped);
                    }
                    return;
                }
                // While an ad is already on screen, the call does nothing and the listener is not
                // called.
                if (!mIsShowing.get()) {
                    mRewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                          // Set before notifying, so the listener gets isSkipped false here,
                          // and the dismissal that follows reports nothing more.
                          isSkipped = false;

                                // Start and end are both reported from the reward callback, and
                                // the start uses the fixed name "AdmobRV" instead of the mediator
                                // name.
                                AdsModule.sBridge.reportVideoStarted("AdmobRV");

                          if (hasRewardedVideoListenerInterfce()) {
                              mListener.videoFinished(sZone,isSkipped);
                          }
                          Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video ad rewarded user mediator class name is  --> [%s]. reward is %d",
                                  getMediatorAdapterClassName(),rewardItem.getAmount()));
                                AdsModule.sBridge.reportVideoEnded(AdsModule.Mediators.AdMob.name());
                        }
                    });
                }
            }
        });
    }

    /**
     * Gives "Unknown" when there is no ad, such as after a failed load or onDestroy.
     */
    private String getMediatorAdapterClassName() {
        if (mRewardedVideoAd == null) return "Unknown";
        return mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName();
    }
}
