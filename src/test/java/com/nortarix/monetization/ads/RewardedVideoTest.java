/*
 * Checks the rewarded video through VideoAds and the module's mVideoAds: loading at start,
 * availability callbacks to C++, showing for a zone, retries after failure, the interstitial used
 * when no video has fill, expiry on load and the memory gate. Tests count load requests from the
 * Rewarded_Videos log and C++ callbacks from the recorded calls.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.*;

import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class RewardedVideoTest extends AdsTestBase {
    private static final String AVAILABLE = "callBackVideoAvailable(true)";
    private static final String UNAVAILABLE = "callBackVideoAvailable(false)";

    /**
     * Counts every load request the AdMob rewarded video logs, whether it later fails or not.
     */
    private static int loadRequests() {
        return (int) logs("Rewarded_Videos").stream()
                .filter(m -> m.startsWith("AdMob Rewarded video loading ad with unit id")).count();
    }

    private static int count(String call) {
        return Collections.frequency(calls(), call);
    }

    /**
     * Before Cocos loads, availability is not sent; the module keeps the flag telling it to send
     * later, and a video is already available.
     */
    @Test
    public void initializeAdsLoadsTheVideoAndLeavesItForCppToAskBeforeCocosLoads() {
        startGame();
        assertFalse(calls().toString().contains("callBackVideoAvailable"));
        assertTrue(mModule.getIsShouldCallVideoAvailable());
        assertTrue(AdsModule.hasVideoAd());
    }

    /**
     * Premium does not stop rewarded videos; with Cocos loaded at start, availability is sent
     * exactly once.
     */
    @Test
    public void premiumUserStillGetsTheVideo() {
        AdsModule.sIsPremium = true;
        startGame(true);
        assertEquals(1, count(AVAILABLE));
        assertTrue(AdsModule.hasVideoAd());
    }

    /**
     * A finished video is reported for its zone as not skipped, its start and end are logged, and
     * a second load follows at once.
     */
    @Test
    public void showRewardsTheZoneAndLoadsTheNext() {
        startGame();
        VideoAds.show("zone_a");
        idleFor(1000);
        assertEquals(1, count("callBackVideoFinished(zone_a, false)"));
        assertFalse(calls().contains("callBackVideoFinished(zone_a, true)"));
        assertTrue(logs("ExampleGame").containsAll(List.of("reportVideoStarted AdmobRV", "reportVideoEnded AdMob")));
        assertEquals(2, loadRequests());
        assertTrue(AdsModule.hasVideoAd());
    }

    /**
     * The second show fails before the first is on screen, so within idle the one finish reported
     * is the failed one, marked skipped.
     */
    @Test
    public void failedShowIsReportedSkipped() {
        startGame();
        VideoAds.show("zone_a");
        VideoAds.show("zone_a"); // the same ad again, before it is on screen
        idle();
        assertEquals(List.of("callBackVideoFinished(zone_a, true)"),
                calls().stream().filter(c -> c.startsWith("callBackVideoFinished")).toList());
    }

    /**
     * With the unit id malformed, the first load and its retry at 20 s both fail, yet
     * unavailability is sent once. Once the id works, a later retry sends availability once. A
     * fresh failure after a show starts a new streak with a second false.
     */
    @Test
    public void unavailabilityIsToldOncePerFailureStreak() {
        MALFORMED.add(R.string.admob_rewardedvideo_ad_unit_id);
        startGame(true);
        idleFor(20_000);
        assertEquals(2, loadRequests());
        assertEquals(1, count(UNAVAILABLE));
        assertFalse(AdsModule.hasVideoAd());
        MALFORMED.clear();
        idleFor(40_000);
        assertEquals(1, count(AVAILABLE));
        // Showing loads the next video, which fails again.
        MALFORMED.add(R.string.admob_rewardedvideo_ad_unit_id);
        VideoAds.show("zone_a");
        idle();
        assertEquals(2, count(UNAVAILABLE));
    }

    @Test
    public void interstitialShowsWhenNoVideoCan() {
        remote(RemoteConfigManger.KEY_USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL, true);
        MALFORMED.add(R.string.admob_rewardedvideo_ad_unit_id);
        startGame();
        assertTrue(InterstitialInsteadVideoManager.isLoaded());
        VideoAds.show("zone_b");
        idleFor(1000);
        assertTrue(calls().contains("callBackVideoFinished(zone_b, false)"));
    }

    /**
     * Remote values are changed after start and each load call reads them. A video under a minute
     * old is kept; with expiration off even 0 minutes keeps it; with expiration on, 0 minutes
     * replaces it.
     */
    @Test
    public void loadReplacesAVideoOlderThanTheExpirationWhenExpirationIsOn() {
        remote(RemoteConfigManger.KEY_EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES, 1);
        remote(RemoteConfigManger.KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE, true);
        startGame();
        // Stamped when it became available, so younger than a minute: kept.
        mModule.mVideoAds.load();
        assertEquals(1, loadRequests());
        remote(RemoteConfigManger.KEY_EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES, 0);
        remote(RemoteConfigManger.KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE, false);
        mModule.mVideoAds.load();
        assertEquals(1, loadRequests());
        remote(RemoteConfigManger.KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE, true);
        mModule.mVideoAds.load();
        assertEquals(2, loadRequests());
    }

    /**
     * With 0 bytes free, C++ hears of it only after Cocos loads, and load and show then do
     * nothing. At 1 << 20 = 1,048,576 bytes the next check reports memory available, and load
     * works again.
     */
    @Test
    public void noFreeMemoryStopsLoadAndShow() {
        // Expiration 0 makes every load request a new video.
        remote(RemoteConfigManger.KEY_EXPIRATION_FOR_REWARDED_VIDEO_ACTIVE, true);
        remote(RemoteConfigManger.KEY_EXPIRATION_TIME_FOR_REWARDED_VIDEOS_MINUTES, 0);
        startGame();
        setFreeMemory(0);
        idleFor(5000);
        assertFalse(calls().contains("callBackIsMemoryAvailable(false)"));
        mActivity.mIsCocosLoaded = true;
        idleFor(5000);
        assertTrue(calls().contains("callBackIsMemoryAvailable(false)"));
        mModule.mVideoAds.load();
        VideoAds.show("zone_a");
        idleFor(1000);
        assertEquals(1, loadRequests());
        assertFalse(calls().toString().contains("callBackVideoFinished"));
        setFreeMemory(1 << 20);
        idleFor(5000);
        assertTrue(calls().contains("callBackIsMemoryAvailable(true)"));
        mModule.mVideoAds.load();
        assertEquals(2, loadRequests());
    }
}
