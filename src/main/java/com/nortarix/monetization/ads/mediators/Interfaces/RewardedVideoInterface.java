/*
 * Declares a rewarded video object: loading it, showing it for a named zone, hiding it, its
 * availability and expiry, its listener and load time, and the activity lifecycle calls.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface RewardedVideoInterface {
    boolean canShow();

    CharSequence getMediatorName();

    boolean hasRewardedVideoListenerInterfce();

    void hide();

    boolean isExpired();

    boolean isLoaded();

    void load();

    void show(String zone);

    void onDestroy(Activity activity);

    void onDestroy();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void setListener(RewardedVideoListenerInterfce listener);

    void setLoadTime(long timeStampMillis);
}
