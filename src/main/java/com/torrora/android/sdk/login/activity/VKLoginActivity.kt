/*
 * Runs a VK login in its own screen with the same flow as the TikTok screen in this package. It
 * tries auto-login for a stored account that has a token and an openId, and otherwise calls
 * VKLoginHelper.start. The result then goes to presenter.thirdLogin with the returned uid and
 * token. Success callbacks dispatch state code 1 and finish, while errors and cancels go through
 * handleLoginResult.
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
import com.torrora.android.sdk.thirdlogin.VKLoginHelper

class VKLoginActivity : MvpBaseActivity<ThirdLoginPresenter>(), ThirdLoginPresenter.LoginView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, VKLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val account = AccountStore.getInstance().getCurrentAccount()
        if (AppContext.getInstance().config.noAutoLogin().not() && account != null) {
            val accessToken = account.accessToken
            val openId = account.openId
            if (TextUtils.isEmpty(accessToken).not() && TextUtils.isEmpty(openId).not()) {
                presenter.autoLogin(openId)
                return
            }
        }
        VKLoginHelper.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is handled; the loading dialog from onCreate is not dismissed
            // here, so it stays up while thirdLogin runs.
            20231211 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        // uid is a Long? that becomes "null" through toString only when data is
                        // null; a missing extra gives -1, sent as "-1".
                        val uid = data?.getLongExtra("uid", -1)
                        val token = data?.getStringExtra("token")
                        Log.d("QGVKLoginAct","vk login success uid=$uid")
                        // Passes "14" as the login-type argument and an empty code verifier.
                        presenter.thirdLogin("14", uid.toString(), "", token, "")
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
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        AppContext.getInstance().dispatchLoginResult(holder)
        finish()
    }

    override fun onRetry(msg: String) {
        // Retry relaunches the VK helper and ignores msg.
        VKLoginHelper.start(this)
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
            // 2 marks a cancel and 3 an error; the holder reaches the caller only when no login
            // view is to be shown.
            holder.stateCode = if (isCancel) 2 else 3
            holder.msg = msg
            AppContext.getInstance().dispatchLoginResult(holder)
        }else{
            // Otherwise the user is sent to HWLoginActivity and this screen finishes without
            // dispatching a result.
            HWLoginActivity.start(this, false)
        }
        finish()
    }
}
