// Stand-in for the Unity Ads SDK (not served on Maven Central): only the members this library calls.
package com.unity3d.ads;

public class UnityAds {
    private static final String VERSION = "4.12.0-stand-in";

    private UnityAds() {
    }

    public static String getVersion() {
        // Fixed here, not read from a loaded SDK.
        return VERSION;
    }
}
