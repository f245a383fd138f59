package com.torrora.android.sdk.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

/**
 * 读取 <application> 的 meta-data 开关。aapt 会把 "true" 存成 Boolean、纯数字存成 Int。
 */
object ConfigSwitch {
    private const val TAG = "QGConfigSwitch"

    private fun metaData(ctx: Context?): Bundle? {
        if (ctx == null) return null
        return try {
            ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            Log.w(TAG, "read meta-data failed ${e.message}")
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun value(ctx: Context?, key: String): Any? = metaData(ctx)?.get(key)

    fun getMetaData(ctx: Context?, key: String): String? = value(ctx, key)?.toString()

    fun getString(ctx: Context?, key: String): String = getMetaData(ctx, key) ?: ""

    fun getBoolean(ctx: Context?, key: String): Boolean = when (val v = value(ctx, key)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.trim().equals("true", true) || v.trim() == "1"
        else -> false
    }

    fun getInt(ctx: Context?, key: String, default: Int): Int = when (val v = value(ctx, key)) {
        is Number -> v.toInt()
        is String -> v.trim().toIntOrNull() ?: default
        else -> default
    }

    fun isEnabled(ctx: Context?, key: String): Boolean = getBoolean(ctx, key)

    fun logFailure(what: String, msg: String?) {
        Log.e(TAG, "$what: $msg")
    }
}
