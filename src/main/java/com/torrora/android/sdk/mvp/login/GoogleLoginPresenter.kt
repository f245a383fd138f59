package com.torrora.android.sdk.mvp.login

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class GoogleLoginPresenter(view: View2) : BasePresenter<GoogleLoginPresenter.View2>(view) {

    interface View2 {
        // the saved token did not log in: sign in with the provider
        fun onLoginStart(msg: String)
        fun onLoginError(msg: String)
        // logged in with the saved token
        fun onLoginComplete()
        // logged in with the provider account
        fun onLoginSuccess()
    }

    fun loginWithToken(token: String) {
        AccountService.LoginService.loginWithToken(token, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onLoginComplete()
            }

            override fun onFailed(error: ApiException) {
                getView()?.onLoginStart(error.errorMsg)
            }
        })
    }

    fun login(uid: String, userName: String, accessToken: String) {
        AccountService.LoginService.loginWithThirdParty("8", uid, null, accessToken, "",
            object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    getView()?.onLoginSuccess()
                }

                override fun onFailed(error: ApiException) {
                    getView()?.onLoginError(error.errorMsg)
                }
            })
    }
}
