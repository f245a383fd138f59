package com.torrora.android.sdk.listener

/** Told when a flow (e.g. the in-app review) has finished, whatever its result. */
fun interface CallBackListener {
    fun onFinish()
}
