package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.util.Log
import com.taptap.sdk.AccessToken
import com.taptap.sdk.AccountGlobalError
import com.taptap.sdk.TapLoginHelper

class TapTapLoginHelper {

    // registers the result callback and starts the TapTap sign-in
    fun init(activity: Activity, callback: LoginCallback) {
        TapLoginHelper.registerLoginCallback(object : TapLoginHelper.TapLoginResultCallback {
            override fun onLoginSuccess(accessToken: AccessToken) {
                val profile = TapLoginHelper.getCurrentProfile()
                if (profile == null) {
                    callback.onLoginError("taptap profile missing")
                    return
                }
                Log.d(TAG, "onSuccess ${profile.openid}")
                callback.onLoginSuccess(profile.openid, profile.name, accessToken.kid, accessToken.macKey, OPEN_TYPE)
            }

            override fun onLoginCancel() {
                Log.d(TAG, "onCancel")
                callback.onLoginCancel()
            }

            override fun onLoginError(error: AccountGlobalError) {
                Log.w(TAG, "onError ${error.message}")
                callback.onLoginError(error.message ?: "taptap login failed")
            }
        })
        TapLoginHelper.startTapLogin(activity, TapLoginHelper.SCOPE_PUBLIC_PROFILE)
    }

    companion object {
        private const val TAG = "QGTapTapLogin"
        private const val OPEN_TYPE = "21"
    }
}
