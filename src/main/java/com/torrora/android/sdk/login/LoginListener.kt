/*
 * Receives the login outcome: a token and open identity, error tips with a code, or cancellation.
 */
package com.torrora.android.sdk.login

/**
 * 登录状态监听器.
 */
interface LoginListener {
    fun onSuccess(token: String, openId: String, openType: String)
    fun onError(tips: String, code: Int)
    fun onCancel()
}
