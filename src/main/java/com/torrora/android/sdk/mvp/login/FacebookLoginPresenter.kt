package com.torrora.android.sdk.mvp.login

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

/** 第三方账号登录(默认 Facebook, openType 6): 先用保存的 token, 否则用平台账号 */
open class FacebookLoginPresenter(view: LoginView, private val openType: String = "6") :
    BasePresenter<FacebookLoginPresenter.LoginView>(view) {

    interface LoginView {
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
        AccountService.LoginService.loginWithThirdParty(openType, uid, null, accessToken, "",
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
