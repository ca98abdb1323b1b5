/*
 * Hosts AdsModule for the game. onCreate builds it over the window's content view, with the
 * activity itself as the bridge, and initializes the ads. Each lifecycle callback, activity result
 * and back press is then forwarded to it. As the bridge, the activity answers with its private
 * "game" preferences and reports whether Cocos has loaded from a flag the game sets. The five ad
 * reports only write a line to Logcat.
 */
package com.nortarix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.monetization.ads.AdsModule;

/**
 * A short game activity doing the host's part: it hands AdsModule its preferences and reports,
 * creates it, initializes the ads and forwards its lifecycle. The game's C++ makes the other calls.
 */
public class ExampleGameActivity extends Activity implements BridgeInterfaceHeader {
    /**
     * The preferences file name. ExampleRun writes remote values into this same file, and
     * RemoteConfigManger reads them back through getSharedPreferncesInstance, so both sides must
     * use this one name.
     */
    public static final String PREFERENCES = "game";
    private static final String TAG = "ExampleGame";
    public AdsModule mAdsModule;
    // Set by the game once its Cocos engine has loaded.
    public boolean mIsCocosLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is the bridge, so AdsModule reads preferences, the Cocos flag and the
        // reports from this activity.
        mAdsModule = new AdsModule(this, (ViewGroup) findViewById(android.R.id.content), this);
        mAdsModule.initializeAds("example_user");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdsModule.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsModule.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // AdsModule is told before super.onDestroy, while the activity is still fully alive for it
        // to tear down its ads.
        mAdsModule.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAdsModule.onActivityResult(requestCode);
    }

    @Override
    public void onBackPressed() {
        // AdsModule answers true when it consumed the back press, and then the activity stays;
        // false lets the default behaviour finish it.
        if (!mAdsModule.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // MODE_PRIVATE keeps the file to this app. The file is created on first write, so it is
        // empty until the game or ExampleRun saves values.
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }

    @Override
    public boolean isCocosLoaded() {
        return mIsCocosLoaded;
    }

    @Override
    public void reportVideoTap(String mediator) {
        Log.i(TAG, "reportVideoTap " + mediator);
    }

    @Override
    public void reportVideoStarted(String mediator) {
        Log.i(TAG, "reportVideoStarted " + mediator);
    }

    @Override
    public void reportVideoEnded(String mediator) {
        Log.i(TAG, "reportVideoEnded " + mediator);
    }

    @Override
    public void reportEventInterstitialTap(String mediator) {
        Log.i(TAG, "reportEventInterstitialTap " + mediator);
    }

    @Override
    public void reportEventInterstitialShown(String adInfo) {
        Log.i(TAG, "reportEventInterstitialShown " + adInfo);
    }
}
