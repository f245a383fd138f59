package com.meldetro.bleach

import android.app.Activity
import com.helpshift.Helpshift
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Events
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.api.*
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.login.AccountService
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.report.PayReporter
import com.torrora.android.sdk.thirdparty.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Helpshift support and Kochava analytics, fed by the SDK's own reports. */
class AnalyticsSupportTest : GameTest() {

    @Test
    fun helpshiftTakesCallsOnlyOnceInstalledWithItsIds() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Helpshift.calls.clear()
        HelpshiftHelper.init(app)
        HelpshiftHelper.login("u1", "Ann")
        HelpshiftHelper.showConversation(activity, mapOf())
        assertEquals(listOf<String>(), Helpshift.calls)

        setMeta("HS_App_Id", "app_1")
        setMeta("HS_Domain_Name", "bleach.helpshift.com")
        HelpshiftHelper.init(app)
        HelpshiftHelper.login("u1", "Ann")
        HelpshiftHelper.showFaqs(activity, mapOf())
        HelpshiftHelper.showConversation(activity, mapOf())
        HelpshiftHelper.registerPushToken("push-1")
        assertEquals("app_1 bleach.helpshift.com", Helpshift.appId + " " + Helpshift.domain)
        assertEquals(mapOf("userId" to "u1", "userName" to "Ann"), Helpshift.user)
        assertEquals("push-1", Helpshift.pushToken)
        assertEquals(listOf("install", "login", "showFAQs", "showConversation", "registerPushToken"),
            Helpshift.calls.map { it.substringBefore(' ') })
    }

    @Test
    fun kochavaGetsTheSdksLoginRegisterAndPayReportsAndTypedCustomEvents() {
        setMeta("kochava_app_guid", "ko-guid")
        startGame()
        assertEquals("ko-guid", Tracker.getInstance().appGuid)
        Events.sent.clear()
        var answer: JSONObject? = null
        AccountService.LoginService.quickLogin(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) { answer = result }
            override fun onFailed(error: ApiException) {}
        })
        await("guest login") { answer != null }
        AppContext.getInstance().dispatchLoginResult(QGUserHolder(1))
        PayReporter.report("4.99", "g-1", "q-1", "gem_1", "Gems", "USD", null)
        KochavaTracker.trackCustomEvent("level", mapOf("stage" to "boss", "won" to true, "score" to 9.5))

        val user = SdkContext.userData!!
        assertEquals(mapOf("User ID" to user.uid, "Login" to user.username), Tracker.getInstance().identityLinks)
        assertEquals(listOf("Registration Complete", "Purchase", "level"), Events.sent.map { it.eventName })
        assertEquals(mapOf("name" to "register_success", "uid" to user.uid, "userName" to user.username), Events.sent[0].data)
        assertEquals(mapOf("price" to 4.99, "name" to "Gems", "currency" to "USD"), Events.sent[1].data)
        assertEquals(mapOf("stage" to "boss", "won" to true, "score" to 9.5), Events.sent[2].data)
    }
}
