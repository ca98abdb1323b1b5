/*
 * Ad types, sent lower-cased as Firebase's "ad_type" parameter.
 */
package com.nortarix.monetization.ads;

public enum AdType {
    INTERSTITIAL
}
