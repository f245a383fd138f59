package com.torrora.android.sdk.listener

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd

/** Meta Audience Network interstitial events forwarded by MetaAdHelper; the loaded ad comes in onInterstitialAdLoaded. */
interface FbInterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad) {}
    fun onInterstitialDismissed(ad: Ad) {}
    fun onError(ad: Ad, adError: AdError) {}
    fun onAdLoaded(ad: Ad) {}
    fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {}
    fun onAdClicked(ad: Ad) {}
    fun onLoggingImpression(ad: Ad) {}
}
