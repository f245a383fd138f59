package com.torrora.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.manager.BindInfoManager
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.GoogleLoginHelper
import com.torrora.android.sdk.thirdlogin.LoginCallback
import org.json.JSONObject

/**
 * Started with extras "type" (bind / unbind) and "openType": signs in with the provider,
 * asks the server whom that account belongs to, tells BindInfoManager's listener and finishes.
 */
class ThirdBindHelpActivity : BaseActivity() {

    private val facebookHelper = FacebookLoginHelper()
    private val googleHelper = GoogleLoginHelper()
    private var openType = ""

    private val callback = object : LoginCallback() {
        override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            val params = mapOf("openType" to this@ThirdBindHelpActivity.openType, "openId" to uid)
            ApiClient.request("/v1/user/checkBind", params, object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    val owner = result.optJSONObject("data")?.optString("uid") ?: ""
                    val current = SdkContext.userData?.uid
                    dismissLoading()
                    BindInfoManager.getListener().onBindInfoChanged(current, owner == current, SdkContext.buildUserBindInfo())
                    val data = Intent()
                    data.putExtra("openType", this@ThirdBindHelpActivity.openType)
                    data.putExtra("openId", uid)
                    data.putExtra("bindUid", owner)
                    finishWithResult(data)
                }

                override fun onFailed(error: ApiException) {
                    dismissLoading()
                    finishWithErrorMessage(error.errorMsg)
                }
            })
        }

        override fun onLoginError(msg: String) {
            dismissLoading()
            finishWithErrorMessage(msg)
        }

        override fun onLoginCancel() {
            dismissLoading()
            finishCanceled()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openType = intent.getStringExtra("openType") ?: ""
        if (intent.getStringExtra("type") == "unbind") {
            // already bound: only tell the listener, as LoginBindHelper does for email
            BindInfoManager.getListener().onBindInfoChanged(SdkContext.userData?.uid, true, SdkContext.buildUserBindInfo())
            finishOk()
            return
        }
        showLoading("")
        when (openType) {
            "6" -> {
                facebookHelper.setCallback(callback)
                facebookHelper.login(this)
            }
            "8" -> {
                googleHelper.setCallback(this, callback)
                googleHelper.login(this)
            }
            else -> {
                dismissLoading()
                finishWithErrorMessage("unsupported openType $openType")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookHelper.handleActivityResult(requestCode, resultCode, data)
        googleHelper.handleActivityResult(requestCode, resultCode, data)
    }
}
