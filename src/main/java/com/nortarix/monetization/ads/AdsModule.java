/*
 * Runs the ads layer for one game Activity: it selects mediated banner and interstitial objects,
 * loads them, shows them on request, and forwards Activity lifecycle events to them. The
 * constructor stores the Activity and bridge in static fields, starts a memory monitor that gates
 * rewarded video every 5 seconds, starts mediation setup and sends a consent request.
 * initializeAds starts the ads SDK, and its completion callback runs createAds and then
 * loadAllAds; that order matters because loading uses the objects that creation builds. Show
 * requests pass through canShowAnyInterstitialAd and one of three handlers. When nothing is shown,
 * dismissAndCallback still removes the pre-interstitial layer and sends the finished callback to
 * the native side.
 */
package com.nortarix.monetization.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Silences lint's check for log tags longer than 23 characters, since several tags passed to the
 * logger here are longer than that.
 */
@SuppressLint("LongLogTag")

public class AdsModule {
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";
    /**
     * Set to true when non-personalized ads are chosen and removed when they are not, both in
     * setUseNonPersonalizedAds.
     */
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    /**
     * Written by the consent callback while the native side is not yet loaded, and by
     * setLocationToEEA every time it runs.
     */
    public final static String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    /**
     * A stored true means the user is on non-personalized ads. The two getters turn this key into
     * 1, 0 or -1, with -1 when the key is missing.
     */
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";
    /**
     * This code and the one below are the request codes onActivityResult reacts to by sending the
     * ad-finished callback.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final long DELAY_MILLIS_ON_LOAD_FAIL = 20000;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    /**
     * Static so the static nested memory monitor and the static methods can reach it. Each new
     * AdsModule overwrites it.
     */
    public static Activity _activity;
    /**
     * Source of SharedPreferences and of the isCocosLoaded check; several static methods
     * dereference it, so the constructor must have run first.
     */
    public static BridgeInterfaceHeader sBridge;
    public static boolean sIsCocosLoaded;
    public static boolean sIsPremium;
    /**
     * Rewritten by the memory monitor on every check, so any value set elsewhere lasts only until
     * the next 5-second tick.
     */
    public static boolean CAN_SHOW_VIDEO_ADS = true;
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one. At this value any
     * positive amount of free memory passes the check.
     */
    public static float THRESH_HOLD = Float.MIN_VALUE;
    /**
     * Created lazily by getNetWorkStateBoolean. It reads false until onNetWorkConnected is first
     * called.
     */
    private static AtomicBoolean mHasInternetConnection;
    private static Date mTimeInLastInterstitial;
    private static boolean mHasShownOnSessionStart;
    public static ViewGroup sActivityContentView;
    public static boolean sBannerMarginsON;
    public static boolean sShouldCallVideoAvailable;
    public final static long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000;
    /**
     * Holds a fixed string from the constructor until getUnityAdsVersion replaces it with the
     * value the SDK reports.
     */
    private static String sUnityAdsVersion;
    /**
     * A SoftReference may be cleared by the garbage collector under memory pressure. Every use
     * calls get() and skips the consent SDK call when the result is null.
     */
    private static SoftReference<ConsentInformation> consentInformation;
    /**
     * Built by createRewardedVideo. That runs before the premium check in createAds, so premium
     * users get this object as well.
     */
    public VideoAds mVideoAds = null;
    /**
     * Stays null unless the device runs API 29 or higher, the remote flag is on and the user is
     * not premium. onResume relies on the null to choose its path.
     */
    private AdMobAppOpenManager mAdsOpenManager;
    private boolean mPopUpIsShowing;
    private boolean mIsLocationSaved = false;
    /**
     * Starts as true and changes only when the consent SDK reports a successful update.
     */
    private boolean isRequestLocationInEAAOrUnknown = true;
    private MediationSelector mMediationSelector;

    /**
     * The main interstitial. The show, fill, expiry and pre-layer logic all work on this one.
     */
    private InterstitialInterface mSelectedInterstitial;
    /**
     * This field and the two below are checked only during teardown, where each is destroyed if it
     * is non-null.
     */
    private InterstitialInterface mAdMobInterstitial;
    private InterstitialInterface mIronSourceInterstitial;
    private InterstitialInterface mMopUbInterstitial;

    /**
     * The banner that show, refresh, height and lifecycle calls act on. destroyBanner sets it back
     * to null.
     */
    private BannerInterface mSelectedBanner;
    private BannerInterface mAdMobBanner;
    private BannerInterface mIronSourceBanner;


    /**
     * Read through isMaxMediation. While it is false, banners and interstitials are fetched from
     * the mediation selector. While it is true, the selected fields are reused without being
     * fetched.
     */
    private boolean misMaxMediation;
    /**
     * Created only when the remote exit flag is on, with its own ad unit resource.
     */
    private InterstitialInterface mInterExit;
    /**
     * Created only when the remote start flag is on, and marked static so it can be told apart
     * from the main interstitial.
     */
    private InterstitialInterface mInterStatic;

    /**
     * Built lazily by getPreInterstitialPreLayer so that the show and dismiss paths share one
     * instance.
     */
    private InterstitialPreLayer mPreInterstitialLayer;
    private Object LOCK_ADS_AI = new Object();
    private Object LOCK_DESTROY = new Object();
    /**
     * Set to true on each resume. onDestroy swaps it back to false, so teardown runs at most once
     * per resume.
     */
    private AtomicBoolean mActivityIsLive = new AtomicBoolean(false);
    /**
     * compareAndSet on this flag makes createAds run its body only once per module, even when
     * called from several threads.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    /**
     * Time of the most recent pause; showInactiveInter measures how long the app was away from it.
     */
    private Date mTimeThatGoOnPause = null;
    /**
     * Guards the pre-layer dismissal and the ad-finished callback, which run as separate posted
     * tasks.
     */
    private final Object LOCK = new Object();
    private AvailableMemoryMonitor mAvailableMemMonitor;


