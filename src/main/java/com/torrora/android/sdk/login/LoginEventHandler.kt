package com.torrora.android.sdk.login

interface LoginEventHandler {
    fun onSuccess(token: String, openId: String, openType: String)
    fun onError(tips: String, code: Int)
    fun onCancel()
}
