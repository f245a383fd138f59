package com.torrora.android.sdk.login.presenter

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class ThirdLoginPresenter(view: LoginView) : BasePresenter<ThirdLoginPresenter.LoginView>(view) {

    interface LoginView {
        // logged in with the provider account
        fun onLoginSuccess()
        // the saved login did not work: sign in with the provider again
        fun onRetry(msg: String)
        // logged in with the saved token
        fun onLoginDone()
        fun onLoginError(msg: String)
    }

    // logs the saved account of this third-party id in with its saved token
    fun autoLogin(openId: String) {
        val account = AccountStore.getInstance().getCurrentAccount()
        if (account == null || account.openId != openId || account.token.isEmpty()) {
            getView()?.onRetry("no saved login")
            return
        }
        AccountService.LoginService.loginWithToken(account.token, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onLoginDone()
            }

            override fun onFailed(error: ApiException) {
                getView()?.onRetry(error.errorMsg)
            }
        })
    }

    fun thirdLogin(openType: String, uid: String, userName: String, token: String?, appToken: String?) {
        AccountService.LoginService.loginWithThirdParty(openType, uid, null, token ?: "", appToken ?: "",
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
