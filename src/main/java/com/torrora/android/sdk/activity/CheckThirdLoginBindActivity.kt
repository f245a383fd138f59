package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.manager.BindInfoManager
import com.torrora.android.sdk.manager.SdkContext
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.GoogleLoginHelper
import com.torrora.android.sdk.thirdlogin.LoginCallback

class CheckThirdLoginBindActivity : BaseActivity() {

    private val thirdLoginHelper = FacebookLoginHelper()
    private val bindHelper = GoogleLoginHelper()

    private val bindCallback by lazy {
        object : LoginCallback() {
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
                drawIndex: String?
            ) {
                super.onBindResult(uid, state, bindUIDs, bindTypes, drawIndex)
                dismissLoading()
                finish()
                var bindInfo: ThirdInfo? = null
                when (drawIndex) {
                    "6" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindFB
                    }
                    "8" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindGoogle
                    }
                    "10" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindTwitter
                    }
                    "11" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindLine
                    }
                    "13" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindEmail
                    }
                    "17" -> {
                        bindInfo = SdkContext.currentUserData()?.bindInfo?.bindPlay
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
        showLoading("")
        val type = intent.getStringExtra("type")
        when (type) {
            "6" -> {
                thirdLoginHelper.setCallback(bindCallback)
                thirdLoginHelper.login(this)
            }
            "8" -> {
                bindHelper.login(this, bindCallback)
                bindHelper.init()
                bindHelper.attach(this)
            }
            else -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        thirdLoginHelper.handleActivityResult(requestCode, resultCode, data)
        bindHelper.handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(activity: Activity, type: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
