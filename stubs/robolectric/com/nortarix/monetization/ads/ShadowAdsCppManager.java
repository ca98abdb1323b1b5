// Robolectric shadow standing in for the game's C++ (native library not loaded in tests): records each call AdsCppManager makes.
package com.nortarix.monetization.ads;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric runs these static methods in place of AdsCppManager's, so nothing reaches C++; each
 * one adds its name and arguments, as setUserInEea(true), to the shared CALLS list and logs it.
 */
@Implements(AdsCppManager.class)
public class ShadowAdsCppManager {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static void callBackAdFinished() {
        record("callBackAdFinished()");
    }

    @Implementation
    protected static void setLocationToEEA(boolean isInEea) {
        record("setLocationToEEA(" + isInEea + ")");
    }

    @Implementation
    protected static void setUserInEea(boolean isInEea) {
        record("setUserInEea(" + isInEea + ")");
    }

    @Implementation
    protected static void resetLastInterstitialTime() {
        record("resetLastInterstitialTime()");
    }

    @Implementation
    protected static void callBackVideoAvailable(boolean isAvailable) {
        record("callBackVideoAvailable(" + isAvailable + ")");
    }

    @Implementation
    protected static void callBackVideoFinished(String zone, boolean isSkipped) {
        record("callBackVideoFinished(" + zone + ", " + isSkipped + ")");
    }

    @Implementation
    protected static void callBackIsMemoryAvailable(boolean isAvailable) {
        record("callBackIsMemoryAvailable(" + isAvailable + ")");
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("AdsCppManager", "C++ got " + call);
    }
}
