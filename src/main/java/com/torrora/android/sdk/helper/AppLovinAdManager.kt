/*
 * Wraps the AppLovin MAX SDK so the app can start it, load banner, interstitial and rewarded ads,
 * and show loaded ones. init must run first: it sets the shared sdkEnabled flag only when the
 * AppLovin classes are present and the "Applovin_Enable" switch is on. loadRewardedAd and both
 * show methods return quietly while that flag is false. Each load method installs an SDK listener
 * that forwards every event to the caller's optional callback. The loaded interstitial or rewarded
 * object reaches the caller through onInterstitialAdLoaded or onRewardedAdLoaded, and the caller
 * hands it back to the matching show method.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener

object AppLovinAdManager {
    /**
     * Set to true only by init, after the class check and config switch pass; nothing sets it back
     * to false, and it stays false if init never runs.
     */
    private var sdkEnabled = false
    private var rewardedListener: ApplovinRewardedAdListener? = null

    /**
     * Runs as the completion lambda of initializeSdk and only logs.
     */
    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // AppLovin SDK is initialized.
        Log.d("QGApplovin","init finish")
    }

    fun loadBannerAd(
        activity: Activity,
        adUnitID: String,
        height: Int,
        rootView: ViewGroup,
        callback: MaxAdViewAdListener?
    ) {
        // A new banner view is built on every call, so calling this twice adds two views to
        // rootView; height goes straight into LayoutParams, so it is in pixels, and the width
        // fills the parent.
        val adView = MaxAdView(adUnitID, activity)
        adView.setListener(callback)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        adView.layoutParams = FrameLayout.LayoutParams(width, height)
        // The view is attached before loading, so it takes up its height in rootView even while
        // the load is pending or after it fails.
        rootView.addView(adView)
        adView.loadAd()
    }

    fun loadInterstitialAd(
        activity: Activity,
        adUnitID: String,
        callback: ApplovinInterstitialAdListener?
    ) {
        // A fresh instance is made on each call; the caller gets it only through
        // onInterstitialAdLoaded and must keep it to pass to showInterstitialAd.
        val interstitialAd = MaxInterstitialAd(adUnitID, activity)
        interstitialAd.setListener(object : MaxAdListener {
            // The generic onAdLoaded fires first, then onInterstitialAdLoaded with the instance.
            override fun onAdLoaded(maxAd: MaxAd) {
                if (callback != null) {
                    callback.onAdLoaded(maxAd)
                }
                if (callback != null) {
                    callback.onInterstitialAdLoaded(interstitialAd)
                }
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                if (callback != null) {
                    callback.onAdLoadFailed(adUnitId,error)
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                if (callback != null) {
                    callback.onAdDisplayed(maxAd)
                }
            }

            override fun onAdHidden(maxAd: MaxAd) {
                if (callback != null) {
                    callback.onAdHidden(maxAd)
                }
            }

            override fun onAdClicked(maxAd: MaxAd) {
                if (callback != null) {
                    callback.onAdClicked(maxAd)
                }
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                if (callback != null) {
                    callback.onAdDisplayFailed(maxAd,error)
                }
            }

        })
        interstitialAd.loadAd()
    }

    fun init(context: Context) {
        try {
            // Throws ClassNotFoundException when the AppLovin library is not packaged; the catch
            // below then leaves sdkEnabled false and skips all SDK calls. Any exception from
            // ConfigSwitch.isEnabled ends up in the same catch.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            if (!ConfigSwitch.isEnabled(context, "Applovin_Enable")) {
                return
            }
            // The flag is set before initialization finishes, so the gated methods work as soon as
            // init returns, without waiting for onSdkInitialized.
            sdkEnabled = true
        } catch (e: Exception) {
            Log.d("QGApplovin", "not found sdk library")
            return
        }
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.initializeSdk(context) { appLovinSdkConfiguration ->
            onSdkInitialized(
                appLovinSdkConfiguration
            )
        }
    }

    fun loadRewardedAd(
        activity: Activity,
        adUnitID: String,
        callback: ApplovinRewardedAdListener?
    ) {
        Log.d("QGApplovin","loadAd $adUnitID")
        if (!sdkEnabled) {
            return
        }
        rewardedListener = callback
        val rewardedAd = MaxRewardedAd.getInstance(adUnitID, activity)
        // A local captured by the listener, so each loadRewardedAd call starts its own count at 0.
        var retryAttempt = 0
        rewardedAd.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                Log.d("QGApplovin","onAdLoaded")
                if (callback != null) {
                    callback.onAdLoaded(maxAd)
                }
                if (callback != null) {
                    callback.onRewardedAdLoaded(rewardedAd)
                }
            }

            // Trace: the first failure sees 0, schedules a reload and counts 1; the second sees 1
            // and counts 2; the third sees 2 and reports. That makes up to three load attempts,
            // and the callback hears only the last error.
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // Rewarded ad failed to load.
                // Retry up to twice, 2 seconds apart, before reporting the failure.
                if (retryAttempt < 2) {
                    Log.d("QGApplovin","onAdLoadFailed retry $retryAttempt")
                    val retryDelay = 2000
                    // Posted on the main looper, so the reload runs on the main thread 2000 ms
                    // later, whatever thread delivered the failure.
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            { reloadRewardedAd(rewardedAd) },
                            retryDelay.toLong()
                        )
                    // The count rises as soon as the retry is scheduled, before it runs, so the
                    // next failure sees the new value.
                    retryAttempt++
                } else {
                    Log.d("QGApplovin","onAdLoadFailed")
                    if (callback != null) {
                        callback.onAdLoadFailed(adUnitId, error)
                    }
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                Log.d("QGApplovin","onAdDisplayed")
                if (callback != null) {
                    callback.onAdDisplayed(maxAd)
                }
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Log.d("QGApplovin","onAdClicked")
                if (callback != null) {
                    callback.onAdClicked(maxAd)
                }
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Log.d("QGApplovin","onAdHidden")
                if (callback != null) {
                    callback.onAdHidden(maxAd)
                }
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                Log.d("QGApplovin","onAdDisplayFailed")
                if (callback != null) {
                    callback.onAdDisplayFailed(maxAd, error)
                }
            }

            // The amount and label are logged, then the reward is passed on to the callback.
            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                Log.d("QGApplovin","onUserRewarded ${maxReward.amount}  ${maxReward.label}")
                // Rewarded ad was displayed and user should receive the reward.
                if (callback != null) {
                    callback.onUserRewarded(maxAd, maxReward)
                }
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {
                Log.d("QGApplovin","onRewardedVideoStarted")
                if (callback != null) {
                    callback.onRewardedVideoStarted(maxAd)
                }
            }

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {
                Log.d("QGApplovin","onRewardedVideoCompleted")
                if (callback != null) {
                    callback.onRewardedVideoCompleted(maxAd)
                }
            }
        })

        // Load the first ad
        rewardedAd.loadAd()
    }

    /**
     * Reloads the same instance, so the same listener and retry count handle the result.
     */
    private fun reloadRewardedAd(rewardedAd: MaxRewardedAd) {
        rewardedAd.loadAd()
    }

    /**
     * Does nothing, and fires no callback, when the SDK is disabled or the ad is not ready yet.
     */
    fun showInterstitialAd(interstitialAd: MaxInterstitialAd) {
        if (!sdkEnabled) {
            return
        }
        if (interstitialAd.isReady) {
            interstitialAd.showAd()
        }
    }
    
    /**
     * Same gating as showInterstitialAd, except that a not-ready ad is logged.
     */
    fun showRewardedAd(rewardedAd: MaxRewardedAd) {
        if (!sdkEnabled) {
            return
        }
        if (rewardedAd.isReady) {
            rewardedAd.showAd()
        } else {
            Log.d("QGApplovin","show RewardedAd not ready")
        }
    }
}
