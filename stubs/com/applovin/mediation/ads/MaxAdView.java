// Stand-in for AppLovin MAX banner MaxAdView: loadAd answers asynchronously on the main looper
// (loaded, or load failed for an empty ad unit id).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("AppLovinSdk", "MaxAdView.loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdViewAdListener l = listener;
            if (l == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                l.onAdLoadFailed(adUnitId, new MaxError(-5603, "Invalid ad unit id"));
            } else {
                l.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }
}
