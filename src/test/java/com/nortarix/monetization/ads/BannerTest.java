/*
 * Checks the one AdMob banner the game puts in its content view: created hidden at start, shown
 * and loaded by showBanner, reloaded by refreshBanner, hidden by removeBanner and dropped on
 * destroy. banner() finds it among the content's children and fails if there are two.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.nortarix.monetization.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerTest extends AdsTestBase {
    private AdView banner() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        AdView found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                assertNull("one banner", found);
                found = (AdView) content.getChildAt(i);
            }
        }
        return found;
    }

    /**
     * Counts the successful banner loads logged under AdMobAds.
     */
    private int bannerLoads() {
        return (int) logs("AdMobAds").stream().filter("Banner loaded"::equals).count();
    }

    /**
     * The banner is created at start but hidden; showBanner loads and shows it, and its height
     * reads 50.
     */
    @Test
    public void showBannerCreatesLoadsAndShowsIt() {
        startGame();
        assertEquals(View.GONE, banner().getVisibility());
        assertFalse(mModule.isBannerAdLoaded());
        mModule.showBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(mModule.isBannerAdLoaded());
        assertEquals(50, mModule.getBannerHeight());
    }

    /**
     * With only create run, no banner view exists yet, though the height already reads 50;
     * showBanner then creates the single banner itself.
     */
    @Test
    public void showBannerBeforeInitializationCreatesTheOneBanner() {
        mController = Robolectric.buildActivity(Game.class).create();
        mActivity = mController.get();
        mModule = mActivity.mAdsModule;
        assertNull(banner());
        assertEquals(50, mModule.getBannerHeight());
        mModule.showBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(mModule.isBannerAdLoaded());
        // Never resumed, so onDestroy leaves the banner.
        mController.destroy();
        assertNotNull(banner());
    }

    /**
     * Refresh loads a second time. Remove only hides the banner, so it stays loaded, and showing
     * it again needs no third load.
     */
    @Test
    public void refreshReloadsAndRemoveHidesUntilShownAgain() {
        startGame();
        mModule.showBanner();
        idle();
        mModule.refreshBanner();
        idle();
        assertEquals(2, bannerLoads());
        mModule.removeBanner();
        assertEquals(View.GONE, banner().getVisibility());
        assertTrue(mModule.isBannerAdLoaded());
        mModule.showBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(2, bannerLoads());
    }

    /**
     * Destroy after resume removes the view and forgets it; later refresh, remove and onPause
     * calls leave the old view as it was, still visible.
     */
    @Test
    public void destroyRemovesTheBannerAndForgetsIt() {
        startGame();
        mModule.showBanner();
        idle();
        AdView old = banner();
        mController.pause().stop().destroy();
        idle();
        assertNull(banner());
        assertFalse(mModule.isBannerAdLoaded());
        mModule.refreshBanner();
        mModule.removeBanner();
        mModule.onPause(mActivity);
        idle();
        assertEquals(View.VISIBLE, old.getVisibility());
    }

    /**
     * The malformed unit id fails the load, so the banner never counts as loaded.
     */
    @Test
    public void malformedBannerIdFailsToLoad() {
        MALFORMED.add(R.string.admob_banner_ad_unit_id);
        startGame();
        mModule.showBanner();
        idle();
        assertFalse(mModule.isBannerAdLoaded());
    }
}
