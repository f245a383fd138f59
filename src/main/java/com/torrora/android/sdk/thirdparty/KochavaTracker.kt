/*
 * Sends analytics events to Kochava. init starts the Kochava tracker with an app GUID read from
 * ConfigSwitch and then sets a private flag. Every tracking method returns early while that flag
 * is false, so init has to run first or later calls are dropped. Events are built from a Kochava
 * event type or from a custom name, or sent as a bare name or a name plus a string payload. Login
 * registers identity links, and payment sends a PURCHASE event, with the Google Play receipt
 * attached when a Purchase is given.
 */
package com.torrora.android.sdk.thirdparty

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel
import com.torrora.android.sdk.config.ConfigSwitch

object KochavaTracker : AnalyticsTracker {

    private var initialized = false

    fun init(context: Context) {
        // skip when the Kochava SDK is not bundled
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        // An empty GUID leaves the flag false, so all tracking calls become no-ops.
        val appId = ConfigSwitch.getString(context, "kochava_app_guid")
        if (TextUtils.isEmpty(appId)) {
            Log.d("QGKochava", "app_guid is empty")
            return
        }

        // The kochava_debug setting selects TRACE logging, and otherwise INFO is used. The level
        // is set before startWithAppGuid is called.
        if (ConfigSwitch.getBoolean(context, "kochava_debug"))  {
            // set log level
            Tracker.getInstance().logLevel = LogLevel.TRACE
        } else {
            Tracker.getInstance().logLevel = LogLevel.INFO
        }
        // The application context is passed here rather than the context the caller supplied.
        Tracker.getInstance().startWithAppGuid(context.applicationContext, appId)
        initialized = true
        Log.d("QGKochava", "init")
    }


    fun trackTypedEvent(eventType: EventTypeApi, name: String?, params: Map<String, Any>?) {
        if (!initialized) return
        Log.d("QGKochava", "track1 $eventType")
        val event = Event.buildWithEventType(eventType)
        if (name != null) {
            event.setName(name)
        }
        if (params != null) {
            // Only String, Boolean and Double values become custom values, and any other type is
            // skipped. For example, {"level": 5} is an Int and is dropped, while {"level": 5.0} is
            // sent as a number.
            for ((key, value) in params) {
                if (value is String) {
                    event.setCustomStringValue(key, value)
                } else if (value is Boolean) {
                    event.setCustomBoolValue(key, value)
                } else if (value is Double) {
                    event.setCustomNumberValue(key, value)
                }
            }
        }
        event.send()
    }

    /**
     * A null name sends nothing, and nothing is logged.
     */
    fun trackEvent(name: String?) {
        if (!initialized) return
        if (name != null) {
            Log.d("QGKochava", "track2 $name")
            Events.getInstance().send(name)
        }
    }

    /**
     * params is passed to sendWithString as one string and is not parsed here.
     */
    fun trackEventWithParams(name: String?, params: String) {
        if (!initialized) return
        if (name != null) {
            Log.d("QGKochava", "track3 $name")
            Events.getInstance().sendWithString(name, params)
        }
    }

    fun onLogin(uid: String, userName: String, openType: String) {
        if (!initialized) return
        Log.d("QGKochava", "loginSuccess")
        // The uid is registered under "User ID" and the user name under "Login"; openType is not
        // used.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    fun onPay(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, userAmountInCent: Double, currency: String, googleInfo: Purchase?) {
        if (!initialized) return
        Log.d("QGKochava", "paySuccess")
        // userAmountInCent is passed to setPrice as given, with no division; for example, 499.0
        // stays 499.0. When a Purchase is present, its originalJson and signature are attached as
        // the receipt.
        googleInfo?.let {
            // Build a PURCHASE Event by passing in price, name, currency and google play receipt
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(userAmountInCent)
                .setName(goodsName)
                .setCurrency(currency)
                .setGooglePlayReceipt(it.originalJson, it.signature)
                .send()
        } ?: run {
            // Build a PURCHASE Event by passing in price, name and currency
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(userAmountInCent)
                .setName(goodsName)
                .setCurrency(currency)
                .send()
        }
    }

    fun trackCustomEvent(name: String?, params: Map<String, Any>?) {
        if (!initialized) return
        // The log line is written even when name is null, but no event is sent in that case.
        Log.d("QGKochava", "track4 $name")
        if (name != null) {
            val event = Event.buildWithEventName(name)
            if (params != null) {
                for ((key, value) in params) {
                    // The same value filter as trackTypedEvent applies here, so Int or Long values
                    // are dropped.
                    when (value) {
                        is String -> {
                            event.setCustomStringValue(key, value)
                        }

                        is Boolean -> {
                            event.setCustomBoolValue(key, value)
                        }

                        is Double -> {
                            event.setCustomNumberValue(key, value)
                        }
                    }
                }
            }
            event.send()
        }
    }

    /**
     * This always sends the event name register_success with uid and userName as string values;
     * openType is not used.
     */
    fun onRegister(uid: String, userName: String, openType: String) {
        if (!initialized) return
        // Build a Registration event by passing in name, uid and userName for our user
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }

}
