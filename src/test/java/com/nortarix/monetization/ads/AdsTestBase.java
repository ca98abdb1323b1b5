/*
 * Fakes a device under Robolectric and starts the example game's Game subclass, whose resources
 * answer the string ids in MALFORMED with an unusable value. Each test first has setUpDevice reset
 * the library's statics and the device, then saves remote values with remote, then calls
 * startGame. The helpers after that drive the paused main looper and read the recorded C++ calls
 * and log messages.
 */
package com.nortarix.monetization.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.example.ExampleGameActivity;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the example game as a device would: free memory, an ANDROID_ID, the game's saved remote
 * values in its preferences. The library's statics outlive a test, so each starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    protected Context mContext;
    protected SharedPreferences mPrefs;
    /** String resources that the game answers malformed, as a mistyped id would be. */
    protected static final Set<Integer> MALFORMED = new HashSet<>();
    protected ActivityController<Game> mController;
    protected Game mActivity;
    protected AdsModule mModule;

    /**
     * Runs before each test, because statics kept from an earlier test in the same process would
     * change what the next start does, such as premium blocking ads.
     */
    @Before
    public void setUpDevice() {
        ShadowAdsCppManager.CALLS.clear();
        MALFORMED.clear();
        AdsModule.sIsPremium = false;
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
        AdsModule.CAN_SHOW_VIDEO_ADS = true;
        CrossPromotion.isCPOpened = false;
        AdMobAppOpenManager.getIsShowingAd().set(false);
        // The child-directed tag lives in the process-wide MobileAds configuration and
        // setUseNonPersonalizedAds(true) sets it, so it is put back to unspecified.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED).build());
        mContext = RuntimeEnvironment.getApplication();
        // 512 MiB (536,870,912 bytes) free, enough for the memory check to allow videos.
        setFreeMemory(512L * 1024 * 1024);
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // The game's own preferences file, so values saved here are the ones the game reads.
        mPrefs = mContext.getSharedPreferences(ExampleGameActivity.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the memory the ActivityManager reports; the game's periodic memory check sees the
     * new value on its next run.
     */
    protected void setFreeMemory(long bytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = bytes;
        shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    /** Saves remote values as the game does, before the activity starts. */
    protected void remote(String key, Object value) {
        // Only Boolean and Integer are accepted: any other value fails the Integer cast with
        // ClassCastException.
        if (value instanceof Boolean) {
            mPrefs.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            mPrefs.edit().putInt(key, (Integer) value).apply();
        }
    }

    /** Creates, starts and resumes the game; its onCreate creates AdsModule and initializes ads. */
    protected void startGame() {
        startGame(false);
    }

    /** As startGame, with the game's Cocos engine already loaded or not, so that C++ is called at once. */
    protected void startGame(boolean cocosLoaded) {
        mController = Robolectric.buildActivity(Game.class);
        mActivity = mController.get();
        // Set between build and setup so that onCreate already sees it.
        mActivity.mIsCocosLoaded = cocosLoaded;
        // setup runs create, start, postCreate, resume and visible in order.
        mController.setup();
        mModule = mActivity.mAdsModule;
        // Runs what the start posted to the main looper, such as ad loads and their callbacks.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused looper's clock by millis and runs every task that falls due, which is
     * how tests pass the 5 s memory checks and the 20 s retries.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the live recorded list, so calling clear() on it empties the record.
     */
    protected static List<String> calls() {
        return ShadowAdsCppManager.CALLS;
    }

    /**
     * A new Resources wrapper is made on each getResources call; only getString(int) is
     * overridden, so other lookups return the real values.
     */
    public static class Game extends ExampleGameActivity {
        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return MALFORMED.contains(id) ? "malformed" : super.getString(id);
                }
            };
        }
    }

    /**
     * Messages of one tag in the order they were logged, without level or throwable.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
