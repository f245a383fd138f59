/*
 * Runs a VK ID sign-in in its own activity and returns the outcome to the caller as an activity
 * result. start launches it for a result with a fixed request code. onCreate shows the loading
 * view and begins authorization straight away. The VKID callback then hands either the user id and
 * token as extras, a cancellation, or the failure description to the matching BaseActivity finish
 * method.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail

class VKLoginHelper : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // The caller recognises this activity's result in its onActivityResult by this request
            // code.
            activity.startActivityForResult(
                Intent(activity, VKLoginHelper::class.java),
                20231211
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        startVkLogin(this)
    }

    fun startVkLogin(context: FragmentActivity) {
        val vkid = VKID(context)
        vkid.authorize(context, object : VKID.AuthCallback {
            override fun onSuccess(accessToken: AccessToken) {
                val uid = accessToken.userID
                val token = accessToken.token
                Log.d("QGVKLogin", "onSuccess userid=$uid")
                val intent = Intent()
                intent.putExtra("uid", uid)
                intent.putExtra("token", token)
                finishWithResult(intent)
            }

            override fun onFail(fail: VKIDAuthFail) {
                // A cancellation is kept apart from real failures, so no error message is produced
                // when the user backs out.
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d("QGVKLogin", "cancel")
                    finishCanceled()
                } else {
                    Log.w("QGVKLogin", "error ${fail.description}")
                    finishWithErrorMessage(fail.description)
                }
            }
        })
    }
}
