// Stand-in for ironSource Ad Quality SDK: initialize answers on the main looper (success once per process,
// failure for an empty app key or a second initialize).
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();
    private boolean initialized;

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        Log.d("IronSourceAdQuality", "initialize " + appKey + " testMode=" + config.testMode);
        new Handler(Looper.getMainLooper()).post(() -> {
            ISAdQualityInitListener l = config.initListener;
            if (TextUtils.isEmpty(appKey)) {
                if (l != null) l.adQualitySdkInitFailed(ISAdQualityInitError.ILLEGAL_APP_KEY, "app key is empty");
            } else if (initialized) {
                if (l != null) l.adQualitySdkInitFailed(ISAdQualityInitError.AD_QUALITY_ALREADY_INITIALIZED, "already initialized");
            } else {
                initialized = true;
                if (l != null) l.adQualitySdkInitSuccess();
            }
        });
    }
}
