package com.torrora.android.sdk.manager

import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.thirdparty.HelpshiftHelper

/**
 * 绑定信息变更与三方账号绑定检查的监听
 */
object BindInfoManager {

    interface BindInfoListener {
        fun onBindInfoChanged(uid: String?, isBind: Boolean, info: QGUserBindInfo)
    }

    interface CheckBindListener {
        fun onSameAccount()
        fun onAnotherAccount()
        fun onCancel()
        fun onError(msg: String)
    }

    private val noListener = object : BindInfoListener {
        override fun onBindInfoChanged(uid: String?, isBind: Boolean, info: QGUserBindInfo) {}
    }
    private var bindListener: BindInfoListener? = null
    private var checkBindListener: CheckBindListener? = null

    fun getListener(): BindInfoListener = bindListener ?: noListener

    fun setListener(listener: BindInfoListener?) {
        bindListener = listener
    }

    fun checkListener(): CheckBindListener? = checkBindListener

    fun setCheckListener(listener: CheckBindListener?) {
        checkBindListener = listener
    }

    object SubscriptionReporterHolder {
        val callback: QuickGameManager.SDKCallback
            get() = checkNotNull(AppContext.getInstance().sdkCallback) { "QuickGameManager.init not called" }

        fun instance() = this

        fun onCustomerServiceClicked() {
            val activity = AppContext.getInstance().currentActivity() ?: return
            HelpshiftHelper.showConversation(activity, HashMap())
        }
    }
}
