// Stand-in for AppLovin MAX MaxInterstitialAd: loads asynchronously on the main looper (failing for an empty
// ad unit id); showAd fires displayed then hidden, or display failed when not ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        Log.d("AppLovinSdk", "MaxInterstitialAd.loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(-5603, "Invalid ad unit id"));
                return;
            }
            ready = true;
            if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId));
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = new MaxAd(adUnitId);
            if (!ready) {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(-24, "Ad is not ready"));
                return;
            }
            ready = false;
            Log.d("AppLovinSdk", "MaxInterstitialAd.showAd " + adUnitId);
            if (listener != null) {
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
