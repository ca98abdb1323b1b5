/*
 * Verifies that a tap on a shown AdMob interstitial, fired by calling the ad's own full-screen
 * content callback after the game starts and the show has been idled through, reaches the game's
 * report under the ExampleGame log tag and an interstitial_tap event under the FirebaseAnalytics
 * tag.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import static org.junit.Assert.assertTrue;

import com.nortarix.monetization.ads.AdsTestBase;

import org.junit.Test;

// In the AdMob package to reach the shown ad, whose content callback the SDK calls on a tap.
public class InterstitialTapTest extends AdsTestBase {
    @Test
    public void tapOnAShownInterstitialReachesTheBridgeAndAnalytics() {
        startGame();
        mModule.showInterstitialAd(false);
        idle();
        ((AdMobInterstitial) mModule.getSelectedInterstitial()).mInterstitialAd.getFullScreenContentCallback().onAdClicked();
        assertTrue(logs("ExampleGame").contains("reportEventInterstitialTap AdMob"));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent interstitial_tap ")));
    }
}
