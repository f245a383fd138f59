/*
 * Wraps the Audience Network SDK. initialize starts the SDK only when its ad classes are present,
 * and showBannerAd attaches a banner and loads it. The two load methods each create an ad, wrap
 * the caller's listener in an adapter, and start loading. Loaded interstitial and rewarded ads are
 * not shown here; callers receive them through the listener's loaded callback and show them there.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

object MetaAdHelper {

    private const val TAG = "QGMetaAdImpl"

    fun initialize(activity: Activity) {
        try {
            // If the ad library is absent at runtime, this lookup fails and initialize returns
            // before touching AudienceNetworkAds.
            val tempClass: Class<*> = Class.forName("com.facebook.ads.RewardedVideoAd")
            Log.d(TAG, "className ${tempClass.simpleName}")
        } catch (e: ClassNotFoundException) {
            Log.d(TAG,"not found meta ad class")
            return
        }
        AudienceNetworkAds.initialize(activity.applicationContext)
    }

    fun showBannerAd(activity: Activity, placementId:String, adSize: AdSize, viewGroup: ViewGroup) {
        val adView = AdView(activity, placementId, adSize)
        viewGroup.addView(adView)
        adView.loadAd()
    }

    fun loadInterstitialAd(activity: Activity, placementId: String, listener: FbInterstitialAdListener?) {
        val interstitialAd = InterstitialAd(activity, placementId)
        // The caller's listener may be null, and the adapter then only logs events.
        val interstitialAdListener = MetaInterstitialListener(listener, interstitialAd)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }




    fun loadRewardedVideoAd(activity: Activity, placementId: String, listener: FbRewardedVideoAdListener?) {
        val rewardedVideoAd = RewardedVideoAd(activity, placementId)
        // The adapter keeps the RewardedVideoAd so it can hand this exact object back on load.
        val rewardedVideoAdListener = MetaRewardedVideoListener(listener, rewardedVideoAd)
        rewardedVideoAd.loadAd(
            rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoAdListener)
                .build()
        )
    }
}
