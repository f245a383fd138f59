/*
 * Bridges rewarded-video callbacks from the SDK to the app's optional FbRewardedVideoAdListener,
 * logging each event and forwarding it when a listener exists. The closed and completed events
 * carry no ad argument and are forwarded as they are.
 */
package com.torrora.android.sdk.helper

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

class MetaRewardedVideoListener(private val li: FbRewardedVideoAdListener?, private val ad: RewardedVideoAd) : RewardedVideoAdListener {

    private val TAG = "QGMetaAdImpl"

    /**
     * The ad argument is nullable here, and it is passed straight through to the app listener,
     * null or not.
     */
    override fun onError(ad: Ad?, error: AdError) {
        Log.e(TAG, "Rewarded video ad failed to load: " + error.errorMessage)
        li?.onError(ad, error)
    }

    override fun onAdLoaded(ad: Ad) {
        Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!")
        li?.onAdLoaded(ad)
        // The held RewardedVideoAd follows the generic load event so the caller can show it
        // directly.
        li?.onRewardedVideoAdLoaded(this.ad)
    }

    override fun onAdClicked(ad: Ad) {
        Log.d(TAG, "Rewarded video ad clicked!")
        li?.onAdClicked(ad)
    }

    override fun onLoggingImpression(ad: Ad) {
        Log.d(TAG, "Rewarded video ad impression logged!")
        li?.onLoggingImpression(ad)
    }

    override fun onRewardedVideoClosed() {
        Log.d(TAG, "Rewarded video ad closed!")
        li?.onRewardedVideoClosed()
    }

    override fun onRewardedVideoCompleted() {
        Log.d(TAG, "Rewarded video completed!")
        li?.onRewardedVideoCompleted()
    }
}
