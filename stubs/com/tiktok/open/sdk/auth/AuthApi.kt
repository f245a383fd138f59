// Stand-in for the TikTok OpenSDK authorization (AuthApi, AuthRequest, AuthResponse).
// The TikTok app round trip is reduced to a callback posted to the main looper: the auth code a test set
// (setTestAuthCode; one code stands for one TikTok account) with errorCode 0, else errorCode -2 (user cancelled); setTestError makes it fail.
package com.tiktok.open.sdk.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper

class AuthRequest(val scope: String, val codeVerifier: String)

class AuthResponse(val authCode: String, val errorCode: Int, val errorMsg: String?)

class AuthApi(private val activity: Activity) {

    fun authorize(request: AuthRequest, callback: (AuthResponse) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val error = testError
            val code = testAuthCode
            callback(
                when {
                    error != null -> AuthResponse("", -1, error)
                    code != null -> AuthResponse(code, 0, null)
                    else -> AuthResponse("", -2, "user cancelled")
                }
            )
        }
    }

    companion object {
        private var testAuthCode: String? = null
        private var testError: String? = null

        // test hooks
        @JvmStatic
        fun setTestAuthCode(code: String) {
            testAuthCode = code
        }

        @JvmStatic
        fun setTestError(message: String?) {
            testError = message
        }

        @JvmStatic
        fun reset() {
            testAuthCode = null
            testError = null
        }
    }
}
