/*
 * Checks the app open ad across a trip to the background and back. A loaded ad shows on return and
 * blocks interstitials, the flag or premium stop it, and a failed one lets the inactive
 * interstitial show once its cool down passes. background drives the activity through pause, stop,
 * restart and resume.
 */
package com.nortarix.monetization.ads;

import static com.nortarix.global_module.remoteconfig.RemoteConfigManger.*;
import static org.junit.Assert.*;

import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;

import org.junit.Test;

public class AppOpenAdTest extends AdsTestBase {
    private static final String TAG = "nortarix_app_open_ad";
    private static final String LOADED = "App open ad loaded";

    /**
     * Counts the successful app open loads logged under TAG.
     */
    private static long loads() {
        return logs(TAG).stream().filter(LOADED::equals).count();
    }

    private void background() {
        mController.pause().stop().restart().resume();
    }

    /**
     * One load happens at start and the return shows that ad. An interstitial asked for meanwhile
     * neither shows nor reports, and after 1000 ms the ad has closed and the next one is loaded.
     */
    @Test
    public void loadedAdShowsOnReturnAndBlocksInterstitials() {
        remote(KEY_APP_OPEN_ACTIVE, true);
        startGame();
        assertEquals(1, loads());
        background();
        idle();
        assertTrue(AdMobAppOpenManager.getIsShowingAd().get());
        mModule.showInterstitialAd(false);
        idle();
        assertFalse(mModule.getSelectedInterstitial().isShowing());
        assertTrue(logs("ExampleGame").isEmpty());
        idleFor(1000);
        assertFalse(AdMobAppOpenManager.getIsShowingAd().get());
        assertEquals(2, loads());
    }

    @Test
    public void noAppOpenWhenFlagOffOrPremium() {
        // The first pass has the flag off; the second has it on but the user premium. Neither
        // shows, and no app open message is logged at all.
        for (boolean premium : new boolean[]{false, true}) {
            remote(KEY_APP_OPEN_ACTIVE, premium);
            AdsModule.sIsPremium = premium;
            startGame();
            background();
            idle();
            assertFalse(AdMobAppOpenManager.getIsShowingAd().get());
        }
        assertTrue(logs(TAG).stream().noneMatch(m -> m.startsWith("App open ad")));
    }

    // The inactive interstitial's pause time is wall-clock time (new Date()), which idleFor does
    // not advance, so the test sleeps.
    @Test
    public void failedAppOpenLetsInactiveInterstitialShowPastCoolDown() throws InterruptedException {
        MALFORMED.add(R.string.admob_app_open_ad_unit_id);
        remote(KEY_APP_OPEN_ACTIVE, true);
        remote(KEY_INACTIVE_INTERSTITIAL_ENABLED, true);
        remote(KEY_INACTIVE_INTERSTITIAL_COOL_DOWN, 1);
        startGame();
        assertTrue(logs(TAG).contains("App open ad failed to load, details: Invalid ad unit id: [malformed]"));
        background();
        // 200 ms after the first return neither ad shows: the failed app open has no ad, and this
        // pause was shorter than the cool down of 1.
        idleFor(200);
        assertFalse(AdMobAppOpenManager.getIsShowingAd().get());
        assertFalse(mModule.getSelectedInterstitial().isShowing());
        mController.pause();
        Thread.sleep(2000);
        mController.resume();
        idleFor(200);
        assertTrue(mModule.getSelectedInterstitial().isShowing());
    }
}
