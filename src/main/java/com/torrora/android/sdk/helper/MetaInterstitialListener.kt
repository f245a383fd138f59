/*
 * Adapts the SDK's interstitial callbacks to the app's optional FbInterstitialAdListener. Each
 * event is logged under the shared tag and forwarded unchanged when a listener is present. On load
 * it also passes the InterstitialAd held since construction, so the receiver can show it without
 * casting the generic Ad.
 */
package com.torrora.android.sdk.helper

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.torrora.android.sdk.listener.FbInterstitialAdListener

class MetaInterstitialListener(private val li: FbInterstitialAdListener?, private val ad: InterstitialAd) : InterstitialAdListener {

    private val TAG = "QGMetaAdImpl"

    override fun onInterstitialDisplayed(ad: Ad) {
        Log.e(TAG, "Interstitial ad displayed.")
        li?.onInterstitialDisplayed(ad)
    }

    override fun onInterstitialDismissed(ad: Ad) {
        Log.e(TAG, "Interstitial ad dismissed.")
        li?.onInterstitialDismissed(ad)
    }

    override fun onError(ad: Ad, adError: AdError) {
        Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
        li?.onError(ad, adError)
    }

    override fun onAdLoaded(ad: Ad) {
        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
        li?.onAdLoaded(ad)
        // Called after onAdLoaded, so receivers get the generic notification first and the
        // showable ad second.
        li?.onInterstitialAdLoaded(this.ad)
    }

    override fun onAdClicked(ad: Ad) {
        Log.d(TAG, "Interstitial ad clicked!")
        li?.onAdClicked(ad)
    }

    override fun onLoggingImpression(ad: Ad) {
        Log.d(TAG, "Interstitial ad impression logged!")
        li?.onLoggingImpression(ad)
    }
}
