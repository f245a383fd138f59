package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.common.QooAppCallback
import com.qooapp.opensdk.QooAppOpenSDK
import org.json.JSONObject

object QooLoginHelper {

    private const val TAG = "QGQooLogin"
    private const val OPEN_TYPE = "24"

    @JvmStatic
    fun login(activity: Activity, callback: LoginCallback) {
        QooAppOpenSDK.getInstance().login(object : QooAppCallback {
            override fun onSuccess(response: String) {
                val data = JSONObject(response).optJSONObject("data") ?: JSONObject()
                val uid = data.optString("user_id")
                Log.d(TAG, "onSuccess $uid")
                callback.onLoginSuccess(uid, data.optString("name"), data.optString("token"), "", OPEN_TYPE)
            }

            override fun onError(error: String) {
                val json = JSONObject(error)
                if (json.optInt("code") == QooAppOpenSDK.CODE_CANCEL) {
                    Log.d(TAG, "onCancel")
                    callback.onLoginCancel()
                } else {
                    Log.w(TAG, "onError $error")
                    callback.onLoginError(json.optString("message", "qoo login failed"))
                }
            }
        }, activity)
    }
}
