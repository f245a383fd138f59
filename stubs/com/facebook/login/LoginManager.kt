// Stand-in for Facebook Login's LoginManager and LoginResult.
// Signs in with the account a test set (setTestAccount), else reports cancel; setTestError makes it fail.
// Answers are posted to the main looper.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        Handler(Looper.getMainLooper()).post {
            val cb = callback ?: return@post
            val error = testError
            val account = testAccount
            when {
                error != null -> cb.onError(FacebookException(error))
                account != null -> {
                    val token = AccessToken(account[2], account[0])
                    AccessToken.setCurrentAccessToken(token)
                    Profile.setCurrentProfile(Profile(account[0], account[1]))
                    cb.onSuccess(LoginResult(token))
                }
                else -> cb.onCancel()
            }
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
        Profile.setCurrentProfile(null)
    }

    companion object {
        private val instance = LoginManager()
        private var testAccount: Array<String>? = null
        private var testError: String? = null

        @JvmStatic
        fun getInstance(): LoginManager = instance

        // test hooks
        @JvmStatic
        fun setTestAccount(id: String, name: String, token: String) {
            testAccount = arrayOf(id, name, token)
        }

        @JvmStatic
        fun setTestError(message: String?) {
            testError = message
        }

        @JvmStatic
        fun reset() {
            testAccount = null
            testError = null
            instance.logOut()
        }
    }
}
