// Stand-in for Firebase Analytics (not served on Maven Central): only the members this library calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + " = " + value);
    }

    public void logEvent(String name, Bundle params) {
        // Only written to logcat here; Firebase Analytics would queue the event for upload.
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
