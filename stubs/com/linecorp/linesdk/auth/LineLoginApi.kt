// Stand-in for the LINE SDK login (LineLoginApi, LineLoginResult, LineProfile, LineApiResponseCode, LoginListener).
// The login screen round trip is reduced to LineLoginApi.login, which answers its listener on the main looper:
// the account a test set (setTestAccount), else CANCEL; setTestError makes it fail.
package com.linecorp.linesdk.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper

enum class LineApiResponseCode { SUCCESS, CANCEL, INTERNAL_ERROR }

class LineProfile(val userId: String, val displayName: String)

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineProfile: LineProfile?,
    val accessToken: String,
    val errorMessage: String
)

interface LoginListener {
    fun onLoginSuccess(result: LineLoginResult)
    fun onLoginFailure(result: LineLoginResult)
}

object LineLoginApi {

    private var testAccount: Array<String>? = null
    private var testError: String? = null

    @JvmStatic
    fun login(activity: Activity, listener: LoginListener) {
        Handler(Looper.getMainLooper()).post {
            val error = testError
            val account = testAccount
            when {
                error != null -> listener.onLoginFailure(
                    LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, "", error))
                account != null -> listener.onLoginSuccess(
                    LineLoginResult(LineApiResponseCode.SUCCESS, LineProfile(account[0], account[1]), account[2], ""))
                else -> listener.onLoginFailure(
                    LineLoginResult(LineApiResponseCode.CANCEL, null, "", "user cancelled"))
            }
        }
    }

    // test hooks
    @JvmStatic
    fun setTestAccount(userId: String, displayName: String, token: String) {
        testAccount = arrayOf(userId, displayName, token)
    }

    @JvmStatic
    fun setTestError(message: String?) {
        testError = message
    }

    @JvmStatic
    fun reset() {
        testAccount = null
        testError = null
    }
}
