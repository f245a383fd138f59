// Stand-in for the TapTap login SDK (TapLoginHelper, AccessToken, Profile, AccountGlobalError).
// startTapLogin answers the registered callback on the main looper: the account a test set
// (setTestAccount), else cancel; setTestError makes it fail.
package com.taptap.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

class AccessToken(val kid: String, val macKey: String)

class Profile(val openid: String, val name: String)

class AccountGlobalError(message: String) : Exception(message)

object TapLoginHelper {

    const val SCOPE_PUBLIC_PROFILE = "public_profile"

    interface TapLoginResultCallback {
        fun onLoginSuccess(accessToken: AccessToken)
        fun onLoginCancel()
        fun onLoginError(error: AccountGlobalError)
    }

    private var callback: TapLoginResultCallback? = null
    private var accessToken: AccessToken? = null
    private var profile: Profile? = null
    private var testAccount: Array<String>? = null
    private var testError: String? = null

    @JvmStatic
    fun registerLoginCallback(callback: TapLoginResultCallback) {
        this.callback = callback
    }

    @JvmStatic
    fun startTapLogin(activity: Activity, vararg permissions: String) {
        Handler(Looper.getMainLooper()).post {
            val cb = callback ?: return@post
            val error = testError
            val account = testAccount
            when {
                error != null -> cb.onLoginError(AccountGlobalError(error))
                account != null -> {
                    val token = AccessToken(account[2], "mac-" + account[2])
                    accessToken = token
                    profile = Profile(account[0], account[1])
                    cb.onLoginSuccess(token)
                }
                else -> cb.onLoginCancel()
            }
        }
    }

    @JvmStatic
    fun getCurrentAccessToken(): AccessToken? = accessToken

    @JvmStatic
    fun getCurrentProfile(): Profile? = profile

    @JvmStatic
    fun logout() {
        accessToken = null
        profile = null
    }

    // test hooks
    @JvmStatic
    fun setTestAccount(openid: String, name: String, kid: String) {
        testAccount = arrayOf(openid, name, kid)
    }

    @JvmStatic
    fun setTestError(message: String?) {
        testError = message
    }

    @JvmStatic
    fun reset() {
        testAccount = null
        testError = null
        callback = null
        logout()
    }
}
