package com.torrora.android.sdk

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.tds.tapdb.sdk.TapDB
import com.torrora.android.sdk.activity.AgreementActivity
import com.torrora.android.sdk.activity.FacebookLoginActivity
import com.torrora.android.sdk.activity.GoogleLoginActivity
import com.torrora.android.sdk.activity.NoticeActivity
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.HeartBeatHelper
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.config.AgreementStore
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.data.FloatWindowManager
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.event.ActionEvent
import com.torrora.android.sdk.helper.AdMobManager
import com.torrora.android.sdk.helper.AppLovinAdManager
import com.torrora.android.sdk.helper.IronSourceBridge
import com.torrora.android.sdk.helper.MetaAdHelper
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.login.DefaultLoginNavigator
import com.torrora.android.sdk.login.activity.TTLoginActivity
import com.torrora.android.sdk.login.activity.VKLoginActivity
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.login.TokenPresenter
import com.torrora.android.sdk.pay.OrderManager
import com.torrora.android.sdk.thirdparty.HelpshiftHelper
import com.torrora.android.sdk.thirdparty.KochavaTracker
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * SDK 入口: 初始化, 登录, 支付, 注销, 悬浮窗, 角色上报
 */
class QuickGameManager private constructor() {

    interface SDKCallback {
        fun onInitFinished(isSuccess: Boolean, msg: String)
        fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder)
        fun onGooglePlaySub(orderId: String?, skuId: String?, validStatus: Boolean, isAcknowledged: Boolean)
        fun onLogout()
    }

    interface QGPaymentCallback {
        fun onPaySuccess(orderId: String?, orderNo: String?, goodsId: String?, extrasParams: String?)
        fun onPayFailed(orderId: String?, orderNo: String?, errMsg: String?)
        fun onPayCancel(orderId: String?, orderNo: String?, errMsg: String?)
    }

    fun init(activity: Activity, appId: String, callback: SDKCallback) {
        val app = activity.application
        val appContext = AppContext.getInstance()
        appContext.appId = appId
        appContext.sdkCallback = callback
        appContext.context = app
        appContext.trackActivities(app, activity)
        AppContext.webUrl = ConfigSwitch.getString(app, "QG_WEB_URL")

        AdMobManager.initialize(app)
        AppLovinAdManager.init(app)
        IronSourceBridge.init(app)
        MetaAdHelper.initialize(activity)
        HelpshiftHelper.init(app)
        KochavaTracker.init(app)

        ApiClient.request("/v1/system/init", null, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                if (!SdkContext.parseInitData(result.optJSONObject("data") ?: JSONObject())) {
                    callback.onInitFinished(false, "init data error")
                    return
                }
                SdkContext.initData.checkLoginTypes()
                callback.onInitFinished(true, "init success")
                showNotice(appContext.currentActivity() ?: activity, NOTICE_AFTER_INIT)
            }

            override fun onFailed(error: ApiException) {
                Log.w(TAG, "init failed: $error")
                callback.onInitFinished(false, error.errorMsg)
            }
        })
    }

    // 公告: productConfig.noticeNode 1 初始化后, 2 登录后
    internal fun showNotice(activity: Activity?, node: Int) {
        if (activity == null || SdkContext.noticeList.isEmpty()
            || SdkContext.initData.productConfig.noticeNode != node) return
        activity.startActivity(Intent(activity, NoticeActivity::class.java))
    }

    fun login(activity: Activity) {
        if (!SdkContext.isInitialized()) {
            Log.w("QGError", "call login fail: init not success")
            return
        }
        val config = AppContext.getInstance().config
        if (config.showServicesAndPrivacyPolicy() && !AgreementStore.isAgreed(activity)) {
            AgreementActivity.start(activity)
            return
        }
        when (config.loginType()) {
            "6" -> FacebookLoginActivity.start(activity)
            "8" -> GoogleLoginActivity.start(activity)
            "27" -> TTLoginActivity.start(activity)
            "14" -> VKLoginActivity.start(activity)
            else -> HWLoginActivity.start(activity, true)
        }
    }

    fun getUser(): QGUserData? = SdkContext.buildUserData()

    fun logout(activity: Activity?) {
        logout(activity, null)
    }

    // 服务端注销后清理本地登录状态, 然后执行 then
    internal fun logout(activity: Activity?, then: (() -> Unit)?) {
        TokenPresenter(object : TokenPresenter.TokenView {
            override fun onLogoutSuccess() {
                finishLogout()
                then?.invoke()
            }

            override fun onLogoutError(message: String) {
                Log.w(TAG, "server logout failed: $message")
                finishLogout()
                then?.invoke()
            }

            override fun onLoginSuccess() {}

            override fun onLoginError(message: String) {}
        }).logout()
    }

    private fun finishLogout() {
        SdkContext.clearSession()
        AccountStore.getInstance().clearToken()
        HeartBeatHelper.stop()
        HelpshiftHelper.logout()
        FloatWindowManager.hide()
        EventBus.getDefault().post(ActionEvent("action.logout"))
        AppContext.getInstance().sdkCallback?.onLogout()
    }

    fun pay(activity: Activity, order: QGOrderInfo, role: QGRoleInfo?, callback: QGPaymentCallback?) {
        AppContext.getInstance().payCallback = callback
        if (SdkContext.userData == null) {
            callback?.onPayFailed(order.productOrderId, "", "not login")
            return
        }
        if (role != null) SdkContext.roleInfo = role
        OrderManager.getInstance().pay(activity, order, role)
    }

    fun submitRoleInfo(uid: String?, role: QGRoleInfo) {
        postRole(role, false)
    }

    fun updateRoleInfo(isCreate: Boolean, role: QGRoleInfo) {
        postRole(role, isCreate)
    }

    private fun postRole(role: QGRoleInfo, isCreate: Boolean) {
        SdkContext.roleInfo = role
        val params = mapOf(
            "roleId" to role.roleId.orEmpty(),
            "roleName" to role.roleName.orEmpty(),
            "roleLevel" to role.roleLevel.orEmpty(),
            "serverId" to role.serverId.orEmpty(),
            "serverName" to role.serverName.orEmpty(),
            "vipLevel" to role.vipLevel.orEmpty(),
            "isCreate" to if (isCreate) "1" else "0"
        )
        ApiClient.request("/v1/user/role", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                Log.d(TAG, "role info uploaded")
            }

            override fun onFailed(error: ApiException) {
                Log.w(TAG, "role info failed: $error")
            }
        })
    }

    fun trackAdjustEvent(token: String) {
        Adjust.trackEvent(AdjustEvent(token))
    }

    fun trackAdjustEvent(token: String, orderId: String?, amount: Double, currency: String?) {
        val event = AdjustEvent(token)
        event.setRevenue(amount, currency.orEmpty())
        event.setOrderId(orderId.orEmpty())
        Adjust.trackEvent(event)
    }

    fun tapDBPaySuccess(orderId: String?, product: String?, amount: Long, currencyType: String?, payment: String?) {
        TapDB.onChargeSuccess(orderId.orEmpty(), product.orEmpty(), amount, currencyType.orEmpty(), payment.orEmpty())
    }

    fun showFloatView(activity: Activity?) {
        if (activity == null || SdkContext.userData == null) return
        DefaultLoginNavigator.showUserCenterMenu(activity)
        FloatWindowManager.show(activity)
    }

    fun enterUserCenter(activity: Activity?) {
        DefaultLoginNavigator.startUserCenter(activity)
    }

    fun onCreate(activity: Activity) {}

    fun onStart(activity: Activity) {}

    fun onResume(activity: Activity) {
        IronSourceBridge.onResume(activity)
    }

    fun onPause(activity: Activity) {
        IronSourceBridge.onPause(activity)
    }

    fun onStop(activity: Activity) {}

    fun onDestroy(activity: Activity) {}

    // SDK 的登录页面都在自己的 Activity 中处理结果, 这里只记录
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult $requestCode $resultCode")
    }

    companion object {
        private const val TAG = "QGQuickGameManager"
        internal const val NOTICE_AFTER_INIT = 1
        internal const val NOTICE_AFTER_LOGIN = 2

        private val sInstance = QuickGameManager()

        @JvmStatic
        fun getInstance(): QuickGameManager = sInstance
    }
}
