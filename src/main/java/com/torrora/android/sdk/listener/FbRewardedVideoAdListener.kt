package com.torrora.android.sdk.listener

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd

/** Meta Audience Network rewarded video events forwarded by MetaAdHelper; the loaded ad comes in onRewardedVideoAdLoaded. */
interface FbRewardedVideoAdListener {
    fun onError(ad: Ad?, error: AdError) {}
    fun onAdLoaded(ad: Ad) {}
    fun onRewardedVideoAdLoaded(rewardedVideoAd: RewardedVideoAd) {}
    fun onAdClicked(ad: Ad) {}
    fun onLoggingImpression(ad: Ad) {}
    fun onRewardedVideoClosed() {}
    fun onRewardedVideoCompleted() {}
}
