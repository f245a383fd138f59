/*
 * Manages the AdMob Mobile Ads SDK: it initializes the SDK, loads interstitial, rewarded,
 * rewarded-interstitial and banner ads with a default AdRequest, and shows the full-screen kinds.
 * Every load and show path wraps the caller's callback in an adapter that forwards each event,
 * usually after a debug log line, so callers get the same events the SDK sends. A loaded ad comes
 * back through the caller's load callback, and the caller hands that ad to the matching show
 * method. The initialized flag is only written here and no load or show method checks it.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.torrora.android.sdk.config.ConfigSwitch

/**
 * Google AdMob SDK 관리 클래스.
 * AdMob 초기화, 광고 로드 및 표시 관련 유틸리티 메소드를 제공합니다.
 */
object AdMobManager {

    /**
     * Becomes true only inside the MobileAds completion listener, so it stays false when the app
     * id is missing or the SDK class is absent.
     */
    private var initialized = false

    /**
     * Initialization is asynchronous: this returns before the SDK is ready, and on an empty or
     * null app id it returns without doing anything.
     */
    fun initialize(context: Context) {
        // TextUtils.isEmpty treats null as empty, so a missing meta-data entry also skips
        // initialization.
        val appId = ConfigSwitch.getMetaData(context, "com.google.android.gms.ads.APPLICATION_ID")
        if (TextUtils.isEmpty(appId)) return
        try {
            // Probes the classpath by name first, so a build without the Mobile Ads SDK logs and
            // returns instead of reaching MobileAds.initialize below.
            val className = Class.forName("com.google.android.gms.ads.MobileAds").simpleName
            Log.d("QGAdMobImpl", "className $className")
        } catch (cnf: ClassNotFoundException) {
            Log.d("QGAdMobImpl", "not found MobileAds class")
            return
        }
        // The completion listener runs once adapter setup finishes; it logs the adapter names from
        // the status map and then sets the flag.
        MobileAds.initialize(context) { initializationStatus ->
            Log.d("QGAdMobImpl", " init status ${initializationStatus.adapterStatusMap.keys}")
            initialized = true
        }
    }

    // Interstitial Ad 로드
    fun loadInterstitialAd(context: Context, adUnitId: String, callback: InterstitialAdLoadCallback) {
        // Each call builds a fresh request with no extras; the result arrives later through
        // InterstitialLoadWrapper, which logs and then forwards to callback.
        val request = AdRequest.Builder().build()
        Log.d("QGAdMobImpl", "loadInterstitialAd")
        InterstitialAd.load(context, adUnitId, request, InterstitialLoadWrapper(callback))
    }

    // Rewarded Ad 로드
    fun loadRewardedAd(context: Context, adUnitId: String, callback: RewardedAdLoadCallback?) {
        // The callback may be null; RewardedLoadWrapper then only logs load results.
        val request = AdRequest.Builder().build()
        RewardedAd.load(context, adUnitId, request, RewardedLoadWrapper(callback))
    }

