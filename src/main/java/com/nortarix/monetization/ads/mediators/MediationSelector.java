/*
 * Sets the mediator of interstitials, banners and rewarded videos, hands out their ad objects, and
 * passes the stored personalized-ads choice to IronSource. startInitialization fills the three
 * static mediator fields, which every instance and reader shares. The get methods ignore their
 * argument and build a fresh AdMob object on each call. handleGDPR reads the choice through the
 * AdsModule given at construction.
 */
package com.nortarix.monetization.ads.mediators;

import com.ironsource.mediationsdk.IronSource;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;

/**
 * Chooses the mediator of each ad type and creates its ad objects. AdMob is the one mediator
 * whose classes this library holds, so every type gets AdMob's.
 */
public class MediationSelector {
    /**
     * Shared by every instance and read as statics; they stay None until setMediatorPriority runs.
     */
    public static AdsModule.Mediators InterstitialMediator = AdsModule.Mediators.None;
    public static AdsModule.Mediators BannerMediator = AdsModule.Mediators.None;
    public static AdsModule.Mediators RewardedVideoMediator = AdsModule.Mediators.None;
    private final AdsModule mAdsModule;

    public MediationSelector(AdsModule adsModule) {
        mAdsModule = adsModule;
    }

    /**
     * Chooses the mediators at once, so a banner can be shown before initializeAds.
     */
    public void startInitialization() {
        setMediatorPriority();
    }

    /**
     * Sets all three types to AdMob whatever was there before, so calling it again changes nothing
     * but logs once more.
     */
    public void setMediatorPriority() {
        InterstitialMediator = AdsModule.Mediators.AdMob;
        BannerMediator = AdsModule.Mediators.AdMob;
        RewardedVideoMediator = AdsModule.Mediators.AdMob;
        Logger.logmsg("MediationSelector", "Interstitial, banner and rewarded video mediator is [%s]", AdsModule.Mediators.AdMob);
    }

    /**
     * The mediator argument is not read; each call builds a new AdMobInterstitial, so two calls
     * give two separate ads.
     */
    public InterstitialInterface getInterstitial(AdsModule.Mediators mediator) {
        return new AdMobInterstitial();
    }

    /**
     * As with getInterstitial, this returns a new AdMobBanner on every call, whatever the
     * mediator.
     */
    public BannerInterface getBanner(AdsModule.Mediators mediator) {
        return new AdMobBanner();
    }

    public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediator) {
        return new AdMob_RewardedVideo();
    }

    /**
     * AdMob reads the stored npa choice on each request; IronSource is told it here. With no
     * stored choice nothing is told.
     */
    public void handleGDPR() {
        // The stored choice is -1 before the user answers, 1 for personalized ads and 0 for
        // non-personalized, as AdsModuleStartAndConsentTest shows.
        int theUsePersonalizedAds = mAdsModule.getUserUsePersonalizedAds();
        if (theUsePersonalizedAds != -1) {
            // A stored 1 gives IronSource consent true and a 0 gives false;
            // handleGdprPassesStoredChoiceToIronSource sees setConsent true after
            // setUseNonPersonalizedAds(false).
            IronSource.setConsent(theUsePersonalizedAds == 1);
        }
    }
}