    /**
     * The order of steps matters. The static Activity and bridge are set before
     * setNativeAdsEnabled reads preferences, and the consent reference is set before the consent
     * request reads it.
     */
    public AdsModule(Activity activity, ViewGroup activityContentView, BridgeInterfaceHeader bridge) {
        _activity = activity;
        mAvailableMemMonitor = new AvailableMemoryMonitor();
        // The first memory check runs 5 seconds after construction, and each check schedules the
        // next one. A Handler built with no arguments uses the current thread's Looper, so this
        // constructor needs a thread that has one.
        mAvailableMemMonitor.sendEmptyMessageDelayed(AvailableMemoryMonitor.CHECK_MEM, 5000);
        sBridge = bridge;
        sUnityAdsVersion = "3.0.0";

        // Has to come after sBridge is assigned, because it reads the bridge's preferences. If it
        // ran earlier it would fall back to the default value.
        setNativeAdsEnabled();

        sActivityContentView = activityContentView;
        mMediationSelector = new MediationSelector(this);
        mMediationSelector.startInitialization();

        // Only a soft reference is kept; consentRequestByGoogle and setLocationToEEA call get() on
        // it and do nothing with the SDK when it is empty.
        consentInformation = new SoftReference<>(ConsentInformation.getInstance(activity));

        handleRequestLocationInEuropeanEconomicAreaOrUnknown();
    }


    /**
     * Returns a constant true, so the outer guard in showInterstitialAd always passes.
     */
    private boolean shouldShowInterAfterOfferWall() {
        return true;
    }


    /**
     * Returns a constant false, so the inner guard in showInterstitialAd always passes on to the
     * three handlers.
     */
    private boolean shouldShowOfflineInterstitial() {
        return false;
    }


    /**
     * Reads the same remote flag as loadRewardedInterstitialIfNeeded, so creation and loading stay
     * paired as long as the flag does not change between the two calls.
     */
    private void createRewardedInterstitial() {
        if (RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill()) {
            Logger.logmsg("rewarded_interstitial", "Rewarded inter when no fill for rv is active in Firebase, Creating object");
            InterstitialInsteadVideoManager.createVideoInterstitial();
        } else {
            Logger.logmsg("rewarded_interstitial", "Rewarded inter when no fill for rv is not active in Firebase");
        }

    }

    private void createInterstitialAds() {
        // create inter for in session
        createStaticInterstitial();
        // This one is posted to the UI thread, so mSelectedInterstitial may still be null after
        // createInterstitialAds returns when it is called off the UI thread.
        createInterstitial();
        createInterOnExit();
    }

