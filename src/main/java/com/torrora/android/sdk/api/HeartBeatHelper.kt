/*
 * Runs a repeating heartbeat on the main looper. start clears any pending run and schedules the
 * first beat 60 seconds later; each run posts the request, then reposts itself, so beats repeat
 * every 60 seconds until stop removes the pending run. Results are only logged.
 */
package com.torrora.android.sdk.api

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

internal object HeartBeatHelper {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // Sends a heartbeat and reschedules itself every minute
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            HeartBeatHelper.sendHeartBeat()
            HeartBeatHelper.getHandler().postDelayed(this, 60 * 1000)
        }
    }

    fun start() {
        // Removing first means repeated start calls leave one loop, not several.
        mainHandler.removeCallbacks(heartBeatRunnable)
        mainHandler.postDelayed(heartBeatRunnable, 60 * 1000)
    }

    fun stop() {
        mainHandler.removeCallbacks(heartBeatRunnable)
    }

    private fun sendHeartBeat() {
        ApiClient.request("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    class HeartBeatCallback : ResultCallback<JSONObject> {

        override fun onSuccess(result: JSONObject) {
            Log.d("QGHeartBeatHelper", "success")
        }

        override fun onFailed(error: ApiException) {
            Log.w("QGHeartBeatHelper", error.message?:"onFailed")
        }

    }

    fun getHandler(): Handler {
        return mainHandler
    }
}
