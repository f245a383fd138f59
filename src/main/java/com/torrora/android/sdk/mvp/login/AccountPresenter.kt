/*
 * Turns each account action (quick, token, password, email and third-party login, email code
 * requests, registration and password reset) into one call on AccountService.LoginService and
 * relays the outcome to the AccountView. Each method builds its own ResultCallback and the
 * presenter keeps no state between calls. The JSONObject result is never read; only success or
 * failure matters. Most flows log a start event before the call and a success or failure event in
 * the callback. The view is reached with a safe call, so a null view means the outcome is dropped.
 */
package com.torrora.android.sdk.mvp.login

import android.text.TextUtils
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.log.SdkLogger
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.config.TokenStore
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class AccountPresenter(view: AccountView) : BasePresenter<AccountPresenter.AccountView>(view) {

    /**
     * Token login has its own success and failure pair, while every other login, registration and
     * reset shares onLoginSuccess and onLoginFailed; message comes from ApiException.message and
     * may be null.
     */
    interface AccountView {
        fun onLoginSuccess()
        fun onLoginFailed(message: String?)
        fun onCodeSent(email: String, codeType: Int)
        fun onCodeRequestFailed(email: String, codeType: Int, message: String?)
        fun onTokenLoginSuccess()
        fun onTokenLoginFailed(message: String?)
    }

    fun quickLogin() {
        SdkLogger.logQuickLoginStart()
        AccountService.LoginService.quickLogin(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                SdkLogger.logQuickLoginSuccess()
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                SdkLogger.logQuickLoginFailed(error.message)
                view?.onLoginFailed(error.message)
            }
        })
    }

    fun loginWithToken(authToken: String) {
        SdkLogger.logTokenLoginStart()
        AccountService.LoginService.loginWithToken(authToken, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                SdkLogger.logTokenLoginSuccess()
                view?.onTokenLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                SdkLogger.logTokenLoginFailed(error.message)
                view?.onTokenLoginFailed(error.message)
            }
        })
    }

    /**
     * Both outcomes echo email and codeType back, so a view with several pending requests can tell
     * which one answered.
     */
    fun requestEmailCode(email: String, codeType: Int) {
        AccountService.LoginService.requestEmailCode(email, codeType, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent(email, codeType)
            }

            override fun onFailed(error: ApiException) {
                view?.onCodeRequestFailed(email, codeType, error.message)
            }
        })
    }

    fun loginWithPassword(account: String, password: String) {
        SdkLogger.logPasswordLoginStart()
        AccountService.LoginService.loginWithPassword(account, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                SdkLogger.logPasswordLoginSuccess()
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                SdkLogger.logPasswordLoginFailed(error.message)
                view?.onLoginFailed(error.message)
            }
        })
    }

    /**
     * Unlike the login flows nothing is logged here, and a successful registration is reported to
     * the view as a login.
     */
    fun registerWithEmail(email: String, code: String, password: String) {
        AccountService.LoginService.registerWithEmail(email, code, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onLoginFailed(error.message)
            }
        })
    }

    /**
     * code and sessionToken may be null; code is forwarded to loginWithEmail, while sessionToken
     * is only used locally after success.
     */
    fun loginWithEmailAndSave(email: String, password: String, code: String?, sessionToken: String?) {
        SdkLogger.logEmailLoginStart()
        AccountService.LoginService.loginWithEmail(email, password, code, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                SdkLogger.logSessionSaveSuccess()
                // TextUtils.isEmpty is true for both null and "", so either skips storing and the
                // view is still told of success. The stored value is the caller's sessionToken
                // argument, not anything taken from result.
                if (!TextUtils.isEmpty(sessionToken)) {
                    // Saving before onLoginSuccess means the token is already stored when the view
                    // reacts to the success.
                    TokenStore.saveToken(AppContext.getInstance().context, sessionToken)
                }
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                SdkLogger.logSessionSaveFailed(error.message)
                view?.onLoginFailed(error.message)
            }
        })
    }

    /**
     * token may be null and is passed through unchanged; openType is tagged on the start, success
     * and failure log events.
     */
    fun loginWithThirdParty(
        openType: String,
        userOpenId: String,
        token: String?,
        accessToken: String,
        appToken: String
    ) {
        SdkLogger.logThirdPartyLoginStart(openType)
        AccountService.LoginService.loginWithThirdParty(
            openType, userOpenId, token, accessToken, appToken,
            object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    SdkLogger.logThirdPartyLoginSuccess(openType)
                    view?.onLoginSuccess()
                }

                override fun onFailed(error: ApiException) {
                    SdkLogger.logThirdPartyLoginFailed(openType, error.message)
                    view?.onLoginFailed(error.message)
                }
            }
        )
    }

    /**
     * A reset is reported through the login callbacks, so the view can only tell it apart from a
     * login by tracking which call it made.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        AccountService.LoginService.resetPassword(email, verifyNumber, newPassword, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onLoginFailed(error.message)
            }
        })
    }
}
