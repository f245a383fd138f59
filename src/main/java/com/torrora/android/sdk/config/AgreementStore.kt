package com.torrora.android.sdk.config

import android.content.Context

/**
 * 是否已同意服务条款与隐私政策
 */
object AgreementStore {
    private const val PREFS = "qg_agreement"
    private const val KEY_AGREED = "agreed"

    fun isAgreed(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_AGREED, false)

    fun setAgreed(ctx: Context, agreed: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_AGREED, agreed).apply()
    }

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
