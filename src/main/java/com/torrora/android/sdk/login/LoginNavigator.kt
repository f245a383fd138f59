/*
 * Default navigation shared by login implementers: opening the user center as an activity or as an
 * overlay, launching the third-party bind help screen for a result, and wiring up the floating
 * menu's click handling. Both user-center entries first need a non-null activity and an
 * initialized SdkContext; otherwise they log a warning and return. The login-page callbacks are
 * empty defaults, so an implementer overrides only the ones it needs.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.manager.BindInfoManager.SubscriptionReporterHolder
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.ui.email.EmailBinder
import com.torrora.android.sdk.user.activity.UserCenterActivity

interface LoginNavigator {
    fun startUserCenter(activity: Activity?) {
        if (activity == null || !SdkContext.isInitialized()) {
            Log.w("QGError", "call userCenter fail: init not success")
            return
        }

        val i = Intent(activity, UserCenterActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP set, an existing UserCenterActivity in the task has the
        // activities above it cleared and receives this intent, instead of a second copy being
        // stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(i)
    }

    fun openUserCenterOverlay(activity: Activity?) {
        if (activity == null || !SdkContext.isInitialized()) {
            Log.w("QGError", "call userCenter fail: init not success")
            return
        }

        // Unlike startUserCenter, no intent flags are set here. The activity starts through its
        // own helper, and AppContext is also told to open the user center for the same activity.
        UserCenterActivity.start(activity)
        AppContext.getInstance().openUserCenter(activity)
    }

    fun startThirdBindHelp(activity: Activity, isUnbind: Boolean, loginOpenType: String) {
        // The bind-flow flag is reset to false before the help screen opens.
        SdkContext.setBindFlow(false)
        val i = Intent(activity, ThirdBindHelpActivity::class.java)
        // For example, isUnbind = true sends "unbind"; false sends "bind".
        i.putExtra("type", if (isUnbind) "unbind" else "bind")
        i.putExtra("openType", loginOpenType)
        // The outcome comes back to this activity's onActivityResult with requestCode 507, so any
        // handler must match that number.
        activity.startActivityForResult(i, 507)
    }

    fun showUserCenterMenu(activity: Activity) {
        // When the menu flag is off, no listener is registered, so menu clicks never reach this
        // code.
        if (!FeatureFlags.getInstance().isMenuEnabled) return
        MenuHolder.registerMenu(object : MenuListener {
            // Menu items: 1 user center, 2 web page, 3 customer service, 4 guest bind or menu
            override fun onItemClick(view: View, type: Short) {
                if (type.toInt() == 1) {
                    // Each branch acts on the activity AppContext reports as current, not on the
                    // activity passed to showUserCenterMenu.
                    QuickGameManager.getInstance().enterUserCenter(AppContext.getInstance().currentActivity())
                    return
                }

                if (type.toInt() == 2) {
                    HWWebViewActivity.openUrl(AppContext.getInstance().currentActivity(), "", AppContext.webUrl)
                    return
                }

                if (type.toInt() == 3) {
                    SubscriptionReporterHolder.instance().onCustomerServiceClicked()
                    return
                }

                // Any type other than 1 to 4 is ignored.
                if (type.toInt() != 4) {
                    return
                }

                val ctx = SdkContext
                // Email binding is offered only to a guest whose product config enables it. A
                // successful bind shows the menu again, and cancel or error do nothing.
                if (ctx.userData != null && ctx.userData!!.isGuest && ctx.initData.productConfig.guestShowBind) {
                    EmailBinder(AppContext.getInstance().currentActivity(), true, object : EmailBinder.Callback {
                        override fun onSuccess() {
                            AppContext.getInstance().showMenu(AppContext.getInstance().currentActivity())
                        }

                        override fun onCancel() {}

                        override fun onError() {}
                    }).show()
                    return
                }

                // Reached when there is no user data, the user is not a guest, or guest binding is
                // disabled.
                AppContext.getInstance().showMenu(AppContext.getInstance().currentActivity())
            }
        })
    }

    // 登录页(BaseLoginFragment.navigator)的操作,由 HWLoginActivity 实现
    fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {}
    fun onLoginError(message: String) {}
    fun onLoginCancel() {}
    fun openForgotPassword() {}
    fun openRegister() {}
    fun onEmailPasswordLogin(account: String, password: String) {}
    fun onGuestLogin() {}
    fun onExit() {}

    fun onActivityCreate(activity: BaseActivity) {}
    fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {}
    fun trackEvent(params: Map<String, Any>) {}
    /**
     * By default each call builds a new LoginFragment through newLoginFragment, which implementers
     * can override.
     */
    fun getLoginFragment(): BaseLoginFragment = newLoginFragment()
    fun newLoginFragment(): BaseLoginFragment = LoginFragment()

    companion object Holder {
    }
}
