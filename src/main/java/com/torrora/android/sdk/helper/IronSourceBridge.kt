/*
 * Wraps the IronSource mediation SDK so the rest of the SDK can load and show interstitial,
 * rewarded and banner ads only when an app key is configured and the SDK classes are present. init
 * reads the key, checks for the library by reflection and sets the shared initialized flag. Every
 * pause, resume, load and show method checks that flag before touching IronSource, and before a
 * successful init these calls simply return. The listener setters are not gated; each wraps the
 * caller's listener in a forwarder that logs every event under one tag and passes it on when the
 * listener is non-null. Ad quality starts with the same key after the mediation init call.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.torrora.android.sdk.config.ConfigSwitch

/**
 * One log tag for the bridge and for all forwarders in this file, so their output can be filtered
 * together.
 */
private const val TAG = "QGIronSource"

internal object IronSourceBridge {
    /**
     * Set only in init, once the IronSource class is found, and never reset here, so it stays true
     * for the rest of the process. It gates the pause, resume, load and show calls.
     */
    private var initialized: Boolean = false

    /**
     * Must run before any load or show call takes effect. A key that TextUtils.isEmpty rejects
     * returns early without touching the flag, so a later call that finds a key can still
     * initialize.
     */
    fun init(context: Context) {
        // 1. read appKey
        val key = ConfigSwitch.getString(context, "IronSource_AppKey")
        if (TextUtils.isEmpty(key)) {
            // appKey is not set, return
            return
        }
        try {
            // Probes for the mediation class by name, so a build without the IronSource library
            // logs and returns here instead of failing at the first IronSource call below.
            Class.forName("com.ironsource.mediationsdk.IronSource")
            // The flag is set before IronSource.init runs, so it records that the library is
            // present rather than that initialization completed; onInitComplete only logs.
            initialized = true
        } catch (ignored: Exception) {
            Log.d(TAG, "not found sdk library")
            return
        }
        // 2. init ironSource
        IronSource.init(context, key, {
            onInitComplete()
        }, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER)

        // 3. init ad quality
        val adBuilder = ISAdQualityConfig.Builder()
            .setAdQualityInitListener(AdQualityInitCallback())
            .setTestMode(ConfigSwitch.getBoolean(context, "ISAdQuality_TestMode"))
        IronSourceAdQuality.getInstance().initialize(context, key, adBuilder.build())
    }

    private fun onInitComplete() {
        Log.d(TAG, "init Complete")
    }

    /**
     * Forwards the Activity pause to IronSource; it does nothing until init has set the flag.
     */
    fun onPause(activity: Activity) {
        if (initialized.not()) {
            return
        }
        IronSource.onPause(activity)
    }

    fun onResume(activity: Activity) {
        if (initialized.not()) {
            return
        }
        IronSource.onResume(activity);
    }

    /**
     * Not gated by the flag, so a listener can be registered before init. The caller's listener is
     * always wrapped, and a null listener still installs a forwarder that only logs.
     */
    fun setInterstitialListener(listener: LevelPlayInterstitialListener?) {
        IronSource.setLevelPlayInterstitialListener(InterstitialForwarder(listener))
    }

    /**
     * Does nothing until init has succeeded; load results arrive through the listener registered
     * with setInterstitialListener.
     */
    fun loadInterstitial() {
        if (initialized.not()) {
            return
        }
        IronSource.loadInterstitial()
    }

    fun showInterstitial() {
        if (initialized.not()) {
            return
        }
        IronSource.showInterstitial()
    }

    fun setRewardedVideoListener(listener: LevelPlayRewardedVideoListener?) {
        IronSource.setLevelPlayRewardedVideoListener(RewardedVideoForwarder(listener))
    }

    /**
     * Like setRewardedVideoListener, this wraps the listener and is not gated by the flag.
     */
    fun setRewardedVideoManualListener(listener: LevelPlayRewardedVideoManualListener?) {
        IronSource.setLevelPlayRewardedVideoManualListener(RewardedManualForwarder(listener))
    }

    fun loadRewardedVideo() {
        if (initialized.not()) {
            return
        }
        IronSource.loadRewardedVideo()
    }

    fun showRewardedVideo() {
        if (initialized.not()) {
            return
        }
        IronSource.showRewardedVideo()
    }

