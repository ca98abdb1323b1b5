// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnPaidEventListener;

public class InterstitialAd extends FullScreenAd {
    private OnPaidEventListener mOnPaidEventListener;

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        deliverLoad(new InterstitialAd(adUnitId), callback);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        // Stored but never called in this stub, while Google Mobile Ads reports each paid
        // impression to it.
        mOnPaidEventListener = listener;
    }

    public void show(Activity activity) {
        showAd(null);
    }
}
