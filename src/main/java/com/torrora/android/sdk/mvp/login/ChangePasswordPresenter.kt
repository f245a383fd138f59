/*
 * Sends the old and new password to AccountService.LoginService.changePassword and maps the
 * outcome onto the two ChangePasswordView callbacks.
 */
package com.torrora.android.sdk.mvp.login

import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class ChangePasswordPresenter(view: ChangePasswordView) : BasePresenter<ChangePasswordPresenter.ChangePasswordView>(view) {

    interface ChangePasswordView {
        fun onChangePasswordSuccess()
        fun onChangePasswordFailed(message: String?)
    }

    fun changePassword(oldPwd: String, newPwd: String) {
        // The JSONObject result is ignored; on failure the possibly null ApiException message is
        // passed on, and with a null view the outcome is dropped.
        AccountService.LoginService.changePassword(oldPwd, newPwd, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onChangePasswordSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onChangePasswordFailed(error.message)
            }
        })
    }
}
