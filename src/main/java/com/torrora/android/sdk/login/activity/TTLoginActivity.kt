/*
 * Runs a TikTok login in its own screen and reports the outcome through
 * AppContext.dispatchLoginResult. On create it shows a loading dialog and, unless auto-login is
 * disabled, calls presenter.autoLogin when the stored account has both a token and an openId.
 * Otherwise it launches TikTokLoginHelper, whose result goes to ThirdLoginPresenter.thirdLogin.
 * The LoginView callbacks finish the screen with state code 1 on success, or route errors and
 * cancels through handleLoginResult.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.login.presenter.ThirdLoginPresenter
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.sdk.TikTokLoginHelper

class TTLoginActivity : MvpBaseActivity<ThirdLoginPresenter>(), ThirdLoginPresenter.LoginView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, TTLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val account = AccountStore.getInstance().getCurrentAccount()
        // Auto-login needs the config to allow it and a current account; a missing token or openId
        // falls through to a fresh TikTok login.
        if (AppContext.getInstance().config.noAutoLogin().not() && account != null) {
            val accessToken = account.accessToken
            val openId = account.openId
            if (TextUtils.isEmpty(accessToken).not() && TextUtils.isEmpty(openId).not()) {
                presenter.autoLogin(openId)
                return
            }
        }
        TikTokLoginHelper.startLogin(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dismissed first for every request code, then shown again only when a token is being sent
        // on.
        dismissLoading()
        if (requestCode == TikTokLoginHelper.REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    val token = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("QGTTLoginAct","tiktok login success")
                    showLoading("")
                    // no uid is available here, so the uid slot carries the text "null"
                    presenter.thirdLogin("27", "null", "", token, codeVerifier)
                }
                RESULT_CANCELED -> {
                    handleLoginResult("cancel", true)
                }
                else -> {
                    val msg = data?.getStringExtra("error") ?: ""
                    handleLoginResult(msg, false)
                }
            }
        }
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        AppContext.getInstance().dispatchLoginResult(holder)
        finish()
    }

    override fun onRetry(msg: String) {
        // Retry restarts the TikTok flow; msg is not used.
        TikTokLoginHelper.startLogin(this)
    }

    override fun onLoginDone() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        AppContext.getInstance().dispatchLoginResult(holder)
        finish()
    }

    override fun onLoginError(msg: String) {
        dismissLoading()
        handleLoginResult(msg, false)
    }

    override fun createPresenter(): ThirdLoginPresenter {
        return ThirdLoginPresenter(this)
    }

    private fun handleLoginResult(msg: String, isCancel: Boolean){
        if(AppContext.getInstance().config.isNoLoginView){
            val holder = QGUserHolder()
            // State code 2 marks a cancel and 3 an error, alongside 1 for success in the callbacks
            // above.
            holder.stateCode = if (isCancel) 2 else 3
            holder.msg = msg
            AppContext.getInstance().dispatchLoginResult(holder)
        }else{
            // When a login view is allowed, falls back to HWLoginActivity and dispatches no result
            // here.
            HWLoginActivity.start(this, false)
        }
        finish()
    }
}