    /**
     * The null check keeps a single exit interstitial even if this runs more than once.
     */
    private void createInterOnExit() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a call to create interstitial on exit");
        boolean fireBaseInterExitFlag = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        Logger.logmsg(Logger.INTER_EXIT, "Interstitial on exit active in FireBase = [%b]", fireBaseInterExitFlag);
        if (fireBaseInterExitFlag) {
            if (mInterExit == null) {
                mInterExit = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                // Uses the dedicated exit ad unit resource; the static interstitial calls create()
                // without an id.
                mInterExit.create(R.string.admob_interstitial_exit_id);
                // The listener captures this exact object, so its callbacks can tell the exit ad
                // apart by reference comparison.
                mInterExit.setListener(getInterstitialListener(mInterExit));
                Logger.logmsg(Logger.INTER_EXIT, "Creating interstitial on exit with ad unit id [%s]",
                        _activity.getString(R.string.admob_interstitial_exit_id));
            }
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Not creating interstitial on exit");
        }
    }


    /**
     * Each ad gets its own listener that captures the ad. Status strings that contain "Loaded"
     * stamp the ad's load time, and isExpired on resume later relies on that time.
     */
    private InterstitialListenerInterface getInterstitialListener(final InterstitialInterface interstitialInterface) {
        return new InterstitialListenerInterface() {
            @Override
            public void msg(String msg) {
                if (msg.contains("Loaded")) {
                    // save which time we got the load success callback so that on resume we
                    // can decide if the ad is expired or not.
                    interstitialInterface.setLoadTime(System.currentTimeMillis());
                    Logger.logmsg("nortarix_ad_cons", "Interstitial %s was loaded",
                            interstitialInterface.getClass().getSimpleName());
                }
                // The check compares references, so it matches only the object stored in
                // mInterExit and not another instance of the same class.
                if (interstitialInterface == mInterExit) {
                    if (msg.contains("Loaded")) {
                        Logger.logmsg(Logger.INTER_EXIT, "Inter exit loaded");
                    }
                }
                Logger.logmsg("IlyonQaLogs>>>>", msg);
            }

            @Override
            public void callbackAndDismiss() {
                // Lets the ad signal that it has closed or was skipped, which dismisses the
                // pre-layer and sends the finished callback on to the native side.
                dismissAndCallback();
            }

            @Override
            public void adOpened() {
                // The pre-layer always gets the main selected interstitial, whichever ad this
                // listener belongs to.
                getPreInterstitialPreLayer().showPreInterstitial(sActivityContentView, mSelectedInterstitial);
            }

            @Override
            public void onAdFailedToLoad(String theError, Mediators theSelectedMediator) {
                if (interstitialInterface == mInterExit) {
                    Logger.logmsg(Logger.INTER_EXIT, "Inter exit failed to load");
                }
            }

            @Override
            public void adClicked() {
                // Taps on any interstitial that uses this listener are reported as the same
                // analytics event.
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }

        };
    }

    private InterstitialPreLayer getPreInterstitialPreLayer() {
        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }

        return mPreInterstitialLayer;
    }

    @Keep
    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    /**
     * Before a banner exists, this returns the smart-banner height in pixels for the Activity, so
     * the layout can reserve space in advance.
     */
    public int getBannerHeight() {
        if (mSelectedBanner == null) {
            return AdSize.SMART_BANNER.getHeightInPixels(_activity);
        }
        return mSelectedBanner.getHeight();
    }

    public boolean isBannerAdLoaded() {
        return mSelectedBanner != null && mSelectedBanner.isLoaded();
    }

    public boolean isMaxMediation() {
        return misMaxMediation;
    }

    /**
     * Rewarded video is created before the premium check, so premium users still get it. The other
     * ad types are skipped for them. Because of the flag, later calls do nothing, even if premium
     * status has changed since.
     */
    public void createAds() {
        if (mHasCreatedAds.compareAndSet(false, true)) {
            createRewardedVideo();
            if (sIsPremium) {
                return;
            }
            Logger.logmsg("AdMobAds", "Creating ads");
            // Passes this module to the app-open manager.
            createAppOpenAdIfNeeded(this);
            createRewardedInterstitial();
            createInterstitialAds();
            createBanner();
            createMiscAds();
        }

    }

    /**
     * The null check lets this run from createAds and also on its own without building a second
     * VideoAds.
     */
    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos", "Creating rv object");
        if (mVideoAds == null) {
            mVideoAds = new VideoAds(mMediationSelector, isMaxMediation());
        }
    }

    private void createMiscAds() {
    }

    /**
     * Three conditions must all hold for an app-open ad to be created: API 29 or higher, the
     * remote flag is on, and the user is not premium. Otherwise mAdsOpenManager stays null.
     */
    private void createAppOpenAdIfNeeded(AdsModule theModule) {
        RemoteConfigManger remoteConfigManger = RemoteConfigManger.getInstance();
        boolean fireBaseSaysCreateAppOpen = remoteConfigManger.isAppOpenIsActiveOnRemote();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logmsg("nortarix_app_open_ad", "Android version is equal or above 10. App open is supported");
            if (fireBaseSaysCreateAppOpen) {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", fireBaseSaysCreateAppOpen);
                if (sIsPremium) {
                    Logger.logmsg("nortarix_app_open_ad", "User is premium. not creating add");
                } else {
                    Logger.logmsg("nortarix_app_open_ad", "User is not premium. creating ad and");
                    mAdsOpenManager = new AdMobAppOpenManager(_activity, theModule);
                }
            } else {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", fireBaseSaysCreateAppOpen);
            }
        } else {
            Logger.logmsg("nortarix_app_open_ad", "Android version is below 10. App open is not supported");
        }
    }

    public InterstitialInterface getInterOnExit() {
        return mInterExit;
    }

    /**
     * On the non-Max path the banner is fetched once, and getBanner may return null, which leaves
     * the field empty. The Max path calls create on the field as it already is.
     */
    private void createBanner() {
        if (!isMaxMediation()) {
            if (mSelectedBanner == null) {
                mSelectedBanner = mMediationSelector.getBanner(MediationSelector.BannerMediator);
                if (mSelectedBanner != null) {
                    mSelectedBanner.create();
                }
            }
        } else {
            mSelectedBanner.create();
        }
    }


    private void createStaticInterstitial() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");
        boolean isInterstitialOnStartActive = RemoteConfigManger.getInstance().isInterstitialOnStartActive();
        if (isInterstitialOnStartActive) {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");
            if (mInterStatic == null) {
                // Uses the same mediator constant as the main interstitial. setIsStatic(true) is
                // what marks this one as the start-of-session ad.
                mInterStatic = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                mInterStatic.create();
                mInterStatic.setListener(getInterstitialListener(mInterStatic));
                mInterStatic.setIsStatic(true);
            }
        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");
        }

    }

    private void createInterstitial() {
        Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial start");
        // runOnUiThread runs the task right away on the UI thread and posts it from other threads.
        // The selected interstitial is set up inside the task.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!isMaxMediation()) {
                    mSelectedInterstitial = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                }
                mSelectedInterstitial.create();
                mSelectedInterstitial.setListener(getInterstitialListener(mSelectedInterstitial));

                Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial method when no waterfall. Selected interstitial is [%s]", mSelectedInterstitial.getClass().getSimpleName());
            }
        });

    }

    @Keep
    public InterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    /**
     * Reports only whether createAds has started, not whether any ad has loaded.
     */
    @Keep
    public boolean getAdsInititlized() {
        return mHasCreatedAds.get();
    }

    /**
     * Only the non-Max path starts the SDK here. Mediator priority is set before initialization,
     * and createAds then loadAllAds run in the completion callback, which gives loadAllAds the
     * objects it needs. theUserId is not read.
     */
    @Keep
    public void initializeAds(String theUserId) {
        if (!isMaxMediation()) {
            mMediationSelector.setMediatorPriority();
            Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization");
            MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Logger.logmsg("nortarix_admob_init", "initializeAds ADMOB completed");
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    if (!statusMap.isEmpty()) {
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            // A null adapter status is logged as "Unknown" for each of its fields,
                            // so one bad adapter entry does not stop the logging loop.
                            Logger.logmsg("nortarix_admob_init", "Adapter name: [%s], Description: [%s], Latency: [%s], Initialization state: [%s]",
                                    getAdNetworkNameFromAdapterClass(adapterClass), status != null ? status.getDescription() : "Unknown", status != null ? status.getLatency() : "Unknown", status != null ? status.getInitializationState().name() : "Unknown");
                        }

                    }
                    createAds();
                    loadAllAds();
                }
            });
        }
    }

    /**
     * Strips "Mediation" and "Adapter" everywhere in the string, then keeps the last dotted part.
     * For example "com.example.ads.FooMediationAdapter" becomes "Foo". An input of only dots gives
     * an empty split, which returns "COULD NOT RESOLVE".
     */
    private String getAdNetworkNameFromAdapterClass(String adapterClassName) {
        if (TextUtils.isEmpty(adapterClassName)) {
            return "COULD NOT RESOLVE";
        }
        // The replacement is case-sensitive, so a lowercase "mediation" in a package path stays,
        // which does not matter because only the last part is kept.
        adapterClassName = adapterClassName.replace("Mediation", "");
        adapterClassName = adapterClassName.replace("Adapter", "");
        String[] split = adapterClassName.split("[.]");
        if (split == null) {
            return "COULD NOT RESOLVE";
        }
        if (split.length == 0) {
            return "COULD NOT RESOLVE";
        }
        return split[split.length - 1];
    }

    @Keep
    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : AdsModule");
        // The GDPR handling itself is left to the mediation selector.
        mMediationSelector.handleGDPR();
    }

    @Keep

    public void showBanner() {
        if (isMaxMediation()) {
            if (mSelectedBanner == null) {
                mSelectedBanner.create();
            }
            mSelectedBanner.show();
        } else {
            if (mSelectedBanner == null) {
                // in rare cases banner is not yet created and we request to show it. meaning that
                // someone wants to show before init was completed in time, create it.
                createBanner();
            }
            // createBanner can still leave the field null when the selector has no banner to
            // offer, so this check stays.
            if (mSelectedBanner != null) {
                mSelectedBanner.show();
            }
        }

    }

    /**
     * Each field is removed on its own, and mSelectedBanner may be the same object as one of the
     * other two.
     */
    @Keep
    public void removeBanner() {
        if (mAdMobBanner != null) {
            mAdMobBanner.remove(_activity);
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.remove(_activity);
        }
        if (mSelectedBanner != null) {
            mSelectedBanner.remove(_activity);
        }

    }

    /**
     * The flag is static, so it applies to every AdsModule. createAds, loadAllAds,
     * canShowAnyInterstitialAd and onResume all read it at the time they run.
     */
    public void setIsPremium(boolean isPremium) {
        sIsPremium = isPremium;

    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    @Keep

    public void setIsCocosLoaded(boolean isCocosLoaded) {
        sIsCocosLoaded = isCocosLoaded;
    }

    public void refreshBanner() {
        if (mSelectedBanner != null) {
            mSelectedBanner.refresh();
        }
    }

    @Keep

    public void showInterstitialAd(boolean isStatic) {
        // this is not an exit interstitial
        showInterstitialAd(false, isStatic);
    }

    /**
     * When the static flag is true, the static handler wins even if isExit is also true. If the
     * show checks fail, the finished callback is sent instead, so the native side is not left
     * waiting.
     */
    @Keep
    public void showInterstitialAd(boolean isExit, boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStatic, isExit);
        if (!canShowAnyInterstitialAd()) {
            dismissAndCallback();
            return;
        }


        // don't show regular inter after offer wall
        if (shouldShowInterAfterOfferWall()) {
            if (!needToShowNativeInterstitial()) {
                if (!shouldShowOfflineInterstitial()) {
                    if (isStatic) {
                        handleShowInterstitialStatic();
                    } else if (isExit) {
                        handleShowInterstitialExit();
                    } else {
                        handleShowInterstitialMain();
                    }
                }
            }
        }

    }

    /**
     * Here the shown bookkeeping runs before show(), while the static and main handlers run it
     * after show().
     */
    private void handleShowInterstitialExit() {
        if (mInterExit != null) {
            Logger.logmsg(Logger.INTER_EXIT, "AdsModule calling exit interstitial to show itself");
            onInterstitialShown();
            mInterExit.show();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "AdsModule tried calling exit interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    private void handleShowInterstitialStatic() {
        if (mInterStatic != null) {
            Logger.logmsg(Logger.INTER_STATIC, "AdsModule calling static interstitial to show itself");
            mInterStatic.show();
            onInterstitialShown();
        } else {
            Logger.logmsg(Logger.INTER_STATIC, "AdsModule tried calling static interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    private void handleShowInterstitialMain() {
        if (mSelectedInterstitial != null) {
            Logger.logmsg("AdMobAds", "AdsModule calling interstitial to show itself");
            mSelectedInterstitial.show();
            onInterstitialShown();
        } else {
            Logger.logmsg("AdMobAds", "AdsModule tried calling interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    /**
     * Each interstitial message goes to every tag listed here, so one log line shows up under each
     * interstitial type's filter.
     */
    @NonNull
    private String[] getTagsForAllInters() {
        return new String[]{"AdMobAds", Logger.INTER_STATIC, Logger.INTER_EXIT, "MediatorIRSO", "nortarix_inter_on_start"};
    }

    // this method holds all the logic relating to if we can even show an interstitial, regardless of what type of inter it is.
    private boolean canShowAnyInterstitialAd() {
        // A null, finishing or destroyed Activity blocks every show first. After that, a premium
        // user or an open cross-promotion blocks it as well.
        if (_activity != null && !_activity.isFinishing() && !_activity.isDestroyed()) {
            if (sIsPremium) {
                Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
                return false;
            }

            if (CrossPromotion.isCPOpened) {
                Logger.logmsg(getTagsForAllInters(), "Cp is opened aborting interstitial show");
                return false;
            }
        } else {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }
        return true;
    }

    /**
     * Returns a constant false, so showInterstitialAd never takes a native-ad path.
     */
    private boolean needToShowNativeInterstitial() {
        return false;
    }

    private void showNativeAdForInterstitial() {

    }

    @Keep
    public boolean hasFillForInter() {
        return mSelectedInterstitial != null && mSelectedInterstitial.isLoaded();
    }

    @Keep
    public boolean shouldBanCpOnSessionStart() {
        return false;
    }

    @Keep
    public void showNativeAdOnSessionStart() {

    }

    /**
     * Records the pause time first, which the inactive-interstitial check on the next resume
     * depends on. It then forwards the pause to IronSource, to each existing banner and to
     * rewarded video.
     */
    public void onPause(Activity act) {
        IronSource.onPause(act);
        mTimeThatGoOnPause = new Date();
        if (mSelectedBanner != null) {
            mSelectedBanner.onPause(act);
        }
        if (mAdMobBanner != null) {
            mAdMobBanner.onPause(act);
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onPause(act);
        }

        if (mVideoAds != null) {
            mVideoAds.onPause(act);
        }
    }

    public void onStop(Activity act) {

    }

    /**
     * Marks the Activity live before anything else, so a later onDestroy can run its teardown.
     */
    public void onResume(Activity act) {
        mActivityIsLive.set(true);
        IronSource.onResume(act);
        boolean selectedExpired = mSelectedInterstitial != null && mSelectedInterstitial.isExpired();
        Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]",
                mSelectedInterstitial != null ? mSelectedInterstitial.getClass().getSimpleName() : "null", selectedExpired);
        // The reload helper also needs the remote expiration flag and a loaded ad. An expired ad
        // that is not loaded is not reloaded here.
        if (selectedExpired) {
            loadInterstitialIfExpiredOrNotLoaded();
        }

        // Below API 29 no app-open manager exists, so the inactive interstitial decides alone. On
        // API 29 and higher it is tried only when a manager exists, has no ad ready and the user
        // is not premium. With a null manager nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            showInactiveInterOnResume(act);
        } else {
            if (mAdsOpenManager != null) {
                // if app open is not available and we are not premium check for inactive inter
                if (!mAdsOpenManager.isAdAvailable() && !sIsPremium) {
                    showInactiveInterOnResume(_activity);
                }
            }
        }

        if (mSelectedBanner != null) {
            mSelectedBanner.onResume(act);
        }
        if (mAdMobBanner != null) {
            mAdMobBanner.onResume(act);
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onResume(act);
        }

        if (mVideoAds != null) {
            mVideoAds.onResume(act);
        }
    }

    /**
     * Teardown runs only if onResume has run since the last destroy. It stops the memory monitor's
     * repeating messages so no check runs after the Activity is gone.
     */
    public void onDestroy(Activity activity) {
        if (mActivityIsLive.compareAndSet(true, false)) {
            String[] theTags = {"offline_ads", "activity_life_cycle"};
            Logger.logmsg(AdsModule.class, theTags, "AdsModule OnDestroy");
            destroyBanner(activity);
            destroyInterstitial(activity);
            mAvailableMemMonitor.removeMessages(AvailableMemoryMonitor.CHECK_MEM);
            if (mVideoAds != null) {
                mVideoAds.onDestroy(activity);
            }
        }
    }

    /**
     * A NullPointerException from any destroy() ends the sequence and is dropped, so the objects
     * after it are not destroyed.
     */
    private void destroyInterstitial(Activity activity) {
        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.destroy();
            }
            if (mIronSourceInterstitial != null) {
                mIronSourceInterstitial.destroy();
            }
            if (mMopUbInterstitial != null) {
                mMopUbInterstitial.destroy();
            }
            if (mAdMobInterstitial != null) {
                mAdMobInterstitial.destroy();
            }
        } catch (NullPointerException ignored) {
        }

    }

    /**
     * Clearing happens on the UI thread, and the fields are set to null so that refresh and
     * lifecycle calls skip them afterwards. The catch covers only the dispatch, not the work
     * inside the posted task.
     */
    private void destroyBanner(Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdMobBanner != null) {
                        mAdMobBanner.destroy(activity);
                        mAdMobBanner = null;
                    }
                    if (mIronSourceBanner != null) {
                        mIronSourceBanner.destroy(activity);
                        mIronSourceBanner = null;
                    }
                    if (mSelectedBanner != null) {
                        mSelectedBanner.destroy(activity);
                        mSelectedBanner = null;
                    }
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public void onRestart() {
    }

    /**
     * mVideoAds is used without a null check, so createAds or createRewardedVideo must run first.
     * Premium users load only rewarded video.
     */
    @Keep
    public void loadAllAds() {
        mVideoAds.load();
        if (sIsPremium) {
            return;
        }
        loadRewardedInterstitialIfNeeded();
        // While magic-time loading is active remotely, the main interstitial is not loaded here
        // and is left to whatever handles that mode.
        if (!RemoteConfigManger.getInstance().isLoadingInterOnMagicTimeActive()) {
            loadInterstitialAd();
        }
        loadInterstitialOnExitIfNeeded();
        loadStaticInterstitialIfNeeded();
        loadAppOpenAd();
    }

    /**
     * Fetches an app open ad if the app open manager was created.
     */
    private void loadAppOpenAd() {
        if (mAdsOpenManager != null) {
            mAdsOpenManager.fetchAd();
        }
    }


    private void loadInterstitialOnExitIfNeeded() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a msg to Load inter exit");
        boolean fireBaseInterExitFlag = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        if (fireBaseInterExitFlag) {
            Logger.logmsg(Logger.INTER_EXIT, "Inter on exit is active in FB");
            Logger.logmsg(Logger.INTER_EXIT, "Loading inter exit with ad unit id [%s]",
                    _activity.getString(R.string.admob_interstitial_exit_id));
            // Depends on createInterOnExit having run with the same flag value; the flag check is
            // the only guard before this call.
            mInterExit.load();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to load inter exit but firebase value is false");
        }

    }

    /**
     * Reloads only when all of these hold: the remote expiration flag is on, the ad exists, it is
     * loaded and it is expired.
     */
    private void loadInterstitialIfExpiredOrNotLoaded() {
        boolean isExpiredActivateOnFb = RemoteConfigManger.getInstance().isExpirationForInterstitialsActive();
        if (isExpiredActivateOnFb) {
            if (mSelectedInterstitial != null) {
                boolean isExpired = mSelectedInterstitial.isExpired();
                Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]",
                        mSelectedInterstitial.getClass().getSimpleName(), isExpired);
            } else {
                Logger.logmsg("nortarix_ad_cons", "Interstitial is null");
            }

            if (mSelectedInterstitial != null &&
                    mSelectedInterstitial.isLoaded()
                    && mSelectedInterstitial.isExpired()) {
                Logger.logmsg("nortarix_ad_cons", "Loading interstitial [%s] isExpired=[%b] isLoaded=[%b]",
                        mSelectedInterstitial.getClass().getSimpleName(), mSelectedInterstitial.isExpired(), mSelectedInterstitial.isLoaded());
                mSelectedInterstitial.load();
            }
        }


    }

    private void loadStaticInterstitialIfNeeded() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a msg to Load static inter");
        // Reads a different remote getter from the one createStaticInterstitial uses, so the null
        // check below covers the case where the two values differ.
        boolean fireBaseStaticFlag = RemoteConfigManger.getInstance().shouldShowStaticInterstitial();
        if (fireBaseStaticFlag) {
            Logger.logmsg(Logger.INTER_STATIC, "Static inter is active in FireBase");
            Logger.logmsg(Logger.INTER_STATIC, "Loading static inter");
            if (mInterStatic != null) {
                mInterStatic.load();
            } else {
                Logger.logmsg(Logger.INTER_STATIC, "Can not load static inter. Object is null");
            }
        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Want to load static inter but firebase value is false");
        }
    }

    /**
     * Any exception from load is logged and dropped, and IllegalStateException gets its own
     * message.
     */
    public void loadInterstitialAd() {
        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.load();
            }
        } catch (IllegalStateException theE) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 1");
        } catch (Exception theE) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 2");
        }

    }

    private void initNativeAds() {

    }

    private void createNativeAds() {

    }

    /**
     * Waits 200 ms on a Handler tied to the calling thread's Looper before checking the cool-down.
     * The activity argument is passed along but is not read.
     */
    private void showInactiveInterOnResume(final Activity activity) {
        boolean shouldShow = RemoteConfigManger.getInstance().isInactiveInterstitialEnabled();
        if (shouldShow) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter(activity);
                }
            }, 200);
        }

    }

    /**
     * Nothing happens before the first pause. The absence time is truncated to whole seconds, so
     * with a 60-second cool-down a 60.9 s pause counts as 60 and does not show, while 61 s does
     * show the main interstitial.
     */
    private void showInactiveInter(Activity activity) {
        if (mTimeThatGoOnPause != null) {
            Date theDateNow = new Date();
            long diff = theDateNow.getTime() - mTimeThatGoOnPause.getTime();
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            RemoteConfigManger theFireBaseHandler = RemoteConfigManger.getInstance();
            // if the app was paused longer than the inactive cool down
            if (diffSeconds > theFireBaseHandler.getInactiveInterstitialCoolDown()) {
                // show the inter
                showInterstitialAd(false);
            } else {
                Logger.logmsg("inactive ad", "inactive time limit didn't pass");
            }
        }
    }


    @Keep
    public void showExitFullScreenAdPopup(boolean isInAppMenu) {
        boolean fireBaseInterExitFlag = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        if (fireBaseInterExitFlag) {
            Logger.logmsg(Logger.INTER_EXIT, "Java wants to show exit on inter. Firebase value is true.");
            // isInAppMenu goes on as the static flag, so in the menu the static interstitial
            // shows, else the exit one. With the remote flag off the finished callback is sent
            // instead.
            showInterstitialAd(true, isInAppMenu);
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to show inter on exit but firebase value os false");
            dismissAndCallback();
        }
    }

    /**
     * Stores the show time and tells cross-promotion that a full-screen ad opened.
     */
    private void onInterstitialShown() {
        mTimeInLastInterstitial = new Date();
        CrossPromotion.nativeOpened();
    }

    private void launchNatuveAdActivity(int requestCode) {

    }


    /**
     * Both branches only log and start the load; creation happened earlier in
     * createRewardedInterstitial under the same flag.
     */
    private void loadRewardedInterstitialIfNeeded() {
        boolean shouldUseInterstitialInsteadOfRvWhenNoFill = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
        Logger.logmsg(InterstitialInsteadVideoManager.class, InterstitialInsteadVideoManager.getLogTagsList(), "Is inter instead rv from Remote Config = [%b]",
                shouldUseInterstitialInsteadOfRvWhenNoFill);
        if (shouldUseInterstitialInsteadOfRvWhenNoFill) {
            InterstitialInsteadVideoManager.loadVideoInterstitial();
        } else {
            Logger.logmsg(InterstitialInsteadVideoManager.class, InterstitialInsteadVideoManager.getLogTagsList(), "Not loading rewarded interstitial");
        }

    }

    @Keep
    public static boolean hasVideoAd() {
        return VideoAds.canShow();
    }

    /**
     * Returns false until the first onNetWorkConnected call, because the AtomicBoolean starts as
     * false.
     */
    @Keep
    public static boolean hasInternet() {
        return getNetWorkStateBoolean().get();
    }

    /**
     * Lazy creation, so either network callback or hasInternet may be the first to make the
     * holder.
     */
    private static AtomicBoolean getNetWorkStateBoolean() {
        if (mHasInternetConnection == null) {
            mHasInternetConnection = new AtomicBoolean();
        }
        return mHasInternetConnection;
    }

    @Keep
    public static void onNetWorkConnected() {
        getNetWorkStateBoolean().set(true);
    }

    @Keep
    public static void onNetWorkDisconnected() {
        getNetWorkStateBoolean().set(false);
    }

    @Keep
    public static String getUnityAdsVersion() {
        // The version string is fetched from the SDK on every call and cached in the static field.
        sUnityAdsVersion = UnityAds.getVersion();
        return sUnityAdsVersion;
    }

    public void cppCalledMoreGamesInter() {
        // when we show on Java we always show Interstitial_Main
        showInterstitialAd(false);

    }

    /**
     * Periodically checks the available memory and updates whether video ads can be shown.
     */
    static class AvailableMemoryMonitor extends android.os.Handler {
        /**
         * The only message code the monitor handles; onDestroy removes pending messages with this
         * code.
         */
        public static final int CHECK_MEM = 1;
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == CHECK_MEM) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    ActivityManager activityManager = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.getMemoryInfo(mi);
                    float availableMemoryInMB = mi.availMem / 1048576F;
                    CAN_SHOW_VIDEO_ADS = availableMemoryInMB > THRESH_HOLD;
                    try {
                        // The inner try keeps a failure in the bridge or the callback from
                        // skipping the rescheduling below. The native side hears the value only
                        // once the bridge reports it as loaded.
                        if (sBridge.isCocosLoaded()) {
                            VideoAds.callBackIsMemoryAvailable(CAN_SHOW_VIDEO_ADS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.logmsg(Logger.MEMORY_USAGE, "Available memory is [%.2f]. Setting can show video to [%b]", availableMemoryInMB, CAN_SHOW_VIDEO_ADS);
                    sendEmptyMessageDelayed(CHECK_MEM, 5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The getBoolean default is never used, because the key was checked first. A stored true
     * (non-personalized) gives 0 and false gives 1; getUserUseNonPersonalizedAds gives the
     * inverse.
     */
    @Keep
    public int getUserUsePersonalizedAds() {
        SharedPreferences theSharedPrefJava = sBridge.getSharedPreferncesInstance();
        // if 1 user is using personalized ads. if 0 they are using npa. if -1 we don't know
        // what the user chose.
        if (theSharedPrefJava.contains(KEY_NON_PERSONOLIZED_ADS)) {
            boolean isUsingNpa = theSharedPrefJava.getBoolean(KEY_NON_PERSONOLIZED_ADS, true);
            return isUsingNpa ? 0 : 1;
        } else {
            return -1;
        }
    }

    @Keep
    public int getUserUseNonPersonalizedAds() {
        SharedPreferences theSharedPrefJava = sBridge.getSharedPreferncesInstance();
        // if 1 user is user to use npa. if 0 they are using personalized. if -1 we don't know
        // what the user chose.
        if (theSharedPrefJava.contains(KEY_NON_PERSONOLIZED_ADS)) {
            boolean isUsingNpa = theSharedPrefJava.getBoolean(KEY_NON_PERSONOLIZED_ADS, true);
            return isUsingNpa ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * utility function to set the child directed treatment tag of the ads sdk
     */
    private void setSdkToTagForChildren(boolean isTAG) {
        // Starts from the current request configuration, so settings made elsewhere are kept and
        // only the child-directed tag changes.
        RequestConfiguration.Builder configurationBuilder =
                MobileAds.getRequestConfiguration().toBuilder();

        configurationBuilder.setTagForChildDirectedTreatment(
                isTAG ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);

        MobileAds.setRequestConfiguration(configurationBuilder.build());
    }

    @Keep
    public void setUseNonPersonalizedAds(boolean theIsCppSaysToDo) {
        // The consent SDK is updated only if its soft reference still holds an object; the
        // preference is written either way.
        ConsentInformation theConsentObject = consentInformation.get();
        if (theConsentObject != null) {
            theConsentObject.setConsentStatus(theIsCppSaysToDo ?
                    ConsentStatus.NON_PERSONALIZED :
                    ConsentStatus.PERSONALIZED);
        }

        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", theIsCppSaysToDo);
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_NON_PERSONOLIZED_ADS, theIsCppSaysToDo).apply();
        // Choosing non-personalized ads also tags requests as child-directed. Choosing
        // personalized ads removes the stored tag but does not reset the SDK's tag.
        if (theIsCppSaysToDo) {
            sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true).apply();
            setSdkToTagForChildren(true);
        } else {
            sBridge.getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
        }
    }

    @Keep
    public void consentRequestByGoogle() {
        // A one-element array lets the anonymous listener read the start time that is set just
        // before the request.
        final long[] timeStampForRequest = new long[1];
        String theAppId = _activity.getString(R.string.admob_app_id);
        // extracts publisher id
        Pattern thePublisherIDPattern = Pattern.compile("pub.+(?=~)");
        Matcher m = thePublisherIDPattern.matcher(theAppId);
        String[] publisherIds;
        if (m.find()) {
            publisherIds = new String[]{m.group()};
        } else {
            publisherIds = new String[]{null};
        }
        ConsentInfoUpdateListener googleOnInfoUpdated = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(_activity).isRequestLocationInEeaOrUnknown();
                FirebaseAnalytics.getInstance(_activity).setUserProperty("isInEea", String.valueOf(isRequestLocationInEAAOrUnknown));
                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]",
                        String.valueOf(isRequestLocationInEAAOrUnknown));

                // Defaults to false here, unlike the getters above, so a missing key is reported
                // to analytics as not using non-personalized ads.
                boolean shouldUsenpa = sBridge.getSharedPreferncesInstance().
                        getBoolean(KEY_NON_PERSONOLIZED_ADS, false);

                FirebaseAnalytics.getInstance(_activity).setUserProperty("useNPA", String.valueOf(shouldUsenpa));
                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated setting firebase user property useNPA to [%s]",
                        String.valueOf(shouldUsenpa));
                // While the native side is not loaded, the result is kept in preferences and
                // marked as not saved. Once it is loaded, the value is pushed to the native side
                // only if no stored preference exists yet.
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                            System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                    sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown).apply();
                    mIsLocationSaved = false;
                } else {
                    mIsLocationSaved = true;
                    // maybe cocos saved earlier because preference already exits. check again
                    // and only log about us being in european economic area or not if preference
                    // already exists (and dont want to change it)
                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                                System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                        AdsCppManager.setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }


            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Logger.logmsg("new_gdpr consent", "onFailedToUpdateConsentInfo because [%s], unknown user location", errorDescription);
            }
        };

        Logger.logmsg("new_gdpr consent", "Requesting consent info update now");
        timeStampForRequest[0] = System.currentTimeMillis();
        // If the reference was cleared, no request is sent and neither listener method ever runs.
        ConsentInformation theConsentObject = consentInformation.get();
        if (theConsentObject != null) {
            theConsentObject.requestConsentInfoUpdate(publisherIds, googleOnInfoUpdated);
        }
    }

    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        consentRequestByGoogle();
    }

    @Keep
    public static void setLocationToEEA(boolean theIsInGeographyLocationForCocos) {
        String testDeviceId = AdsCppManager.getTestDeviceId();
        // If the soft reference was cleared, only the preferences and C++ below are updated.
        ConsentInformation theConsentObject = consentInformation.get();
        if (theConsentObject != null) {
            theConsentObject.addTestDevice(testDeviceId);
            if (theIsInGeographyLocationForCocos) {
                theConsentObject.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            } else {
                theConsentObject.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
            }
        }
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, theIsInGeographyLocationForCocos).apply();
        AdsCppManager.setUserInEea(theIsInGeographyLocationForCocos);
    }

    /**
     * Three cases: when the bridge or its preferences are missing, or the key is absent, the
     * default value is used; otherwise the remote config manager's stored preference value is
     * used, with the same default.
     */
    public void setNativeAdsEnabled() {
        if (sBridge != null && sBridge.getSharedPreferncesInstance() != null) {
            if (sBridge.getSharedPreferncesInstance().contains("use_native_ads")) {
                RemoteConfigManger theConfigManger = RemoteConfigManger.getInstance();
                AppConfig.ENABLE_NATIVE_ADS = theConfigManger.sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
            } else {
                AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
            }
        } else {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
        }
    }

    /**
     * The pre-layer is dismissed on the UI thread, and the finished callback is posted 200 ms
     * later on the content view. From the UI thread the dismissal therefore comes first. Without a
     * content view, or if posting throws, the callback fires at once on the calling thread.
     */
    private void dismissAndCallback() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    getPreInterstitialPreLayer().dismissPreInterstitial();
                }
            }
        });
        try {
            if (sActivityContentView != null) {
                sActivityContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            AdsCppManager.callBackAdFinished();
                        }
                    }
                }, 200);
            } else {
                AdsCppManager.callBackAdFinished();
            }
        } catch (Exception theE) {
            AdsCppManager.callBackAdFinished();
        }
    }


    public void onActivityResult(int requestCode) {
        // Only the two native ad request codes trigger the finished callback; any other code is
        // ignored.
        if (requestCode == ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE || requestCode == ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE) {
            AdsCppManager.callBackAdFinished();
        }
    }

    public boolean onBackPressed() {
        // Returns whatever the Chartboost SDK reports for the back press.
        return Chartboost.onBackPressed();
    }

    public void onCreate() {
    }

    public void onStart(Activity act) {
    }

    public enum SelectorAdType {
        Banner, Interstitial, RewardedVideo, None
    }

    /**
     * Passed to onAdFailedToLoad to say which mediator failed.
     */
    public enum Mediators {
        AdMob, MoPub, IronSource, Max, None
    }

    public enum InitializerAdType{
        Banner, Interstitial, RewardedVideo, Other
    }
}
