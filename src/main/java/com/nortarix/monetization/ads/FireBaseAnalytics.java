/*
 * Sends ad events to Firebase Analytics. It needs AdsModule._activity set.
 */
package com.nortarix.monetization.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class FireBaseAnalytics {
    /**
     * Logs the event, named in lower case, with the ad type as its parameter.
     */
    public static void reportFireBaseRegularAdEvent(AdType adType, AdEvents adEvent) {
        Bundle theParams = new Bundle();
        // Locale.US makes lower-casing independent of the device language. INTERSTITIAL_TAP for
        // INTERSTITIAL logs "interstitial_tap" with ad_type "interstitial".
        theParams.putString("ad_type", adType.name().toLowerCase(Locale.US));
        FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(adEvent.name().toLowerCase(Locale.US), theParams);
    }
}
