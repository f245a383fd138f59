package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginHelper {

    private val callbackManager = CallbackManager.Factory.create()
    private var callback: LoginCallback? = null

    fun setCallback(callback: LoginCallback) {
        this.callback = callback
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onLoginError("no activity")
            return
        }
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken
                Log.d(TAG, "onSuccess ${token.userId}")
                val name = Profile.getCurrentProfile()?.name ?: ""
                callback?.onLoginSuccess(token.userId, name, token.token, "", OPEN_TYPE)
            }

            override fun onCancel() {
                Log.d(TAG, "onCancel")
                callback?.onLoginCancel()
            }

            override fun onError(error: FacebookException) {
                Log.w(TAG, "onError ${error.message}")
                callback?.onLoginError(error.message ?: "facebook login failed")
            }
        })
        loginManager.logInWithReadPermissions(activity, listOf("public_profile"))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "QGFacebookLogin"
        private const val OPEN_TYPE = "6"
    }
}
