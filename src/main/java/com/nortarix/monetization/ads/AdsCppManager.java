/*
 * The JNI entry points through which the Java ads code tells the game's C++ about consent, video
 * availability and results, memory, and finished ads. The native methods throw
 * UnsatisfiedLinkError if called before the game's library is loaded. getTestDeviceId is plain
 * Java and reads ANDROID_ID through AdsModule._activity.
 */
package com.nortarix.monetization.ads;

import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The Java side of the calls into the game's C++. The native methods are implemented by the
 * game's library, which the game loads before it creates AdsModule.
 */
public class AdsCppManager {
    public static native void callBackAdFinished();

    public static native void setLocationToEEA(boolean isInEea);

    public static native void setUserInEea(boolean isInEea);

    public static native void resetLastInterstitialTime();

    public static native void callBackVideoAvailable(boolean isAvailable);

    public static native void callBackVideoFinished(String zone, boolean isSkipped);

    public static native void callBackIsMemoryAvailable(boolean isAvailable);

    /**
     * This device's id in the form the consent SDK's test-device list takes: the upper-case hex
     * MD5 of ANDROID_ID.
     */
    public static String getTestDeviceId() {
        String androidId = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 keeps the number positive, and %032X pads to 32 digits. A digest
            // whose first byte is 0x0A therefore begins "0A" rather than losing its leading zero.
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
