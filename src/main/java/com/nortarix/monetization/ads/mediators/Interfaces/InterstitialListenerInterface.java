/*
 * Callbacks an interstitial makes to its owner: log text, opening, clicks, dismissal, and a failed
 * load with its error and mediator.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.nortarix.monetization.ads.AdsModule;

public interface InterstitialListenerInterface {
    void msg(String msg);

    void callbackAndDismiss();

    void adOpened();

    void onAdFailedToLoad(String theError, AdsModule.Mediators theSelectedMediator);

    void adClicked();
}
