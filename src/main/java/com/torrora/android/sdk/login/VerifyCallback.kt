package com.torrora.android.sdk.login

interface VerifyCallback {
    fun onError(msg: String, code: Int)

    fun onSuccess(data: String, code: String, phone: String, msg: String)
}
