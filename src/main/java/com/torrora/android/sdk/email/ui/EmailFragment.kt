package com.torrora.android.sdk.email.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.manager.BindInfoManager
import com.torrora.android.sdk.ui.email.RegisterEmailHelper
import org.json.JSONObject

/**
 * 绑定邮箱页: 邮箱 + 验证码 + 密码,绑定到当前账号。宿主收到 Callback 后关闭本页
 */
class EmailFragment(private val callback: Callback? = null) : BaseFragment() {

    interface Callback {
        fun onSuccess()
        fun onCancel()
        fun onError()
    }

    private val result: Callback?
        get() = callback ?: activity as? Callback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qg_fragment_bind_email, container, false)
        bindForm(requireActivity(), view, object : Callback {
            override fun onSuccess() { result?.onSuccess() }
            override fun onCancel() { result?.onCancel() }
            override fun onError() { result?.onError() }
        })
        return view
    }

    override fun onBackPressed(): Boolean {
        result?.onCancel()
        return true
    }

    companion object {
        private const val CODE_TYPE_BIND = "2"

        /** 绑定邮箱表单: 验证码来自 /v1/auth/sendCode,提交到 /v1/user/bindEmail */
        fun bindForm(activity: Activity, view: View, callback: Callback?) {
            val form = RegisterEmailHelper(activity, view)
            view.findViewById<View>(R.id.ib_exit)?.setOnClickListener { callback?.onCancel() }
            form.setSendCodeListener {
                val email = form.getEmail().ifEmpty { return@setSendCodeListener }
                form.startCountDown(60)
                ApiClient.request("/v1/auth/sendCode", mapOf("email" to email, "type" to CODE_TYPE_BIND),
                    object : ResultCallback<JSONObject> {
                        override fun onSuccess(result: JSONObject) {}

                        override fun onFailed(error: ApiException) {
                            form.resetCountDown()
                            ToastUtils.showToast(activity, error.errorMsg)
                        }
                    })
            }
            form.setSubmitListener {
                val email = form.getEmail().ifEmpty { return@setSubmitListener }
                val code = form.getCode().ifEmpty { return@setSubmitListener }
                val password = form.getPassword().ifEmpty { return@setSubmitListener }
                val params = mapOf("email" to email, "code" to code, "password" to password)
                ApiClient.request("/v1/user/bindEmail", params, object : ResultCallback<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        SdkContext.parseBindData(result.optJSONObject("data")?.toString())
                        SdkContext.userData?.isGuest = false // 绑定邮箱后不再是游客
                        BindInfoManager.getListener()
                            .onBindInfoChanged(SdkContext.userData?.uid, true, SdkContext.buildUserBindInfo())
                        ToastUtils.showToastRes(activity, R.string.qg_bind_email_success)
                        callback?.onSuccess()
                    }

                    override fun onFailed(error: ApiException) {
                        ToastUtils.showToast(activity, error.errorMsg)
                        callback?.onError()
                    }
                })
            }
        }
    }
}
