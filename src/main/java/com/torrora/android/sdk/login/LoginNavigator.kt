package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.core.FeatureFlags
import com.torrora.android.sdk.core.MenuHolder
import com.torrora.android.sdk.core.MenuListener
import com.torrora.android.sdk.core.SdkContext
import com.torrora.android.sdk.core.report.SubscriptionReporterHolder
import com.torrora.android.sdk.ui.email.EmailBinder
import com.torrora.android.sdk.user.activity.UserCenterActivity

interface LoginNavigator {
    fun startUserCenter(activity: Activity?) {
        if (activity == null || !SdkContext.instance.isInitialized()) {
            Log.w("QGError", "call userCenter fail: init not success")
            return
        }

        val i = Intent(activity, UserCenterActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(i)
    }

    fun openUserCenterOverlay(activity: Activity?) {
        if (activity == null || !SdkContext.instance.isInitialized()) {
            Log.w("QGError", "call userCenter fail: init not success")
            return
        }

        UserCenterActivity.start(activity)
        AppContext.get().openUserCenter(activity)
    }

    fun startThirdBindHelp(activity: Activity, isUnbind: Boolean, loginOpenType: String) {
        SdkContext.instance.setBindFlow(false)
        val i = Intent(activity, ThirdBindHelpActivity::class.java)
        i.putExtra("type", if (isUnbind) "unbind" else "bind")
        i.putExtra("openType", loginOpenType)
        activity.startActivityForResult(i, 507)
    }

    fun showUserCenterMenu(activity: Activity) {
        if (!FeatureFlags.get().isMenuEnabled) return
        MenuHolder.registerMenu(object : MenuListener {
            // Menu items: 1 user center, 2 web page, 3 customer service, 4 guest bind or menu
            override fun onItemClick(view: View, type: Short) {
                if (type.toInt() == 1) {
                    QuickGameManager.getInstance().enterUserCenter(AppContext.get().currentActivity())
                    return
                }

                if (type.toInt() == 2) {
                    HWWebViewActivity.open(AppContext.get().currentActivity(), "", AppContext.webUrl)
                    return
                }

                if (type.toInt() == 3) {
                    SubscriptionReporterHolder.instance().onCustomerServiceClicked()
                    return
                }

                if (type.toInt() != 4) {
                    return
                }

                val ctx = SdkContext.instance
                if (ctx.getCurrentUser() != null && ctx.getCurrentUser()!!.isGuest() && ctx.getConfig().getProductConfig().guestShowBind) {
                    EmailBinder(AppContext.get().currentActivity(), true, object : EmailBinder.Callback {
                        override fun onSuccess() {
                            AppContext.get().showMenu(AppContext.get().currentActivity())
                        }

                        override fun onCancel() {}

                        override fun onError() {}
                    }).show()
                    return
                }

                AppContext.get().showMenu(AppContext.get().currentActivity())
            }
        })
    }

    companion object Holder {
    }
}
