package com.torrora.android.sdk.listener

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

/** AppLovin MAX interstitial events forwarded by AppLovinAdManager; the loaded ad comes in onInterstitialAdLoaded. */
interface ApplovinInterstitialAdListener {
    fun onAdLoaded(ad: MaxAd) {}
    fun onInterstitialAdLoaded(interstitialAd: MaxInterstitialAd) {}
    fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    fun onAdDisplayed(ad: MaxAd) {}
    fun onAdHidden(ad: MaxAd) {}
    fun onAdClicked(ad: MaxAd) {}
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
}
