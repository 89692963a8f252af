package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Stand-in for the ironSource ad SDK: no ad network is reached here. After init with an app key,
 * an interstitial loads and shows, rewarded video is available and plays to its reward, and a
 * banner loads into its layout; before init, loads and shows fail with an IronSourceError.
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static boolean initialized;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Sets the user id. */
    public static void a(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    /** Initialises the SDK for the app key and the ad units. */
    public static void a(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = appKey != null && !appKey.isEmpty();
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits) + ": " + initialized);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial. */
    public static void g() {
        interstitialReady = initialized;
        if (initialized) {
            interstitialListener.onInterstitialAdReady();
        } else {
            interstitialListener.onInterstitialAdLoadFailed(notInitialized());
        }
    }

    /** Whether an interstitial is ready. */
    public static boolean i() {
        return interstitialReady;
    }

    /** Shows the loaded interstitial, which is used up by it. */
    public static void h() {
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError(509, "no interstitial loaded"));
            return;
        }
        interstitialReady = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Whether rewarded video is available. */
    public static boolean e() {
        return initialized;
    }

    /** Shows rewarded video, which plays to its end. */
    public static void d() {
        RewardedVideoListener listener = rewardedVideoListener;
        if (!initialized) {
            listener.onRewardedVideoAdShowFailed(notInitialized());
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement());
        listener.onRewardedVideoAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (banner.listener == null) {
            return;
        }
        if (initialized) {
            banner.listener.onBannerAdLoaded();
        } else {
            banner.listener.onBannerAdLoadFailed(notInitialized());
        }
    }

    /** Destroys a banner: it reports nothing more. */
    public static void b(IronSourceBannerLayout banner) {
        banner.setBannerListener(null);
    }

    /** The activity resumed. */
    public static void a(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    /** The activity paused. */
    public static void b(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    private static IronSourceError notInitialized() {
        return new IronSourceError(508, "not initialized");
    }
}
