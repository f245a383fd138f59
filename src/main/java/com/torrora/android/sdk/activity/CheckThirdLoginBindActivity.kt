/*
 * Signs in with Facebook (type "6") or Google (type "8") according to the "type" extra. It then
 * asks the server, through /v1/user/checkBind, which uid owns that third-party account and
 * compares it with the current user's stored binding of the same type. Each outcome dismisses the
 * loading indicator, finishes the activity and reports to BindInfoManager.checkListener() as same
 * account, another account, error or cancel. One lazily built bindCallback serves both helpers,
 * and onActivityResult forwards every result to both.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.manager.BindInfoManager
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.GoogleLoginHelper
import com.torrora.android.sdk.thirdlogin.LoginCallback
import org.json.JSONObject

class CheckThirdLoginBindActivity : BaseActivity() {

    private val facebookHelper = FacebookLoginHelper()
    private val googleHelper = GoogleLoginHelper()

    /**
     * Created on first access from onCreate, so both providers share one callback instance.
     */
    private val bindCallback by lazy {
        object : LoginCallback() {
            // the provider signed in: ask the server which account this third account belongs to
            override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
                // The "type" extra takes precedence over the provider's openType, and the same
                // value is passed as both bindTypes and openType.
                val type = intent.getStringExtra("type") ?: openType
                val params = mapOf("openType" to type, "openId" to uid)
                ApiClient.request("/v1/user/checkBind", params, object : ResultCallback<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        // optJSONObject and optString give null or "" instead of throwing, so a
                        // missing data object or uid yields an empty owner.
                        val owner = result.optJSONObject("data")?.optString("uid") ?: ""
                        onBindResult(owner, "1", owner, type, type)
                    }

                    override fun onFailed(error: ApiException) {
                        onBindError(error.errorMsg)
                    }
                })
            }

            override fun onLoginError(msg: String) {
                onBindError(msg)
            }

            override fun onBindError(message: String) {
                super.onBindError(message)
                dismissLoading()
                finish()

                BindInfoManager.checkListener()?.onError(message)
            }

            override fun onBindResult(
                uid: String?,
                state: String?,
                bindUIDs: String?,
                bindTypes: String?,
                openType: String?
            ) {
                super.onBindResult(uid, state, bindUIDs, bindTypes, openType)
                dismissLoading()
                finish()
                var bindInfo: ThirdInfo? = null
                // Picks the current user's stored binding for the type: 6 bindFB, 8 bindGoogle, 10
                // bindTwitter, 11 bindLine, 13 bindEmail, 17 bindPlay; any other value leaves
                // bindInfo null.
                when (openType) {
                    "6" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindFB
                    }
                    "8" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindGoogle
                    }
                    "10" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindTwitter
                    }
                    "11" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindLine
                    }
                    "13" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindEmail
                    }
                    "17" -> {
                        bindInfo = SdkContext.userData?.bindInfo?.bindPlay
                    }
                }
                // 账号相同
                if (bindInfo != null && bindInfo.isBind && bindInfo.buid == uid) {
                    BindInfoManager.checkListener()?.onSameAccount()
                } else {
                    BindInfoManager.checkListener()?.onAnotherAccount()
                }
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                dismissLoading()
                finish()

                BindInfoManager.checkListener()?.onCancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading indicator stays up until a callback or an activity result dismisses it.
        showLoading("")
        val type = intent.getStringExtra("type")
        when (type) {
            "6" -> {
                facebookHelper.setCallback(bindCallback)
                facebookHelper.login(this)
            }
            "8" -> {
                googleHelper.login(this, bindCallback)
                googleHelper.init()
                googleHelper.attach(this)
            }
            else -> {
                // Any other or missing type closes the screen without notifying the check
                // listener.
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Loading is dismissed on every activity result, before either helper handles it.
        dismissLoading()
        facebookHelper.handleActivityResult(requestCode, resultCode, data)
        googleHelper.handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(activity: Activity, type: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
