/*
 * Drives ExampleGameActivity under Robolectric through the order of calls a real game makes, from
 * start to destroy. It first fakes the device's free memory and ANDROID_ID and saves three remote
 * flags. Then every call goes through step, which clears the calls recorded by
 * ShadowAdsCppManager, runs the call, lets the main looper's posted work run and prints what
 * reached the native side. The Cocos flag is switched on midway, so later video callbacks go
 * straight to C++ instead of waiting to be asked.
 */
package com.nortarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.ShadowAdsCppManager;
import com.nortarix.monetization.ads.VideoAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the example game under Robolectric and makes the calls a game makes, printing what each
 * did and what reached C++. Run by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private AdsModule mAdsModule;

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // The device: free memory and an ANDROID_ID.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 512 × 1024 × 1024 bytes, which is 512 MiB of reported free memory.
        memoryInfo.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // AdsCppManager.getTestDeviceId hashes this ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // Remote values the game saved.
        context.getSharedPreferences(ExampleGameActivity.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(RemoteConfigManger.KEY_SHOW_INTERSTITIAL_ON_EXIT, true)
                .putBoolean(RemoteConfigManger.KEY_APP_OPEN_ACTIVE, true)
                .putBoolean(RemoteConfigManger.KEY_USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL, true)
                .apply();

        // The remote flags are saved before the activity exists, so they are already present for
        // the first reads during setup.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class);
        // setup runs create, start and resume, so onCreate builds AdsModule and initializes the
        // ads inside this step.
        step("start and initializeAds", () -> controller.setup());
        // Taken after setup, because the field is only assigned in onCreate.
        mAdsModule = controller.get().mAdsModule;
        print("ads initialized = " + mAdsModule.getAdsInititlized() + ", interstitial loaded = " + mAdsModule.hasFillForInter()
                + ", video loaded = " + AdsModule.hasVideoAd());
        // Cocos has not loaded yet: the video's availability waits for C++ to ask.
        print("getIsShouldCallVideoAvailable = " + mAdsModule.getIsShouldCallVideoAvailable());
        step("setUseNonPersonalizedAds(true)", () -> mAdsModule.setUseNonPersonalizedAds(true));
        print("getUserUseNonPersonalizedAds = " + mAdsModule.getUserUseNonPersonalizedAds());
        step("setLocationToEEA(true)", () -> AdsModule.setLocationToEEA(true));
        step("handleGDPR", () -> mAdsModule.handleGDPR());
        step("showInterstitialAd(false)", () -> mAdsModule.showInterstitialAd(false));
        step("showExitFullScreenAdPopup(false)", () -> mAdsModule.showExitFullScreenAdPopup(false));
        step("showBanner", () -> mAdsModule.showBanner());
        print("banner loaded = " + mAdsModule.isBannerAdLoaded() + ", banner height = " + mAdsModule.getBannerHeight());
        print("the game's Cocos engine has loaded");
        // Set before the video call, so VideoAds.videoAvailable calls C++ directly rather than
        // only raising sShouldCallVideoAvailable.
        controller.get().mIsCocosLoaded = true;
        step("VideoAds.show(example_zone)", () -> VideoAds.show("example_zone"));
        // The activity goes through stop and starts again, which is where
        // AdMobAppOpenManager.onActivityStarted shows a loaded app open ad.
        step("pause and resume: the app open ad shows", () -> controller.pause().stop().restart().resume());
        // Calls the activity's own method, so the forwarding in ExampleGameActivity is exercised.
        // Only the request code reaches AdsModule.
        step("onActivityResult(562)", () -> controller.get().onActivityResult(AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE, 0, null));
        print("onBackPressed handled by ads = " + mAdsModule.onBackPressed());
        step("destroy", () -> controller.pause().stop().destroy());
    }

    private void step(String call, Runnable theCall) {
        print(call);
        // The recorded calls are cleared first, so each printed list holds only what this one call
        // caused.
        ShadowAdsCppManager.CALLS.clear();
        theCall.run();
        // Advances the paused main looper by three seconds, which runs posted runnables and any
        // delayed ones due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("reached C++: " + ShadowAdsCppManager.CALLS);
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
