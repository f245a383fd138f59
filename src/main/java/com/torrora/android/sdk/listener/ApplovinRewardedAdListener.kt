package com.torrora.android.sdk.listener

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd

/** AppLovin MAX rewarded events forwarded by AppLovinAdManager; the loaded ad comes in onRewardedAdLoaded. */
interface ApplovinRewardedAdListener {
    fun onAdLoaded(ad: MaxAd) {}
    fun onRewardedAdLoaded(rewardedAd: MaxRewardedAd) {}
    fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    fun onAdDisplayed(ad: MaxAd) {}
    fun onAdClicked(ad: MaxAd) {}
    fun onAdHidden(ad: MaxAd) {}
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    fun onUserRewarded(ad: MaxAd, reward: MaxReward) {}
    fun onRewardedVideoStarted(ad: MaxAd) {}
    fun onRewardedVideoCompleted(ad: MaxAd) {}
}
