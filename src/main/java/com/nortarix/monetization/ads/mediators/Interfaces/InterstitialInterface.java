/*
 * Declares an interstitial ad object: create it with a default or given unit id, load, show and
 * destroy it, ask its state, and set its listeners, static flag and load time.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

public interface InterstitialInterface {
    void create();

    /**
     * @param adUnitId a string resource id holding the ad unit id
     */
    void create(int adUnitId);

    void load();

    void show();

    void destroy();

    boolean isLoaded();

    boolean isShowing();

    boolean isStatic();

    boolean isExpired();

    boolean hasAdListener();

    boolean hasInterstitialInterface();

    void setAdListener(AdListener listener);

    void setIsStatic(boolean isStatic);

    void setListener(InterstitialListenerInterface listenerInterface);

    void setLoadTime(long time);
}
