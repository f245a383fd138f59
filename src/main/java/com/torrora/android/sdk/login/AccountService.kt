package com.torrora.android.sdk.login

import android.util.Log
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.model.AccountRecord
import com.torrora.android.sdk.model.AccountStore
import org.json.JSONObject

/**
 * Account requests to the SDK server; login answers become the SDK session and a saved account.
 */
object AccountService {

    object LoginService {

        fun quickLogin(callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/guestLogin", null, LoginAnswer(1, null, "", "", callback))
        }

        fun loginWithToken(token: String, callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/tokenLogin", mapOf("authToken" to token), LoginAnswer(null, null, null, null, callback))
        }

        fun requestEmailCode(email: String, codeType: Int, callback: ResultCallback<JSONObject>) {
            sendCode(email, codeType, callback)
        }

        fun sendCode(email: String, type: Int, callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/sendCode", mapOf("email" to email, "type" to type.toString()), callback)
        }

        fun loginWithPassword(account: String, password: String, callback: ResultCallback<JSONObject>) {
            loginWithEmail(account, password, null, callback)
        }

        fun loginWithEmail(email: String, password: String, code: String?, callback: ResultCallback<JSONObject>) {
            val params = mutableMapOf("account" to email, "password" to password)
            if (!code.isNullOrEmpty()) params["code"] = code
            ApiClient.request("/v1/auth/login", params, LoginAnswer(13, email, "", "", callback))
        }

        fun registerWithEmail(email: String, code: String?, password: String, callback: ResultCallback<JSONObject>) {
            val params = mapOf("email" to email, "password" to password, "code" to (code ?: ""))
            ApiClient.request("/v1/auth/register", params, LoginAnswer(13, email, "", "", callback))
        }

        fun loginWithThirdParty(
            openType: String,
            openId: String,
            token: String?,
            accessToken: String,
            appToken: String,
            callback: ResultCallback<JSONObject>
        ) {
            val params = mapOf(
                "openType" to openType, "openId" to openId, "token" to (token ?: ""),
                "accessToken" to accessToken, "appToken" to appToken
            )
            ApiClient.request("/v1/auth/thirdLogin", params, LoginAnswer(openType.toIntOrNull() ?: 0, null, openId, accessToken, callback))
        }

        fun resetPassword(email: String, code: String, password: String, callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/resetPassword", mapOf("email" to email, "code" to code, "password" to password), callback)
        }

        fun changePassword(oldPassword: String, newPassword: String, callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/changePassword", mapOf("oldPassword" to oldPassword, "newPassword" to newPassword), callback)
        }

        fun logout(callback: ResultCallback<JSONObject>) {
            ApiClient.request("/v1/auth/logout", null, callback)
        }
    }

    /** loginType/openId/accessToken null: token login, taken from the answer and the saved account. */
    private class LoginAnswer(
        val loginType: Int?,
        val account: String?,
        val openId: String?,
        val accessToken: String?,
        val callback: ResultCallback<JSONObject>
    ) : ResultCallback<JSONObject> {

        override fun onSuccess(result: JSONObject) {
            val data = result.optJSONObject("data")
            val user = data?.optJSONObject("userData")
            val type = loginType ?: user?.optString("openType")?.toIntOrNull() ?: 13
            if (data == null || user == null || !SdkContext.parseLoginData(data.toString(), type)) {
                callback.onFailed(ApiException(-1, "parse error"))
                return
            }
            val uid = user.optString("uid")
            try {
                val store = AccountStore.getInstance()
                val last = store.lastAccount()?.takeIf { it.uid == uid }
                store.saveAccount(
                    AccountRecord(
                        account = account ?: last?.account?.takeIf { it.isNotEmpty() } ?: user.optString("username"),
                        token = SdkContext.authToken ?: data.optString("authToken"),
                        openType = type.toString(),
                        uid = uid,
                        openId = openId ?: last?.openId ?: "",
                        accessToken = accessToken ?: last?.accessToken ?: ""
                    )
                )
            } catch (e: Exception) {
                Log.w("QGAccountService", "save account failed: ${e.message}")
            }
            callback.onSuccess(result)
        }

        override fun onFailed(error: ApiException) {
            callback.onFailed(error)
        }
    }
}
