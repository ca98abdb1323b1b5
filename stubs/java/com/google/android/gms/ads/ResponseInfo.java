// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library calls.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public class ResponseInfo {
    ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        // Always the AdMob adapter here, whatever network would have served the ad.
        return AdMobAdapter.class.getName();
    }
}
