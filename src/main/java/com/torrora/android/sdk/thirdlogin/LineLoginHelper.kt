package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.linecorp.linesdk.auth.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.linecorp.linesdk.auth.LoginListener

class LineLoginHelper {

    private var callback: LoginCallback? = null

    fun init(activity: Activity, callback: LoginCallback) {
        this.callback = callback
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onLoginError("no activity")
            return
        }
        LineLoginApi.login(activity, object : LoginListener {
            override fun onLoginSuccess(result: LineLoginResult) {
                val profile = result.lineProfile
                if (profile == null) {
                    callback?.onLoginError("line profile missing")
                    return
                }
                Log.d(TAG, "onSuccess ${profile.userId}")
                callback?.onLoginSuccess(profile.userId, profile.displayName, result.accessToken, "", OPEN_TYPE)
            }

            override fun onLoginFailure(result: LineLoginResult) {
                if (result.responseCode == LineApiResponseCode.CANCEL) {
                    Log.d(TAG, "onCancel")
                    callback?.onLoginCancel()
                } else {
                    Log.w(TAG, "onError ${result.errorMessage}")
                    callback?.onLoginError(result.errorMessage)
                }
            }
        })
    }

    // LINE sign-in answers through its listener; no activity result carries it
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        private const val TAG = "QGLineLogin"
        private const val OPEN_TYPE = "11"
    }
}
