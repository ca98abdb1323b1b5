/*
 * Checks the interstitials that initializeAds creates (the main, static and exit ones), along with
 * their shows, refusals, failed loads, expiry and teardown. A shown ad closes after about a second
 * on the looper clock, and callBackAdFinished comes 200 ms after resetLastInterstitialTime, so
 * tests wait with idleFor between shows.
 */
package com.nortarix.monetization.ads;

import static com.nortarix.global_module.remoteconfig.RemoteConfigManger.*;
import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;

import org.junit.Test;

// The inactive interstitial on resume is tested once, in AppOpenAdTest.
public class InterstitialTest extends AdsTestBase {
    /**
     * The unit id the logs quote for each interstitial.
     */
    private static final String ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String STATIC_SHOWN = "Static interstitial with ad unit id [" + ID + "] Shown";

    /**
     * Turns on the start, static and exit interstitials in preferences before the game reads them.
     */
    private void startWithAllInterstitials() {
        remote(KEY_INTERSTITIAL_ON_START_ACTIVE, true);
        remote(KEY_SHOW_STATIC_INTERSTITIAL, true);
        remote(KEY_SHOW_INTERSTITIAL_ON_EXIT, true);
        startGame();
    }

    private static long loadRequests() {
        return logs("AdMobAds").stream().filter(m -> m.startsWith("Requesting to load interstitial")).count();
    }

    /**
     * Three load requests are expected, one each for the main, static and exit interstitial.
     */
    @Test
    public void initializeAdsCreatesAndLoadsMainStaticAndExit() {
        startWithAllInterstitials();
        assertTrue(mModule.getAdsInititlized());
        assertTrue(mModule.hasFillForInter());
        assertTrue(mModule.getInterOnExit().isLoaded());
        assertTrue(logs(Logger.INTER_EXIT).contains("Loading inter exit with ad unit id [" + ID + "]"));
        assertTrue(logs(Logger.INTER_STATIC).contains("Static interstitial with ad unit id [" + ID + "] loaded successfully"));
        assertEquals(3, loadRequests());
    }

    /**
     * A show adds one view over the content and reports the adapter class and id. At 1000 ms the
     * view is gone and resetLastInterstitialTime is called; at 1200 ms callBackAdFinished follows.
     */
    @Test
    public void shownInterstitialCoversContentAndReportsClose() {
        startWithAllInterstitials();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        mModule.cppCalledMoreGamesInter();
        idle();
        assertTrue(mModule.getSelectedInterstitial().isShowing());
        assertEquals(views + 1, content.getChildCount());
        assertEquals(asList("reportEventInterstitialShown (" + AdMobAdapter.class.getName() + ") (" + ID + ")"),
                logs("ExampleGame"));
        idleFor(1000);
        assertEquals(views, content.getChildCount());
        assertEquals(asList("resetLastInterstitialTime()"), calls());
        idleFor(200);
        assertEquals(asList("resetLastInterstitialTime()", "callBackAdFinished()"), calls());

        // isStatic wins over isExit
        mModule.showInterstitialAd(true, true);
        idle();
        assertTrue(logs(Logger.INTER_STATIC).contains(STATIC_SHOWN));
        assertFalse(mModule.getInterOnExit().isShowing());
        // Waits out the static show, about 1000 ms plus the 200 ms callback, before asking for the
        // exit one.
        idleFor(1200);
        mModule.showInterstitialAd(true, false);
        idle();
        assertTrue(mModule.getInterOnExit().isShowing());
    }

    /**
     * With inMenu true the popup shows the static interstitial; with false it shows the exit one
     * and leaves the main one hidden.
     */
    @Test
    public void exitPopupShowsStaticInMenuElseExit() {
        startWithAllInterstitials();
        mModule.showExitFullScreenAdPopup(true);
        idle();
        assertTrue(logs(Logger.INTER_STATIC).contains(STATIC_SHOWN));
        idleFor(1200);
        mModule.showExitFullScreenAdPopup(false);
        idle();
        assertTrue(mModule.getInterOnExit().isShowing());
        assertFalse(mModule.getSelectedInterstitial().isShowing());
    }

