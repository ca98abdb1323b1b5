/*
 * Callbacks a rewarded video makes when its availability changes and when a zone's video ends,
 * skipped or not.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

public interface RewardedVideoListenerInterfce {
    void videoAvailable(boolean isAvailable);

    void videoFinished(String zone, boolean isSkipped);
}
