package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

class TwitterLoginHelper {

    private var authClient: TwitterAuthClient? = null
    private var callback: LoginCallback? = null

    fun init(activity: Activity, callback: LoginCallback) {
        Twitter.initialize(activity.applicationContext)
        authClient = TwitterAuthClient()
        this.callback = callback
    }

    fun login(activity: Activity?) {
        val client = authClient
        if (activity == null || client == null) {
            callback?.onLoginError("no activity")
            return
        }
        client.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                val session = result.data
                Log.d(TAG, "onSuccess ${session.userId}")
                callback?.onLoginSuccess(
                    session.userId.toString(), session.userName,
                    session.authToken.token, session.authToken.secret, OPEN_TYPE
                )
            }

            override fun failure(exception: TwitterException) {
                // the SDK reports a user cancel as an auth failure that says so
                if (exception.message?.contains("canceled") == true) {
                    Log.d(TAG, "onCancel")
                    callback?.onLoginCancel()
                } else {
                    Log.w(TAG, "onError ${exception.message}")
                    callback?.onLoginError(exception.message ?: "twitter login failed")
                }
            }
        })
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authClient?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "QGTwitterLogin"
        private const val OPEN_TYPE = "10"
    }
}
