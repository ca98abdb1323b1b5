// Stand-in for the IronSource SDK (not served on Maven Central): only the members this library calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    private static final String TAG = "IronSource";

    private IronSource() {
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    /**
     * Only logged here, unlike IronSource, which passes consent on to its networks.
     */
    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }
}
