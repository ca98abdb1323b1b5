/*
 * Holds one AdMob interstitial, shared statically, that VideoAds shows when no rewarded video is
 * available. The order is createVideoInterstitial, then loadVideoInterstitial, then show once
 * isLoaded is true. show records the zone, and the listener remembers whether the latest message
 * was a close. When the ad is dismissed, C++ gets a finished video for that zone, marked skipped
 * unless it closed normally.
 */
package com.nortarix.monetization.ads;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

/**
 * The interstitial that is shown instead of a rewarded video when no video can show. Its close
 * counts as a finished video for the zone it was shown for.
 */
public class InterstitialInsteadVideoManager {
    private static InterstitialInterface sVideoInterstitial;
    private static String sZone;
    /**
     * Overwritten by every listener message, so only the message just before callbackAndDismiss
     * decides.
     */
    private static boolean sIsClosed;

    public static String[] getLogTagsList() {
        return new String[]{"rewarded_interstitial"};
    }

    /**
     * Called once for each AdsModule's ads, so the interstitial belongs to the current activity.
     */
    public static void createVideoInterstitial() {
        sVideoInterstitial = new AdMobInterstitial();
        // create runs before setListener so the listener is attached to the created ad.
        sVideoInterstitial.create();
        sVideoInterstitial.setListener(new InterstitialListenerInterface() {
            @Override
            public void msg(String msg) {
                // Only a close, not a failed show, ends the video as watched.
                sIsClosed = msg.endsWith("Closed");
                Logger.logmsg(getLogTagsList(), msg);
            }

            @Override
            public void callbackAndDismiss() {
                // A message ending in "Closed" sets sIsClosed true, so C++ gets (zone, false),
                // meaning not skipped. A failure message gives (zone, true).
                AdsCppManager.callBackVideoFinished(sZone, !sIsClosed);
            }

            @Override
            public void adOpened() {
            }

            @Override
            public void onAdFailedToLoad(String theError, AdsModule.Mediators theSelectedMediator) {
            }

            @Override
            public void adClicked() {
            }
        });
    }

    public static void loadVideoInterstitial() {
        // Does nothing until createVideoInterstitial has run.
        if (sVideoInterstitial != null) {
            sVideoInterstitial.load();
        }
    }

    public static boolean isLoaded() {
        return sVideoInterstitial != null && sVideoInterstitial.isLoaded();
    }

    public static void show(String zone) {
        // Saved before show, because the dismiss callback reports this zone.
        sZone = zone;
        sVideoInterstitial.show();
    }
}
