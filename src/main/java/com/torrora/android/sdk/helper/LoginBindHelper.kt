/*
 * Decides, for a chosen login type, whether to report an existing binding or start a binding flow.
 * checkBindAndLaunch maps the type code to the matching flag in a freshly built bind snapshot,
 * finds the current activity and passes both to bindOrLogin. bindOrLogin handles the email type
 * itself and sends every other type to the third-party navigator.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.activity.BindEmailActivity
import com.torrora.android.sdk.login.DefaultLoginNavigator
import com.torrora.android.sdk.manager.BindInfoManager
import com.torrora.android.sdk.data.SdkContext

object LoginBindHelper {
    fun checkBindAndLaunch(loginOpenType: String) {
        val bindInfo = SdkContext.buildUserBindInfo()
        // Unknown codes return without launching anything; for example "13" reads isBindEmail,
        // while "99" stops here.
        val isBind = when (loginOpenType) {
            "8" -> bindInfo.isBindGoogle
            "6" -> bindInfo.isBindFacebook
            "10" -> bindInfo.isBindTwitter
            "11" -> bindInfo.isBindLine
            "21" -> bindInfo.isBindTapTap
            "16" -> bindInfo.isBindApple
            "13" -> bindInfo.isBindEmail
            "14" -> bindInfo.isBindVk
            "17" -> bindInfo.isBindPlay
            "9" -> bindInfo.isBindNaver
            "27" -> bindInfo.isBindTikTok
            else -> return
        }
        // With no foreground activity nothing can be started, so the request is dropped silently.
        val activity = AppContext.getInstance().currentActivity() ?: return
        bindOrLogin(activity, isBind, loginOpenType)
    }

    fun bindOrLogin(
        activity: Activity,
        isBind: Boolean,
        loginOpenType: String
    ) {
        if (loginOpenType == "13") {
            if (isBind) {//已经绑定邮箱,通知绑定信息变更
                val uid = AppContext.getInstance().user?.uid
                val bindInfo = SdkContext.buildUserBindInfo()
                // The bind info is rebuilt at notification time rather than reused from the
                // caller, and uid may be null when no user is set.
                BindInfoManager.getListener().onBindInfoChanged(uid, true, bindInfo)
            } else {
                //打开绑定邮箱页面
                activity.startActivityForResult(
                    Intent(activity, BindEmailActivity::class.java),
                    507
                )
            }
        } else {
            DefaultLoginNavigator.startThirdBindHelp(activity, isBind, loginOpenType)
        }
    }
}
