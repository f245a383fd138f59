// Stand-in for the ironSource (LevelPlay) mediation SDK: init, lifecycle, interstitial, rewarded video and banner.
// Everything answers asynchronously on the main looper; loads fail until init was called.
// Interstitial show: opened, show succeeded, closed. Rewarded show: opened, rewarded, closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import java.util.Arrays;

public class IronSource {
    private static final String TAG = "IronSource";

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    /** App key given to init (null until init); read by tests. */
    public static String appKey;
    /** True between onPause and onResume; read by tests. */
    public static boolean paused;

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoBaseListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static IronSourceError notInitialized() {
        return new IronSourceError(508, "init() was not called");
    }

    public static void init(Context context, String key, InitializationListener listener, AD_UNIT... adUnits) {
        appKey = key;
        Log.d(TAG, "init " + key + " " + Arrays.toString(adUnits));
        post(() -> {
            if (listener != null) listener.onInitializationComplete();
            if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)
                    && !(rewardedListener instanceof LevelPlayRewardedVideoManualListener)) {
                loadRewardedVideo();
            }
        });
    }

    public static void onPause(Activity activity) {
        paused = true;
        Log.d(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        paused = false;
        Log.d(TAG, "onResume " + activity);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            LevelPlayInterstitialListener l = interstitialListener;
            if (appKey == null) {
                if (l != null) l.onAdLoadFailed(notInitialized());
                return;
            }
            interstitialReady = true;
            if (l != null) l.onAdReady(new AdInfo("interstitial"));
        });
    }

    public static void showInterstitial() {
        post(() -> {
            LevelPlayInterstitialListener l = interstitialListener;
            AdInfo info = new AdInfo("interstitial");
            if (!interstitialReady) {
                if (l != null) l.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
                return;
            }
            interstitialReady = false;
            Log.d(TAG, "showInterstitial");
            if (l != null) {
                l.onAdOpened(info);
                l.onAdShowSucceeded(info);
                l.onAdClosed(info);
            }
        });
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            LevelPlayRewardedVideoBaseListener l = rewardedListener;
            if (appKey == null) {
                if (l instanceof LevelPlayRewardedVideoManualListener) {
                    ((LevelPlayRewardedVideoManualListener) l).onAdLoadFailed(notInitialized());
                }
                return;
            }
            rewardedReady = true;
            AdInfo info = new AdInfo("rewarded_video");
            if (l instanceof LevelPlayRewardedVideoManualListener) {
                ((LevelPlayRewardedVideoManualListener) l).onAdReady(info);
            } else if (l instanceof LevelPlayRewardedVideoListener) {
                ((LevelPlayRewardedVideoListener) l).onAdAvailable(info);
            }
        });
    }

    public static void showRewardedVideo() {
        post(() -> {
            LevelPlayRewardedVideoBaseListener l = rewardedListener;
            AdInfo info = new AdInfo("rewarded_video");
            if (!rewardedReady) {
                if (l != null) l.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
                return;
            }
            rewardedReady = false;
            Log.d(TAG, "showRewardedVideo");
            if (l != null) {
                l.onAdOpened(info);
                l.onAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1), info);
                l.onAdClosed(info);
            }
            if (l instanceof LevelPlayRewardedVideoListener) {
                ((LevelPlayRewardedVideoListener) l).onAdUnavailable();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        post(() -> {
            LevelPlayBannerListener l = layout.getLevelPlayBannerListener();
            if (l == null) {
                return;
            }
            if (appKey == null) {
                l.onAdLoadFailed(notInitialized());
            } else {
                l.onAdLoaded(new AdInfo("banner"));
            }
        });
    }
}
