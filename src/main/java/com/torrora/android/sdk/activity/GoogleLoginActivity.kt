/*
 * Runs Google sign-in in the same pattern as the Facebook activity. On creation it shows a loader
 * and tries a stored token through the presenter when auto-login is allowed, and otherwise it
 * starts the Google helper flow. Helper results reach the presenter, whose LoginView callbacks
 * turn each outcome into a dispatched QGUserHolder or a hand-off to HWLoginActivity, and then the
 * activity finishes.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.login.GoogleLoginPresenter
import com.torrora.android.sdk.thirdlogin.GoogleLoginHelper
import com.torrora.android.sdk.thirdlogin.LoginCallback

class GoogleLoginActivity : MvpBaseActivity<GoogleLoginPresenter>(), GoogleLoginPresenter.LoginView {

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, GoogleLoginActivity::class.java))
        }
    }
    /**
     * This single instance must receive both the callback set in startLogin and the results
     * forwarded from onActivityResult.
     */
    private val loginHelper = GoogleLoginHelper()

    /**
     * Called by the presenter to fall back to the interactive Google flow; the message is unused.
     */
    override fun onLoginStart(msg: String) {
        startLogin()
    }

    override fun onLoginError(msg: String) {
        dismissLoading()
        finishLogin(msg)
    }

    /**
     * This matches onLoginSuccess: both report state code 1 and close the activity.
     */
    override fun onLoginComplete() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        AppContext.getInstance().dispatchLoginResult(userHolder)
        finish()
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        AppContext.getInstance().dispatchLoginResult(userHolder)
        finish()
    }
    override fun createPresenter(): GoogleLoginPresenter = GoogleLoginPresenter(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This dismisses the onCreate loader before forwarding, since the cancel and error
        // callbacks only call finishLogin, which does not hide it.
        dismissLoading()
        loginHelper.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val lastAccount = AccountStore.getInstance().lastAccount()
        // A token login is attempted only when auto-login is on and the last account has both
        // account and token non-empty. Any other case falls through to startLogin.
        if (!AppContext.getInstance().config.noAutoLogin() && lastAccount != null) {
            val account = lastAccount.account
            val token = lastAccount.token
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                presenter.loginWithToken(token)
                return
            }
        }
        startLogin()
    }

    private fun startLogin() {
        // Unlike the Facebook helper, this setCallback also takes the activity. These callbacks
        // end the screen only through finishLogin, which calls finish.
        loginHelper.setCallback(this, object : LoginCallback() {

            override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
                super.onLoginSuccess(uid, userName, accessToken, appToken, openType)
                // The loader is shown again while the presenter logs in with uid, name and access
                // token. appToken and openType are dropped.
                showLoading("")
                presenter.login(uid, userName, accessToken)
            }

            override fun onLoginError(msg: String) {
                super.onLoginError(msg)
                finishLogin(msg)
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                finishLogin("cancel", true)
            }
        })
        loginHelper.login(this)
    }

    /**
     * With isNoLoginView, state 2 is dispatched for a cancel, or state 3 with the message for an
     * error. Otherwise HWLoginActivity is opened instead. In every case this activity then
     * finishes.
     */
    private fun finishLogin(msg: String, isCancel: Boolean = false) {
        if (AppContext.getInstance().config.isNoLoginView) {
            val userHolder = QGUserHolder()
            if (isCancel) {
                userHolder.setStateCode(2)
            } else {
                userHolder.setStateCode(3)
                userHolder.setMsg(msg)
            }
            AppContext.getInstance().dispatchLoginResult(userHolder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }
}
