package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import org.json.JSONObject

class NaverLoginHelper {

    private var context: Context? = null
    private var callback: LoginCallback? = null

    fun init(activity: Activity, callback: LoginCallback) {
        this.context = activity.applicationContext
        this.callback = callback
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onLoginError("no activity")
            return
        }
        val oauth = OAuthLogin.getInstance()
        oauth.startOauthLoginActivity(activity, object : OAuthLoginHandler() {
            override fun run(success: Boolean) {
                val ctx = context ?: activity.applicationContext
                if (success) {
                    loadProfile(ctx, oauth.getAccessToken(ctx))
                } else if (oauth.getLastErrorCode(ctx) == USER_CANCEL) {
                    Log.d(TAG, "onCancel")
                    callback?.onLoginCancel()
                } else {
                    Log.w(TAG, "onError ${oauth.getLastErrorDesc(ctx)}")
                    callback?.onLoginError(oauth.getLastErrorDesc(ctx))
                }
            }
        })
    }

    // the profile call is a blocking network request: run it off the main thread
    private fun loadProfile(ctx: Context, token: String) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val profile = JSONObject(OAuthLogin.getInstance().requestApi(ctx, token, PROFILE_URL))
                    .getJSONObject("response")
                val id = profile.getString("id")
                val name = profile.optString("name")
                main.post {
                    Log.d(TAG, "onSuccess $id")
                    callback?.onLoginSuccess(id, name, token, "", OPEN_TYPE)
                }
            } catch (e: Exception) {
                main.post { callback?.onLoginError(e.message ?: "naver profile failed") }
            }
        }.start()
    }

    companion object {
        private const val TAG = "QGNaverLogin"
        private const val OPEN_TYPE = "9"
        private const val USER_CANCEL = "user_cancel"
        private const val PROFILE_URL = "https://openapi.naver.com/v1/nid/me"
    }
}
