// Stand-in for Firebase Crashlytics: records the collection switch in memory (read by tests) and logs it.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** Last value given to setCrashlyticsCollectionEnabled; null until set. */
    public static Boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d("FirebaseCrashlytics", "setCrashlyticsCollectionEnabled " + enabled);
    }
}