    /**
     * Five requests are refused: exit with no exit object, the exit popup likewise, cross
     * promotion open, premium, and a finishing activity. Each sends only callBackAdFinished, and
     * nothing is reported as shown.
     */
    @Test
    public void refusedShowsOnlySendAdFinished() {
        startGame();
        mModule.showInterstitialAd(true, false); // no exit object: its flag is off
        mModule.showExitFullScreenAdPopup(false);
        CrossPromotion.isCPOpened = true;
        mModule.showInterstitialAd(false);
        CrossPromotion.isCPOpened = false;
        AdsModule.sIsPremium = true;
        mModule.showInterstitialAd(false);
        AdsModule.sIsPremium = false;
        mActivity.finish();
        mModule.showInterstitialAd(false);
        idleFor(200);
        assertEquals(nCopies(5, "callBackAdFinished()"), calls());
        assertTrue(logs("ExampleGame").isEmpty());
    }

    /**
     * A malformed id fails the first load and leaves no fill; the retry comes at 20,000 ms, not at
     * 19,000.
     */
    @Test
    public void failedLoadIsReportedAndRetriedAfter20s() {
        MALFORMED.add(R.string.admob_interstitial_ad_unit_id);
        startGame();
        assertTrue(logs("IlyonQaLogs>>>>").contains("AdMob Inter Listener - Failed : Invalid ad unit id: [malformed]"));
        assertFalse(mModule.hasFillForInter());
        idleFor(19_000);
        assertEquals(1, loadRequests());
        idleFor(1000);
        assertEquals(2, loadRequests());
    }

    /**
     * With a 60-minute expiration, an ad loaded 59 minutes ago (3,540,000 ms) is kept on resume.
     * One exactly 60 minutes old (3,600,000 ms) is reloaded, so the limit itself counts as
     * expired.
     */
    @Test
    public void expiredInterstitialReloadsOnResume() {
        remote(KEY_EXPIRATION_FOR_INTERSTITIALS_ACTIVE, true);
        remote(KEY_EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES, 60);
        startGame();
        long now = System.currentTimeMillis();
        mModule.getSelectedInterstitial().setLoadTime(now - 59 * 60_000L);
        mController.pause().resume();
        idle();
        assertEquals(1, loadRequests());
        mModule.getSelectedInterstitial().setLoadTime(now - 60 * 60_000L);
        mController.pause().resume();
        idle();
        assertEquals(2, loadRequests());
        assertTrue(mModule.hasFillForInter());
    }

    /**
     * A load time of 0 is far past any expiration, yet with expiration off the resume does not
     * reload.
     */
    @Test
    public void expiredInterstitialStaysWhenExpirationIsOff() {
        startGame();
        mModule.getSelectedInterstitial().setLoadTime(0);
        mController.pause().resume();
        idle();
        assertEquals(1, loadRequests());
    }

    /**
     * Three ad activity results arrive with request codes 562, 5466 and 7, and two
     * callBackAdFinished calls are expected from them.
     */
    @Test
    public void adActivityResultsSendAdFinished() {
        startGame();
        for (int code : new int[]{562, 5466, 7}) {
            Intent intent = new Intent("ad" + code);
            mActivity.startActivityForResult(intent, code);
            shadowOf(mActivity).receiveResult(intent, Activity.RESULT_OK, null);
        }
        idle();
        assertEquals(nCopies(2, "callBackAdFinished()"), calls());
    }

    /**
     * The controller's destroy after resume tears everything down, and the extra onDestroy call
     * afterwards adds no second lifecycle log; the one view removed is the banner.
     */
    @Test
    public void destroyAfterResumeTearsDownOnce() {
        startGame();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        mController.pause().stop().destroy();
        mModule.onDestroy(mActivity);
        idle();
        assertEquals(views - 1, content.getChildCount()); // the banner
        assertFalse(mModule.getSelectedInterstitial().hasInterstitialInterface());
        assertEquals(1, logs("activity_life_cycle").size());
    }
}
