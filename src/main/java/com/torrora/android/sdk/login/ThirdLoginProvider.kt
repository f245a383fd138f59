/*
 * An object that acts as a factory: invoking it returns a new TapTapLoginHelper each time. Its
 * tracking methods log a fixed event name and pass it to DefaultLoginNavigator.trackEvent as a
 * single-entry map keyed "event".
 */
package com.torrora.android.sdk.login

import android.util.Log
import com.torrora.android.sdk.thirdlogin.TapTapLoginHelper

internal object ThirdLoginProvider : () -> TapTapLoginHelper {
    override fun invoke(): TapTapLoginHelper = TapTapLoginHelper()

    // 登录页的打点
    private fun track(event: String) {
        Log.d("QGThirdLoginProvider", event)
        DefaultLoginNavigator.trackEvent(mapOf("event" to event))
    }

    fun onLoginCreate() = track("login_show")

    fun onLoginExit() = track("login_exit")

    fun onGoogleClick() = track("login_click_google")

    fun onFacebookClick() = track("login_click_facebook")
}
