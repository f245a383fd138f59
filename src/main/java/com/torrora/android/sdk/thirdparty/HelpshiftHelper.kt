/*
 * Wraps the Helpshift support SDK in a single object, so the rest of the SDK can call it without
 * checking its state. init reads the Helpshift settings through ConfigSwitch, builds the install
 * options map and installs the SDK. It sets a private flag only when install returns without an
 * UnsupportedOSVersionException. Every other method checks that flag first and returns early until
 * init has succeeded. Calls made before init, or after a skipped or failed init, are therefore
 * dropped without notice.
 */
package com.torrora.android.sdk.thirdparty

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.config.ResourceHelper

object HelpshiftHelper {

    /**
     * This flag is set only after Helpshift.install in init returns, and it is never reset, so
     * once true it stays true.
     */
    private var initialized = false

    fun setLanguage(lang: String) {
        // This is the same guard used by every wrapper here: it returns without reaching Helpshift
        // when init has not succeeded.
        if (!initialized) {
            return
        }
        Helpshift.setLanguage(lang)
    }


    fun clearBreadCrumbs() {
        if (!initialized) {
            return
        }
        Helpshift.clearBreadCrumbs()
    }

    fun showFaqSection(activity: Activity, publish_id: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQSection(activity, publish_id, config)
    }

    fun showConversation(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showConversation(activity, config)
    }


    fun init(application: Application) {
        val appId = ConfigSwitch.getString(application, "HS_App_Id")
        val domainName = ConfigSwitch.getString(application, "HS_Domain_Name")
        // Both the app id and the domain are required. If either one is empty, nothing is
        // installed and every wrapper stays a no-op.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(domainName)) {
            return
        }
        val installConfig = HashMap<String, Any>()
        val inAppNotification = ConfigSwitch.getBoolean(application, "HS_InAppNotification")
        installConfig["enableInAppNotification"] = inAppNotification
        // SCREEN_ORIENTATION_UNSPECIFIED is passed as the default value for this key.
        val orientation = ConfigSwitch.getInt(application, "HS_ScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        installConfig["screenOrientation"] = orientation
        // 是否打印日志
        val enableLogging = ConfigSwitch.getBoolean(application, "HS_Logging")
        installConfig["enableLogging"] = enableLogging
        val appIcon = ConfigSwitch.getString(application, "HS_NotificationIcon")
        // Icon and sound names are resolved to resource ids by name, under drawable or raw. Each
        // optional entry is added to the map only when its key has a non-empty value.
        if (!TextUtils.isEmpty(appIcon)) {
            val icon = ResourceHelper.getResourceId(application, "drawable", appIcon)
            installConfig["notificationIcon"] = icon
        }

        val appLargeIcon = ConfigSwitch.getString(application, "HS_NotificationLargeIcon")
        if (!TextUtils.isEmpty(appLargeIcon)) {
            val largeIcon = ResourceHelper.getResourceId(application, "drawable", appLargeIcon)
            installConfig["notificationLargeIcon"] = largeIcon
        }

        val notificationSound = ConfigSwitch.getString(application, "HS_NotificationSoundId")
        if (!TextUtils.isEmpty(notificationSound)) {
            val soundId = ResourceHelper.getResourceId(application, "raw", notificationSound)
            installConfig["notificationSoundId"] = soundId
        }

        val channelId = ConfigSwitch.getString(application, "HS_NotificationChannelId")
        if (!TextUtils.isEmpty(channelId)) {
            installConfig["notificationChannelId"] = channelId
        }


        // This checks that the Helpshift class can be loaded before install is called. If it
        // cannot, the error is logged and init returns with the flag still false.
        try {
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e("QGHelpshiftHelper", "class forName exception ${e.message}")
            return
        }

        // Only UnsupportedOSVersionException is caught. Because the flag is set after install
        // returns, it stays false when that exception is thrown.
        try {
            Helpshift.install(application, appId, domainName, installConfig)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e("QGHelpshiftHelper", "exception ${e.message}")
        }
    }

    fun setEventsListener(listener: HelpshiftEventsListener) {
        if (!initialized) {
            return
        }
        Helpshift.setHelpshiftEventsListener(listener)
    }

    fun leaveBreadCrumb(breadCrumb: String) {
        if (!initialized) {
            return
        }
        Helpshift.leaveBreadCrumb(breadCrumb)
    }

    fun login(userId: String, userName: String) {
        if (!initialized) {
            return
        }

        // Helpshift receives the user as a map keyed userId and userName.
        val metaData = HashMap<String, String>()
        metaData["userId"] = userId
        metaData["userName"] = userName
        Helpshift.login(metaData)
    }

    fun requestUnreadMessageCount(triggerCallback: Boolean) {
        if (!initialized) {
            return
        }
        Helpshift.requestUnreadMessageCount(triggerCallback)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

    fun showFaq(activity: Activity, publish_id: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showSingleFAQ(activity, publish_id, config)
    }

    fun showFaqs(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQs(activity, config)
    }

    /**
     * The push payload map is forwarded unchanged; registerPushToken below forwards its token the
     * same way.
     */
    fun handlePush(data: MutableMap<String, String>) {
        if (!initialized) {
            return
        }

        Helpshift.handlePush(data)
    }

    /**
     * push token注册
     */
    fun registerPushToken(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }


}
