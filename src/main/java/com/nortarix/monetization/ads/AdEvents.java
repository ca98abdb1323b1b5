/*
 * Ad events, each logged to Firebase under its lower-cased name.
 */
package com.nortarix.monetization.ads;

public enum AdEvents {
    INTERSTITIAL_TAP
}
