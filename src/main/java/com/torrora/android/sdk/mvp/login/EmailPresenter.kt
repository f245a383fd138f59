/*
 * Sends email verification codes and password resets through the login service and routes each
 * outcome to the attached EmailView. Once detachView has run, the null-safe calls drop results
 * that arrive later. The view is told when a code is sent, shown the reset response as JSON, and
 * shown failures as text or as the error object.
 */
package com.torrora.android.sdk.mvp.login

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter

import org.json.JSONObject

class EmailPresenter(view: EmailView) : BasePresenter<EmailPresenter.EmailView>(view) {

    fun sendCode(email: String, type: Int) {
        AccountService.LoginService.sendCode(email, type, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onCodeSent()
            }

            override fun onFailed(error: ApiException) {
                // Unlike the resetPassword failure path, only the error text reaches the view
                // here.
                getView()?.showMessage(error.errorMsg)
            }
        })
    }

    fun resetPassword(email: String, code: String, password: String) {
        AccountService.LoginService.resetPassword(email, code, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The raw JSON response goes to the view unparsed.
                getView()?.showResult(result)
            }

            override fun onFailed(error: ApiException) {
                getView()?.showError(error)
            }
        })
    }

    interface EmailView {
        fun onCodeSent()
        fun showError(error: ApiException)
        fun showResult(result: JSONObject)
        fun showMessage(message: String)
    }
}
