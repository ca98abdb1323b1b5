/*
 * Runs the example game through AdsModule's start, consent, personalized-ads, memory, network and
 * premium paths, and checks what reaches preferences, logs and the recorded C++ calls. Each test
 * starts the game through AdsTestBase and then drives the main looper with idle or idleFor,
 * because the module posts its work and timers there.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.nortarix.monetization.R;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.List;

public class AdsModuleStartAndConsentTest extends AdsTestBase {
    /**
     * Preference key of the stored in-EEA answer, a boolean.
     */
    private static final String EEA = AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA;

    /**
     * Before Cocos loads, the consent answer (not in EEA on this device) goes only to preferences:
     * nothing is told to C++, and isLocationSaved stays false.
     */
    @Test
    public void startSetsNativeFlagAndStoresEeaAnswerBeforeCocosLoads() {
        remote("use_native_ads", true);
        startGame();
        assertTrue(AppConfig.ENABLE_NATIVE_ADS);
        assertTrue(mPrefs.contains(EEA));
        assertFalse(mPrefs.getBoolean(EEA, true));
        assertFalse(mModule.getIsLocationSaved());
        assertFalse(calls().contains("setLocationToEEA(false)"));
    }

    /**
     * The native flag is set true before start and ends false once the consent update fails on the
     * malformed app id; no in-EEA answer is stored.
     */
    @Test
    public void startWithMalformedAppIdUsesNativeDefaultAndStoresNoLocation() {
        AppConfig.ENABLE_NATIVE_ADS = true;
        MALFORMED.add(R.string.admob_app_id);
        startGame();
        assertFalse(AppConfig.ENABLE_NATIVE_ADS);
        assertTrue(logs("new_gdpr consent").stream().anyMatch(m -> m.startsWith("onFailedToUpdateConsentInfo")));
        assertFalse(mPrefs.contains(EEA));
    }

    /**
     * Once Cocos is loaded, an answer with nothing stored goes to C++ and marks the location saved
     * without writing preferences; with a value already stored, the answer is neither sent nor
     * written over it.
     */
    @Test
    public void consentAnswerAfterCocosLoadsGoesToCppOnlyWhenNothingStored() {
        startGame();
        mModule.setIsCocosLoaded(true);
        mPrefs.edit().remove(EEA).apply();
        mModule.consentRequestByGoogle();
        idle();
        assertTrue(calls().contains("setLocationToEEA(false)"));
        assertTrue(mModule.getIsLocationSaved());
        assertFalse(mPrefs.contains(EEA));

        mPrefs.edit().putBoolean(EEA, true).apply();
        // Clears the recorded calls so the next assertion sees only this second request.
        calls().clear();
        mModule.consentRequestByGoogle();
        idle();
        assertFalse(calls().contains("setLocationToEEA(false)"));
        assertTrue(mPrefs.getBoolean(EEA, false));
    }

    /**
     * A value of -1 means no choice yet. Choosing non-personalized gives 0 and 1 and tags the user
     * for children, both in preferences and in the process-wide MobileAds configuration; later
     * banner requests then carry npa true. Choosing personalized reverses the numbers and removes
     * the children key.
     */
    @Test
    public void personalizedChoiceIsStoredAnsweredAndSentWithRequests() {
        startGame();
        assertEquals(-1, mModule.getUserUsePersonalizedAds());
        assertEquals(-1, mModule.getUserUseNonPersonalizedAds());

        mModule.setUseNonPersonalizedAds(true);
        assertEquals(0, mModule.getUserUsePersonalizedAds());
        assertEquals(1, mModule.getUserUseNonPersonalizedAds());
        assertTrue(mPrefs.getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        mModule.refreshBanner();
        assertTrue(logs("new_gdpr consent").contains("AdRequest for banner use npa = [true]"));

        mModule.setUseNonPersonalizedAds(false);
        assertEquals(1, mModule.getUserUsePersonalizedAds());
        assertEquals(0, mModule.getUserUseNonPersonalizedAds());
        assertFalse(mPrefs.contains(AdsModule.KEY_TAG_FOR_CHILDREN));
    }

    /**
     * setLocationToEEA is called statically, as C++ would call it: it stores the answer, calls
     * setUserInEea, and sets the debug geography that makes the next consent answer in-EEA on this
     * non-EEA device.
     */
    @Test
    public void cppSetLocationToEeaSetsDebugGeographyStoresAndTellsCpp() throws Exception {
        startGame();
        AdsModule.setLocationToEEA(true);
        assertTrue(mPrefs.getBoolean(EEA, false));
        assertTrue(calls().contains("setUserInEea(true)"));
        // The device is in the US; only the debug geography makes the next answer in-EEA.
        mModule.consentRequestByGoogle();
        idle();
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty isInEea = true"));

        // With the consent object collected, it still stores and tells C++.
        Field consent = AdsModule.class.getDeclaredField("consentInformation");
        // setAccessible lets the test reach the field whatever its access; clearing the
        // SoftReference then does what the collector would, so the reference yields null.
        consent.setAccessible(true);
        ((SoftReference<?>) consent.get(null)).clear();
        AdsModule.setLocationToEEA(false);
        assertFalse(mPrefs.getBoolean(EEA, true));
        assertTrue(calls().contains("setUserInEea(false)"));
    }

    /**
     * With no stored choice, no setConsent is logged at all; after choosing personalized ads, the
     * stored 1 reaches IronSource as true.
     */
    @Test
    public void handleGdprPassesStoredChoiceToIronSource() {
        startGame();
        mModule.handleGDPR();
        assertFalse(logs("IronSource").toString().contains("setConsent"));
        mModule.setUseNonPersonalizedAds(false);
        mModule.handleGDPR();
        assertTrue(logs("IronSource").contains("setConsent true"));
    }

    /**
     * The memory check runs every 5000 ms. With 0 bytes free it clears CAN_SHOW_VIDEO_ADS but
     * tells C++ only once Cocos is loaded; at 512L << 20 = 536,870,912 bytes it sets the flag and
     * reports true.
     */
    @Test
    public void memoryCheckEveryFiveSecondsSetsVideoFlagAndTellsLoadedCocos() {
        startGame();
        setFreeMemory(0);
        idleFor(5000);
        assertFalse(AdsModule.CAN_SHOW_VIDEO_ADS);
        assertFalse(calls().contains("callBackIsMemoryAvailable(false)"));

        mActivity.mIsCocosLoaded = true;
        setFreeMemory(512L << 20);
        idleFor(5000);
        assertTrue(AdsModule.CAN_SHOW_VIDEO_ADS);
        assertTrue(calls().contains("callBackIsMemoryAvailable(true)"));
    }

    /**
     * The connection callbacks flip hasInternet, the Unity Ads version is passed through
     * unchanged, and back press finishes the activity.
     */
    @Test
    public void networkStateUnityVersionAndBackPress() {
        startGame();
        AdsModule.onNetWorkConnected();
        assertTrue(AdsModule.hasInternet());
        AdsModule.onNetWorkDisconnected();
        assertFalse(AdsModule.hasInternet());
        assertEquals(UnityAds.getVersion(), AdsModule.getUnityAdsVersion());
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Premium turns an interstitial request into a lone callBackAdFinished within 200 ms. After
     * recreate, the new module selects no interstitial and adds no view to the content, yet a
     * rewarded video is still available.
     */
    @Test
    public void premiumBlocksInterstitialsAndEveryAdButRewardedVideo() {
        startGame();
        assertTrue(mModule.hasFillForInter());
        mModule.setIsPremium(true);
        calls().clear();
        mModule.showInterstitialAd(false);
        idleFor(200);
        assertEquals(List.of("callBackAdFinished()"), calls());

        mController.recreate();
        // recreate builds a new activity with its own AdsModule, so the field is read again.
        mModule = mController.get().mAdsModule;
        idle();
        assertNull(mModule.getSelectedInterstitial());
        assertEquals(0, AdsModule.sActivityContentView.getChildCount());
        assertTrue(AdsModule.hasVideoAd());
    }
}
