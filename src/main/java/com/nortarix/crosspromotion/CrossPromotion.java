/*
 * Static cross-promotion state the ads code reads. nativeOpened only logs the notice.
 */
package com.nortarix.crosspromotion;

import com.nortarix.global_module.Logger;

/**
 * The part of cross promotion that the ads code reads: whether its screen is open, and the
 * notice that a full-screen ad opened.
 */
public class CrossPromotion {
    public static boolean isCPOpened;

    public static void nativeOpened() {
        Logger.logmsg("cross_promotion", "A full-screen ad opened");
    }
}
