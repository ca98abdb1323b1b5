/*
 * The host contract AdsModule holds as its bridge. RemoteConfigManger and AdMobBanner read
 * preferences through it, and VideoAds checks isCocosLoaded before calling C++.
 */
package com.nortarix.global_module;

import android.content.SharedPreferences;

/**
 * What the game's activity hands to AdsModule: its preferences, whether Cocos is loaded, and
 * where ad events are reported.
 */
public interface BridgeInterfaceHeader {
    SharedPreferences getSharedPreferncesInstance();

    boolean isCocosLoaded();

    void reportVideoTap(String mediator);

    void reportVideoStarted(String mediator);

    void reportVideoEnded(String mediator);

    void reportEventInterstitialTap(String mediator);

    void reportEventInterstitialShown(String adInfo);
}
