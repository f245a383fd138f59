package com.torrora.android.sdk.log

import android.util.Log

/**
 * 登录流程日志
 */
object SdkLogger {
    private const val TAG = "QGSdkLogger"

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun logQuickLoginStart() = log("quick login start")
    fun logQuickLoginSuccess() = log("quick login success")
    fun logQuickLoginFailed(msg: String?) = log("quick login failed: $msg")

    fun logTokenLoginStart() = log("token login start")
    fun logTokenLoginSuccess() = log("token login success")
    fun logTokenLoginFailed(msg: String?) = log("token login failed: $msg")

    fun logPasswordLoginStart() = log("password login start")
    fun logPasswordLoginSuccess() = log("password login success")
    fun logPasswordLoginFailed(msg: String?) = log("password login failed: $msg")

    fun logEmailLoginStart() = log("email login start")
    fun logSessionSaveSuccess() = log("session save success")
    fun logSessionSaveFailed(msg: String?) = log("session save failed: $msg")

    fun logThirdPartyLoginStart(openType: String) = log("third login start: $openType")
    fun logThirdPartyLoginSuccess(openType: String) = log("third login success: $openType")
    fun logThirdPartyLoginFailed(openType: String, msg: String?) = log("third login failed: $openType $msg")
}
