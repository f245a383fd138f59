package com.torrora.android.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.api.HeartBeatHelper
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.data.FloatWindowManager
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.pay.PayManager
import com.torrora.android.sdk.thirdparty.HelpshiftHelper
import com.torrora.android.sdk.thirdparty.KochavaTracker
import java.lang.ref.WeakReference

/**
 * SDK 运行环境: Context, 当前 Activity, 配置, 游戏回调
 */
class AppContext private constructor() {
    var context: Context? = null
    var appId: String = ""
    var sdkCallback: QuickGameManager.SDKCallback? = null
    var payCallback: QuickGameManager.QGPaymentCallback? = null
    var purchaseCallback: PurchaseCallback? = null
    var loginListener: NewUserListener? = null
    val config = SdkConfig()

    val user: QGUserData?
        get() = SdkContext.buildUserData()

    private var current: WeakReference<Activity>? = null
    private var trackedApp: Application? = null

    fun currentActivity(): Activity? = current?.get()

    // 跟踪当前 (resumed) Activity
    internal fun trackActivities(app: Application, activity: Activity) {
        current = WeakReference(activity)
        if (trackedApp === app) return
        trackedApp = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    // 登录结果: 1 成功, 2 取消, 3 失败
    fun dispatchLoginResult(holder: QGUserHolder) {
        val user = SdkContext.buildUserData()
        if (holder.stateCode == 1) {
            SdkContext.loggedIn = true
            HeartBeatHelper.start()
            if (user != null) {
                KochavaTracker.onLogin(user.uid.orEmpty(), user.userName.orEmpty(), user.openType.orEmpty())
                HelpshiftHelper.login(user.uid.orEmpty(), user.userName.orEmpty())
            }
            QuickGameManager.getInstance().showNotice(currentActivity(), QuickGameManager.NOTICE_AFTER_LOGIN)
        }
        sdkCallback?.onLoginFinished(user, holder)
    }

    // 退出当前账号并打开登录页
    fun exitAccount(activity: Activity?) {
        QuickGameManager.getInstance().logout(activity) {
            val host = activity ?: currentActivity()
            if (host != null) HWLoginActivity.start(host, false)
        }
    }

    fun queryGoogleSku(goods: List<String>, listener: QueryGoogleSkuListener?) {
        val ctx = context
        if (ctx == null) {
            listener?.onResult(emptyList())
            return
        }
        PayManager.querySkuList(ctx, goods, listener)
    }

    fun openUserCenter(activity: Activity) {
        QuickGameManager.getInstance().enterUserCenter(activity)
    }

    fun showMenu(activity: Activity?) {
        FloatWindowManager.showMenu(activity ?: currentActivity() ?: return)
    }

    // 支付成功时附带 Google Play 的购买记录
    fun interface PurchaseCallback {
        fun onPaySuccessWithPurchase(orderId: String?, orderNo: String?, purchase: Purchase)
    }

    // 新用户注册成功
    fun interface NewUserListener {
        fun succeed(uid: String, userName: String)
    }

    companion object {
        private val sInstance = AppContext()

        @JvmStatic
        fun getInstance(): AppContext = sInstance

        // 悬浮窗菜单网页, meta-data QG_WEB_URL
        @JvmStatic
        var webUrl: String = ""
    }
}

/**
 * 登录配置, 读取 AndroidManifest meta-data, 默认关闭
 */
class SdkConfig internal constructor() {
    val isNoLoginView: Boolean
        get() = flag("QG_NO_LOGIN_VIEW")

    fun noAutoLogin(): Boolean = flag("QG_NO_AUTO_LOGIN")

    fun showServicesAndPrivacyPolicy(): Boolean = flag("QG_SHOW_AGREEMENT")

    fun showLoginServicesAndPrivacyPolicy(): Boolean = flag("QG_SHOW_LOGIN_AGREEMENT")

    fun showFacebookLargeBtn(): Boolean = flag("QG_FB_LARGE_BUTTON")

    // 直接三方登录: 6 Facebook, 8 Google, 27 TikTok, 14 VK; 空为登录页
    fun loginType(): String = AppContext.getInstance().context?.let { ConfigSwitch.getString(it, "QG_LOGIN_TYPE") } ?: ""

    private fun flag(key: String): Boolean {
        val ctx = AppContext.getInstance().context ?: return false
        return ConfigSwitch.isEnabled(ctx, key)
    }
}
