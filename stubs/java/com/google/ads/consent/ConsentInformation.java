// Stand-in for Google's consent SDK (not served on Maven Central): only the members this library calls.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    /** The 27 EU members plus Iceland, Liechtenstein and Norway. */
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));
    private static ConsentInformation sInstance;

    private final Context mContext;
    private final List<String> mTestDevices = new ArrayList<>();
    private ConsentStatus mStatus = ConsentStatus.UNKNOWN;
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        mContext = context;
    }

    /** One instance per application context. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ConsentInformation(appContext);
        }
        return sInstance;
    }

    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        if (mDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_DISABLED && !mTestDevices.isEmpty()) {
            return mDebugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
        }
        // In this stub the country comes from the device's first locale, whereas Google's consent
        // SDK decides from its server's answer to requestConsentInfoUpdate.
        String country = mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
        return TextUtils.isEmpty(country) || EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }

    public synchronized void setConsentStatus(ConsentStatus status) {
        mStatus = status;
    }

    /** Answers on the main looper. */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // No network request is made here: after checking the publisher ids it hands back whatever
        // status setConsentStatus last stored, unlike the consent SDK, which asks its server.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String id : publisherIds) {
                if (id == null || !id.matches("pub-\\d+")) {
                    listener.onFailedToUpdateConsentInfo("Invalid publisher id: [" + id + "]");
                    return;
                }
            }
            ConsentStatus status;
            synchronized (ConsentInformation.this) {
                status = mStatus;
            }
            listener.onConsentInfoUpdated(status);
        });
    }

    public synchronized void addTestDevice(String testDeviceId) {
        mTestDevices.add(testDeviceId);
    }

    public synchronized void setDebugGeography(DebugGeography geography) {
        mDebugGeography = geography;
    }
}
