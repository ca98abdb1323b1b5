// Stand-in for the Google Mobile Ads AdMob adapter (not served on Maven Central): its Class object keys the extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
