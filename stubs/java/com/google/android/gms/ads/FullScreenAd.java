// Stand-in helper for Google Mobile Ads (not served on Maven Central): the load rule and show sequence shared by the full-screen ad stand-ins.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected final String mAdUnitId;
    private final ResponseInfo mResponseInfo = new ResponseInfo();
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** Null when the id has AdMob's form, otherwise the error a load reports. */
    static LoadAdError checkAdUnitId(String adUnitId) {
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return null;
        }
        return new LoadAdError(1, "Invalid ad unit id: [" + adUnitId + "]");
    }

    protected static <T extends FullScreenAd> void deliverLoad(final T ad, final AdLoadCallback<T> callback) {
        final LoadAdError error = checkAdUnitId(ad.mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** Shows the ad once; beforeDismiss (may be null) runs just before the dismissal. */
    protected void showAd(final Runnable beforeDismiss) {
        Handler main = new Handler(Looper.getMainLooper());
        if (mShown) {
            main.post(() -> {
                if (mCallback != null) {
                    mCallback.onAdFailedToShowFullScreenContent(new AdError(0, "ad already shown"));
                }
            });
            return;
        }
        mShown = true;
        main.post(() -> {
            if (mCallback != null) {
                mCallback.onAdShowedFullScreenContent();
            }
            if (mCallback != null) {
                mCallback.onAdImpression();
            }
        });
        // The ad closes itself after 1000 ms of looper time, where a real full-screen ad stays
        // until the user closes it; a rewarded ad's reward runs just before this.
        main.postDelayed(() -> {
            if (beforeDismiss != null) {
                beforeDismiss.run();
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        }, 1000);
    }
}
