/*
 * Callbacks a login screen raises to reset a password, request a code, or cancel.
 */
package com.torrora.android.sdk.login

interface LoginEventHandler {
    fun onResetPassword(email: String, code: String, password: String)
    fun onRequestCode(email: String, codeType: Int)
    fun onCancel()
}
