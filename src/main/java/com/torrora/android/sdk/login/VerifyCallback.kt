/*
 * Declares callbacks for requesting an email code and for submitting a registration, where the
 * code may be null.
 */
package com.torrora.android.sdk.login

interface VerifyCallback {
    fun onSendCode(email: String, type: Int)

    fun onRegisterSubmit(email: String, password: String, code: String?, referralCode: String)
}
