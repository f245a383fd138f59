package com.meldetro.bleach

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.*
import com.applovin.mediation.ads.*
import com.facebook.ads.AdSize
import com.facebook.ads.InterstitialAd as MetaInterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.*
import com.google.android.gms.ads.interstitial.*
import com.google.android.gms.ads.rewarded.*
import com.google.android.gms.ads.rewardedinterstitial.*
import com.ironsource.mediationsdk.IronSource
import com.torrora.android.sdk.helper.*
import com.torrora.android.sdk.listener.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Ad helpers over their stand-ins; IronSource through the game's lifecycle. */
class AdsTest : GameTest() {

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }

    private fun screen(got: MutableList<String>) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() { got += "showed" }
        override fun onAdImpression() { got += "impression" }
        override fun onAdDismissedFullScreenContent() { got += "dismissed" }
    }

    @Test
    fun adMobLoadsAndShowsEachKindThroughTheCallersCallbacks() {
        setMeta("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-1~2")
        AdMobManager.initialize(activity)
        val (inter, rewarded, rewardedInter, other) = List(4) { mutableListOf<String>() }
        AdMobManager.loadInterstitialAd(activity, "unit", object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) { inter += "loaded"; AdMobManager.showInterstitialAd(activity, ad, screen(inter)) }
        })
        AdMobManager.loadRewardedAd(activity, "unit", object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewarded += "loaded"
                AdMobManager.showRewardedAd(activity, ad, screen(rewarded)) { rewarded += "reward ${it.amount}" }
            }
        })
        AdMobManager.loadRewardedInterstitialAd(activity, "unit", object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                rewardedInter += "loaded"
                AdMobManager.showRewardedInterstitialAd(activity, ad, screen(rewardedInter)) { rewardedInter += "reward ${it.amount}" }
            }
        })
        AdMobManager.loadBannerAd(AdView(activity).apply { adUnitId = "banner" }, object : AdListener() {
            override fun onAdLoaded() { other += "banner loaded" }
        })
        AdMobManager.loadRewardedAd(activity, "", object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) { other += "failed" }
        })
        idle()
        assertTrue(ShadowLog.getLogsForTag("QGAdMobImpl").any { it.msg.startsWith(" init status") })
        assertEquals(listOf("loaded", "showed", "impression", "dismissed"), inter)
        assertEquals(listOf("loaded", "showed", "impression", "reward 10", "dismissed"), rewarded)
        assertEquals(rewarded, rewardedInter)
        assertEquals(listOf("banner loaded", "failed"), other)
    }

    @Test
    fun appLovinLoadsAndShowsOnlyWhenEnabledAndRetriesAFailedRewardedLoadTwice() {
        val got = mutableListOf<String>()
        val rewarded = object : ApplovinRewardedAdListener {
            override fun onRewardedAdLoaded(rewardedAd: MaxRewardedAd) { got += "loaded"; AppLovinAdManager.showRewardedAd(rewardedAd) }
            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { got += "rewarded ${reward.amount}" }
            override fun onAdHidden(ad: MaxAd) { got += "hidden" }
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) { got += "failed" }
        }
        AppLovinAdManager.init(activity)
        AppLovinAdManager.loadRewardedAd(activity, "r", rewarded)
        idle()
        assertEquals(listOf<String>(), got)

        setMeta("Applovin_Enable", "true")
        AppLovinAdManager.init(activity)
        AppLovinAdManager.loadInterstitialAd(activity, "i", object : ApplovinInterstitialAdListener {
            override fun onInterstitialAdLoaded(interstitialAd: MaxInterstitialAd) { got += "i loaded"; AppLovinAdManager.showInterstitialAd(interstitialAd) }
            override fun onAdDisplayed(ad: MaxAd) { got += "i displayed" }
            override fun onAdHidden(ad: MaxAd) { got += "i hidden" }
        })
        AppLovinAdManager.loadRewardedAd(activity, "r", rewarded)
        idle()
        assertEquals(listOf("i loaded", "loaded", "i displayed", "i hidden", "rewarded 10", "hidden"), got)

        got.clear()
        AppLovinAdManager.loadRewardedAd(activity, "", rewarded)
        idle()
        idle(2)
        assertEquals(listOf<String>(), got)
        idle(2)
        assertEquals(listOf("failed"), got)
    }

    @Test
    fun ironSourceStartsWithItsKeyAndFollowsTheGamesLifecycle() {
        IronSource.appKey = null
        Robolectric.buildActivity(BleachActivity::class.java).setup().pause()
        assertEquals(null to false, IronSource.appKey to IronSource.paused)

        setMeta("IronSource_AppKey", "is-key")
        setMeta("ISAdQuality_TestMode", "true")
        val game = Robolectric.buildActivity(BleachActivity::class.java).setup()
        idle()
        assertEquals("is-key" to false, IronSource.appKey to IronSource.paused)
        assertTrue(logged("IronSourceAdQuality", "initialize is-key testMode=true"))
        assertTrue(logged("QGIronSource", "AdQualityInitListener adQualitySdkInitSuccess"))
        game.pause()
        assertTrue(IronSource.paused)
        game.resume()
        assertEquals(false, IronSource.paused)
    }

    @Test
    fun metaAdsLoadToTheCallersListenerAndTheBannerJoinsTheView() {
        val got = mutableListOf<String>()
        MetaAdHelper.loadInterstitialAd(activity, "p1", object : FbInterstitialAdListener {
            override fun onInterstitialAdLoaded(interstitialAd: MetaInterstitialAd) { got += "interstitial ${interstitialAd.placementId}" }
        })
        MetaAdHelper.loadRewardedVideoAd(activity, "p2", object : FbRewardedVideoAdListener {
            override fun onRewardedVideoAdLoaded(rewardedVideoAd: RewardedVideoAd) { got += "rewarded ${rewardedVideoAd.placementId}" }
        })
        val root = FrameLayout(activity)
        MetaAdHelper.showBannerAd(activity, "p3", AdSize.BANNER_HEIGHT_50, root)
        idle()
        assertEquals(listOf("interstitial p1", "rewarded p2"), got)
        assertTrue((root.getChildAt(0) as com.facebook.ads.AdView).isAdLoaded)
    }
}