    // RewardedInterstitial Ad 로드
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: RewardedInterstitialAdLoadCallback
    ) {
        val request = AdRequest.Builder().build()
        // Uses an inline callback instead of a wrapper class, with the same behavior: log, then
        // forward success or failure to the non-null callback.
        RewardedInterstitialAd.load(context, adUnitId, request, object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                Log.d("QGAdMobImpl", "Ad was loaded.")
                callback.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("QGAdMobImpl", adError.toString())
                callback.onAdFailedToLoad(adError)
            }
        })
    }

    // Banner Ad 로드
    fun loadBannerAd(adView: AdView?, listener: AdListener?) {
        // With a null adView both calls do nothing; otherwise every call installs a new wrapper as
        // the listener, and a null listener yields a wrapper that drops all events.
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        adView?.adListener = AdListenerWrapper(listener)
    }

    /**
     * A null ad makes this a silent no-op: nothing is shown and the callback receives no event,
     * not even a failure.
     */
    fun showInterstitialAd(activity: Activity, ad: InterstitialAd?, callback: FullScreenContentCallback?) {
        Log.d("QGAdMobImpl", "showInterstitialAd")
        // Each override calls super, logs, then forwards to callback if it is not null; the
        // callback must be set before show() so no show event is missed.
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("QGAdMobImpl", "onAdClicked")
                callback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdDismissedFullScreenContent")
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("QGAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                callback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("QGAdMobImpl", "onAdImpression")
                callback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdShowedFullScreenContent")
                callback?.onAdShowedFullScreenContent()
            }
        }
        // show() must come after the callback assignment above.
        ad?.show(activity)
    }

    // Rewarded Ad 표시
    fun showRewardedAd(
        activity: Activity,
        ad: RewardedAd?,
        callback: FullScreenContentCallback?,
        listener: OnUserEarnedRewardListener?
    ) {
        // Same forwarding adapter as in showInterstitialAd: super, log, then the optional
        // callback.
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("QGAdMobImpl", "onAdClicked")
                callback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdDismissedFullScreenContent")
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("QGAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                callback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("QGAdMobImpl", "onAdImpression")
                callback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdShowedFullScreenContent")
                callback?.onAdShowedFullScreenContent()
            }
        }
        // The reward lambda logs and then forwards the RewardItem to listener; with a null
        // listener the reward is only logged.
        ad?.show(activity) { rewardItem: RewardItem ->
            Log.d("QGAdMobImpl", "onUserEarnedReward")
            listener?.onUserEarnedReward(rewardItem)
        }
    }

    // RewardedInterstitial Ad 표시
    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: RewardedInterstitialAd?,
        callback: FullScreenContentCallback?,
        listener: OnUserEarnedRewardListener?
    ) {
        // Same forwarding adapter as the other show methods; a null ad skips both this assignment
        // and show().
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("QGAdMobImpl", "onAdClicked")
                callback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdDismissedFullScreenContent")
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("QGAdMobImpl", "onAdFailedToShowFullScreenContent " + adError.message)
                callback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("QGAdMobImpl", "onAdImpression")
                callback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("QGAdMobImpl", "onAdShowedFullScreenContent")
                callback?.onAdShowedFullScreenContent()
            }
        }
        // Reward delivery works as in showRewardedAd: log, then pass the RewardItem to the
        // optional listener.
        ad?.show(activity) { rewardItem: RewardItem ->
            Log.d("QGAdMobImpl", "onUserEarnedReward")
            listener?.onUserEarnedReward(rewardItem)
        }
    }

    // 내부 콜백 래퍼 클래스
    private class InterstitialLoadWrapper(val callback: InterstitialAdLoadCallback) : InterstitialAdLoadCallback() {
        /**
         * InterstitialLoadWrapper requires a non-null callback and logs the full LoadAdError text
         * on failure before forwarding.
         */
        override fun onAdLoaded(ad: InterstitialAd) {
            Log.d("QGAdMobImpl", "Ad was loaded.")
            callback.onAdLoaded(ad)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d("QGAdMobImpl", adError.toString())
            callback.onAdFailedToLoad(adError)
        }
    }

    /**
     * Unlike the interstitial wrapper, this takes a nullable callback, and on failure it logs only
     * the error message.
     */
    private class RewardedLoadWrapper(val callback: RewardedAdLoadCallback?) : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            Log.d("QGAdMobImpl", "Ad was loaded.")
            callback?.onAdLoaded(ad)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d("QGAdMobImpl", "onAdFailedToLoad " + adError.message)
            callback?.onAdFailedToLoad(adError)
        }
    }

    /**
     * Forwards six banner events to the optional listener without logging; every other AdListener
     * method keeps the base class behavior.
     */
    private class AdListenerWrapper(val listener: AdListener?) : AdListener() {
        override fun onAdClicked() { listener?.onAdClicked() }
        override fun onAdClosed() { listener?.onAdClosed() }
        override fun onAdFailedToLoad(adError: LoadAdError) { listener?.onAdFailedToLoad(adError) }
        override fun onAdImpression() { listener?.onAdImpression() }
        override fun onAdLoaded() { listener?.onAdLoaded() }
        override fun onAdOpened() { listener?.onAdOpened() }
    }
}
