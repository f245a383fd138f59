// Stand-in for Meta Audience Network AudienceNetworkAds: remembers that initialize was called.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.d("AudienceNetworkAds", "initialize");
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
