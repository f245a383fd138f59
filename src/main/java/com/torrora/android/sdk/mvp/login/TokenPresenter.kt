/*
 * Runs token login and logout through the login service and reports each outcome to the attached
 * TokenView, dropping it once the view is detached. Both failure paths pass only the ApiException
 * message, and neither success path gives the view the response.
 */
package com.torrora.android.sdk.mvp.login

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter

import org.json.JSONObject

class TokenPresenter(view: TokenView) : BasePresenter<TokenPresenter.TokenView>(view) {

    fun logout() {
        AccountService.LoginService.logout(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The response JSON is ignored, so the view only learns that logout finished.
                getView()?.onLogoutSuccess()
            }

            override fun onFailed(error: ApiException) {
                getView()?.onLogoutError(error.errorMsg)
            }
        })
    }

    fun loginWithToken(token: String) {
        AccountService.LoginService.loginWithToken(token, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Login success likewise discards the returned JSON.
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                getView()?.onLoginError(error.errorMsg)
            }
        })
    }

    interface TokenView {
        fun onLoginSuccess()
        fun onLoginError(message: String)
        fun onLogoutSuccess()
        fun onLogoutError(message: String)
    }
}
