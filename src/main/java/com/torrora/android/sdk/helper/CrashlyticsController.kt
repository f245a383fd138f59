/*
 * Turns Firebase Crashlytics collection on or off when the Crashlytics class is on the classpath,
 * logging instead of throwing when it is absent or the call fails.
 */
package com.torrora.android.sdk.helper

import android.util.Log

object CrashlyticsController {

    /**
     * The flag is inverted: passing true turns collection off and false turns it on.
     */
    fun setCrashlyticsCollectionEnabled2(disabled: Boolean) {
        try {
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!disabled)
            Log.d("QGExtendImpl", "set firebase crashlytics collect ${!disabled}")
        } catch (cnf: ClassNotFoundException) {
            Log.d("QGExtendImpl", "not include firebase crashlytics")
        } catch (ex: Exception) {
            Log.d("QGExtendImpl", "set firebase crashlytics collect ex " + ex.message)
        }
    }
}
