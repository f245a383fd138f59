package com.torrora.android.sdk.login

import android.util.Log
import com.torrora.android.sdk.AppContext

/** 协议/登录页展示的上报 */
object LoginReporter {
    fun report() {
        Log.d("QGLoginReporter", "report appId=${AppContext.getInstance().appId}")
        DefaultLoginNavigator.trackEvent(mapOf("event" to "agreement_show"))
    }
}
