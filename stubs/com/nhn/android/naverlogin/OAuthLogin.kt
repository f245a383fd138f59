// Stand-in for the Naver Login SDK (OAuthLogin, OAuthLoginHandler).
// startOauthLoginActivity answers its handler on the main looper: the account a test set (setTestAccount),
// else "user_cancel"; setTestError makes it fail. requestApi answers the profile call for that account.
package com.nhn.android.naverlogin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

abstract class OAuthLoginHandler {
    abstract fun run(success: Boolean)
}

class OAuthLogin private constructor() {

    private var accessToken = ""
    private var lastErrorCode = ""
    private var lastErrorDesc = ""

    fun startOauthLoginActivity(activity: Activity, handler: OAuthLoginHandler) {
        Handler(Looper.getMainLooper()).post {
            val error = testError
            val account = testAccount
            when {
                error != null -> fail("server_error", error)
                account != null -> {
                    accessToken = account[2]
                    lastErrorCode = ""
                    lastErrorDesc = ""
                }
                else -> fail("user_cancel", "user cancelled")
            }
            handler.run(error == null && account != null)
        }
    }

    private fun fail(code: String, desc: String) {
        accessToken = ""
        lastErrorCode = code
        lastErrorDesc = desc
    }

    fun getAccessToken(context: Context): String = accessToken

    fun getLastErrorCode(context: Context): String = lastErrorCode

    fun getLastErrorDesc(context: Context): String = lastErrorDesc

    // the profile API (https://openapi.naver.com/v1/nid/me) for the signed-in token
    fun requestApi(context: Context, token: String, url: String): String {
        val account = testAccount
        if (account == null || token != account[2]) {
            return JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString()
        }
        val profile = JSONObject().put("id", account[0]).put("name", account[1])
        return JSONObject().put("resultcode", "00").put("message", "success").put("response", profile).toString()
    }

    companion object {
        private val instance = OAuthLogin()
        private var testAccount: Array<String>? = null
        private var testError: String? = null

        @JvmStatic
        fun getInstance(): OAuthLogin = instance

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
            instance.fail("", "")
        }
    }
}
