package com.torrora.android.sdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.data.SdkContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Form-post client for the SDK server: posts on a background thread, answers on the main thread.
 */
object ApiClient {
    private const val TAG = "QGApiClient"
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var deviceId: String? = null

    fun request(path: String, params: Map<String, String>?, callback: ResultCallback<JSONObject>) {
        val ctx = AppContext.getInstance().context
        if (ctx == null) {
            deliverError(callback, ApiException(-1, "SDK not initialized"))
            return
        }
        val url = ConfigSwitch.getString(ctx, "QG_SERVER_URL").trimEnd('/') + path
        val form = LinkedHashMap<String, String>()
        form["appId"] = AppContext.getInstance().appId
        form["deviceId"] = deviceId(ctx)
        SdkContext.authToken?.let { form["authToken"] = it }
        params?.let { form.putAll(it) }
        executor.execute {
            val answer = try {
                val json = JSONObject(post(url, form))
                if (json.optBoolean("result")) {
                    mainHandler.post { callback.onSuccess(json) }
                    return@execute
                }
                val error = json.optJSONObject("error")
                ApiException(error?.optInt("id", -1) ?: -1, error?.optString("message", "request failed") ?: "request failed")
            } catch (e: Exception) {
                Log.w(TAG, "$path failed: ${e.message}")
                ApiException(-1, e.message ?: "network error")
            }
            deliverError(callback, answer)
        }
    }

    private fun deliverError(callback: ResultCallback<JSONObject>, error: ApiException) {
        mainHandler.post { callback.onFailed(error) }
    }

    private fun post(url: String, form: Map<String, String>): String {
        val body = form.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }.toByteArray(Charsets.UTF_8)
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = 10_000
            conn.readTimeout = 15_000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            conn.outputStream.use { it.write(body) }
            val stream = if (conn.responseCode < HttpURLConnection.HTTP_BAD_REQUEST) conn.inputStream else conn.errorStream
            return stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                ?: throw java.io.IOException("HTTP ${conn.responseCode}")
        } finally {
            conn.disconnect()
        }
    }

    @Synchronized
    private fun deviceId(ctx: Context): String {
        deviceId?.let { return it }
        var id = try {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        if (id.isNullOrEmpty()) {
            val prefs = ctx.getSharedPreferences("qg_device", Context.MODE_PRIVATE)
            id = prefs.getString("device_id", null)
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "")
                prefs.edit().putString("device_id", id).apply()
            }
        }
        deviceId = id
        return id
    }
}
