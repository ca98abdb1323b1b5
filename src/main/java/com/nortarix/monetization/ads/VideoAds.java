/*
 * Keeps the selected mediator's rewarded video statically and acts as its listener. C++ reaches
 * canShow and show through static calls. The instance methods load it and forward the activity
 * lifecycle. Listener events are logged and passed on to C++ through AdsCppManager. An
 * availability change that arrives before Cocos has loaded is parked in
 * AdsModule.sShouldCallVideoAvailable instead.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

/**
 * Rewarded videos: holds the selected rewarded video, listens to it and tells C++ what happened.
 * The video is static, because C++ asks canShow and show through static calls.
 */
public class VideoAds implements RewardedVideoListenerInterfce {
    private static RewardedVideoInterface sRewardedVideo;

    public VideoAds(MediationSelector mediationSelector, boolean isMaxMediation) {
        // A static field: each new VideoAds replaces the video, and that video then reports to the
        // newest instance.
        sRewardedVideo = mediationSelector.getRewardedVideo(MediationSelector.RewardedVideoMediator);
        sRewardedVideo.setListener(this);
        Logger.logmsg("Rewarded_Videos", "Rewarded video is [%s], max mediation = [%b]",
                sRewardedVideo.getMediatorName(), isMaxMediation);
    }

    public static boolean canShow() {
        // False until a VideoAds has been constructed.
        return sRewardedVideo != null && sRewardedVideo.canShow();
    }

    /**
     * Shows the rewarded video for the zone. When none can show, the remote flag is on and the
     * interstitial that stands in for the video is loaded, that shows instead.
     */
    public static void show(String zone) {
        if (!canShow() && RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill()
                && InterstitialInsteadVideoManager.isLoaded()) {
            Logger.logmsg("Rewarded_Videos", "No video to show for zone [%s], showing the interstitial instead", zone);
            InterstitialInsteadVideoManager.show(zone);
        } else {
            sRewardedVideo.show(zone);
        }
    }

    /**
     * A static pass-through, so Java callers don't reach AdsCppManager directly.
     */
    public static void callBackIsMemoryAvailable(boolean isAvailable) {
        AdsCppManager.callBackIsMemoryAvailable(isAvailable);
    }

    public void load() {
        sRewardedVideo.load();
    }

    public void onPause(Activity activity) {
        sRewardedVideo.onPause(activity);
    }

    public void onResume(Activity activity) {
        sRewardedVideo.onResume(activity);
    }

    public void onDestroy(Activity activity) {
        sRewardedVideo.onDestroy(activity);
    }

    @Override
    public void videoAvailable(boolean isAvailable) {
        if (isAvailable) {
            // isExpired measures the video's age from this stamp.
            sRewardedVideo.setLoadTime(System.currentTimeMillis());
        }
        Logger.logmsg("Rewarded_Videos", "Video available = [%b]", isAvailable);
        // With Cocos loaded, C++ hears of the change at once.
        if (AdsModule.sBridge.isCocosLoaded()) {
            AdsCppManager.callBackVideoAvailable(isAvailable);
        } else {
            // C++ is not there yet: once loaded, it reads getIsShouldCallVideoAvailable and asks hasVideoAd.
            AdsModule.sShouldCallVideoAvailable = true;
        }
    }

    @Override
    public void videoFinished(String zone, boolean isSkipped) {
        Logger.logmsg("Rewarded_Videos", "Video finished for zone [%s], skipped = [%b]", zone, isSkipped);
        // The zone and skipped flag go to C++ unchanged; a skipped video is still reported.
        AdsCppManager.callBackVideoFinished(zone, isSkipped);
    }
}