    /**
     * Creates a banner of the given size, inserts it as the first child of rootView filling its
     * bounds, attaches the forwarding listener and then starts the load. Returns silently if init
     * has not succeeded.
     */
    fun loadBanner(
        activity: Activity, rootView: ViewGroup, bannerSize: ISBannerSize, bannerListener: LevelPlayBannerListener?
    ) {
        if (initialized.not()) {
            return
        }

        val layout: IronSourceBannerLayout? = IronSource.createBanner(activity, bannerSize)
        // On a null layout the method logs and returns, and nothing is added to rootView.
        if (layout == null) {
            Log.w(TAG, "IronSource.createBanner returned null")
            return
        }
        // Index 0 puts the banner first among rootView's children, so children already present are
        // drawn over it.
        rootView.addView(layout, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The listener is attached before loadBanner so that load callbacks for this layout reach
        // the caller's listener.
        layout.setLevelPlayBannerListener(BannerForwarder(bannerListener))

        Log.d(TAG, "loadBanner")
        IronSource.loadBanner(layout)
    }
}

/**
 * Logs each interstitial event with its arguments and forwards it unchanged to the wrapped
 * listener if one was given; no event is filtered or reordered.
 */
private class InterstitialForwarder(private val listener: LevelPlayInterstitialListener?) :
    LevelPlayInterstitialListener {
    override fun onAdReady(adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdReady " + adInfo)
        if (listener != null) {
            listener.onAdReady(adInfo)
        }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        Log.d(TAG, "InterstitialListener onAdLoadFailed " + error)
        if (listener != null) {
            listener.onAdLoadFailed(error)
        }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdOpened " + adInfo)
        if (listener != null) {
            listener.onAdOpened(adInfo)
        }
    }

    override fun onAdShowSucceeded(adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdShowSucceeded " + adInfo)
        if (listener != null) {
            listener.onAdShowSucceeded(adInfo)
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdShowFailed " + error + " " + adInfo)
        if (listener != null) {
            listener.onAdShowFailed(error, adInfo)
        }
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdClicked " + adInfo)
        if (listener != null) {
            listener.onAdClicked(adInfo)
        }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        Log.d(TAG, "InterstitialListener onAdClosed " + adInfo)
        if (listener != null) {
            listener.onAdClosed(adInfo)
        }
    }
}

/**
 * Same log-then-forward pattern for rewarded video events, including the availability callbacks
 * that carry no ad info.
 */
private class RewardedVideoForwarder(private val listener: LevelPlayRewardedVideoListener?) :
    LevelPlayRewardedVideoListener {
    override fun onAdAvailable(adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdAvailable " + adInfo)
        if (listener != null) {
            listener.onAdAvailable(adInfo)
        }
    }

    override fun onAdUnavailable() {
        Log.d(TAG, "RewardedListener onAdUnavailable")
        if (listener != null) {
            listener.onAdUnavailable()
        }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdOpened " + adInfo)
        if (listener != null) {
            listener.onAdOpened(adInfo)
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdShowFailed " + error + " " + adInfo)
        if (listener != null) {
            listener.onAdShowFailed(error, adInfo)
        }
    }

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdClicked " + placement + " " + adInfo)
        if (listener != null) {
            listener.onAdClicked(placement, adInfo)
        }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdClosed " + adInfo)
        if (listener != null) {
            listener.onAdClosed(adInfo)
        }
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        Log.d(TAG, "RewardedListener onAdRewarded " + placement + " " + adInfo)
        if (listener != null) {
            listener.onAdRewarded(placement, adInfo)
        }
    }
}

/**
 * Same log-then-forward pattern for the manual rewarded listener, whose callbacks take non-null
 * arguments.
 */
private class RewardedManualForwarder(private val listener: LevelPlayRewardedVideoManualListener?) :
    LevelPlayRewardedVideoManualListener {
    override fun onAdReady(adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdReady " + adInfo)
        if (listener != null) {
            listener.onAdReady(adInfo)
        }
    }

    override fun onAdLoadFailed(error: IronSourceError) {
        Log.d(TAG, "RewardedManualListener onAdLoadFailed " + error)
        if (listener != null) {
            listener.onAdLoadFailed(error)
        }
    }

    override fun onAdOpened(adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdOpened " + adInfo)
        if (listener != null) {
            listener.onAdOpened(adInfo)
        }
    }

    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdShowFailed " + error + " " + adInfo)
        if (listener != null) {
            listener.onAdShowFailed(error, adInfo)
        }
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdClicked " + placement + " " + adInfo)
        if (listener != null) {
            listener.onAdClicked(placement, adInfo)
        }
    }

    override fun onAdClosed(adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdClosed " + adInfo)
        if (listener != null) {
            listener.onAdClosed(adInfo)
        }
    }

    override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
        Log.d(TAG, "RewardedManualListener onAdRewarded " + placement + " " + adInfo)
        if (listener != null) {
            listener.onAdRewarded(placement, adInfo)
        }
    }
}

/**
 * Banner events are logged and forwarded the same way; loadBanner attaches this forwarder to each
 * layout it creates rather than registering it globally.
 */
private class BannerForwarder(private val listener: LevelPlayBannerListener?) :
    LevelPlayBannerListener {
    override fun onAdLoaded(adInfo: AdInfo?) {
        Log.d(TAG, "BannerListener onAdLoaded " + adInfo)
        if (listener != null) {
            listener.onAdLoaded(adInfo)
        }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        Log.d(TAG, "BannerListener onAdLoadFailed " + error)
        if (listener != null) {
            listener.onAdLoadFailed(error)
        }
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        Log.d(TAG, "BannerListener onAdClicked " + adInfo)
        if (listener != null) {
            listener.onAdClicked(adInfo)
        }
    }

    override fun onAdScreenPresented(adInfo: AdInfo?) {
        Log.d(TAG, "BannerListener onAdScreenPresented " + adInfo)
        if (listener != null) {
            listener.onAdScreenPresented(adInfo)
        }
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
        Log.d(TAG, "BannerListener onAdScreenDismissed " + adInfo)
        if (listener != null) {
            listener.onAdScreenDismissed(adInfo)
        }
    }

    override fun onAdLeftApplication(adInfo: AdInfo?) {
        Log.d(TAG, "BannerListener onAdLeftApplication " + adInfo)
        if (listener != null) {
            listener.onAdLeftApplication(adInfo)
        }
    }
}

/**
 * Ad quality init outcomes are only logged; nothing here changes the initialized flag or notifies
 * callers.
 */
private class AdQualityInitCallback : ISAdQualityInitListener {
    override fun adQualitySdkInitFailed(error: ISAdQualityInitError?, message: String?) {
        Log.d(TAG, "AdQualityInitListener adQualitySdkInitFailed " + error + " message: " + message)
    }

    override fun adQualitySdkInitSuccess() {
        Log.d(TAG, "AdQualityInitListener adQualitySdkInitSuccess")
    }
}
