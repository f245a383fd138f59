package com.torrora.android.sdk.config

import android.content.Context

/**
 * 保存登录会话 token
 */
object TokenStore {
    private const val PREFS = "qg_session"
    private const val KEY_TOKEN = "session_token"

    fun saveToken(ctx: Context?, token: String?) {
        ctx?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(KEY_TOKEN, token)?.apply()
    }
}
