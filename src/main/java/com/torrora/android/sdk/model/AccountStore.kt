package com.torrora.android.sdk.model

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.config.FormValidators

/**
 * 本机保存的账号(SharedPreferences "qg_accounts",Gson JSON)
 */
class AccountStore private constructor() {
    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = AppContext.getInstance().context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun records(): MutableList<AccountRecord> {
        val json = prefs.getString(KEY_ACCOUNTS, null) ?: return mutableListOf()
        return gson.fromJson(json, object : TypeToken<MutableList<AccountRecord>>() {}.type) ?: mutableListOf()
    }

    private fun save(list: List<AccountRecord>, last: AccountRecord?) {
        prefs.edit()
            .putString(KEY_ACCOUNTS, gson.toJson(list))
            .putString(KEY_LAST, last?.let { gson.toJson(it) })
            .apply()
    }

    /** 保存账号并设为最近登录 */
    fun saveAccount(record: AccountRecord) {
        val list = records()
        list.removeAll { it.account == record.account }
        list.add(0, record)
        save(list, record)
    }

    fun lastAccount(): AccountRecord? =
        prefs.getString(KEY_LAST, null)?.let { gson.fromJson(it, AccountRecord::class.java) }

    fun getCurrentAccount(): AccountRecord? = lastAccount()

    fun savedAccounts(): AccountList =
        AccountList(records().map { it.account }.filter { FormValidators.isValidEmail(it) })

    fun removeAccount(account: String) {
        val list = records()
        list.removeAll { it.account == account }
        val last = lastAccount()
        save(list, if (last?.account == account) null else last)
    }

    fun setLoginType(type: Int) {
        prefs.edit().putInt(KEY_LOGIN_TYPE, type).apply()
    }

    /** 退出登录:最近账号不再能自动登录 */
    fun clearToken() {
        val last = lastAccount() ?: return
        last.token = ""
        last.accessToken = ""
        save(records().map { if (it.account == last.account) last else it }, last)
    }

    companion object {
        private const val PREFS = "qg_accounts"
        private const val KEY_ACCOUNTS = "accounts"
        private const val KEY_LAST = "last_account"
        private const val KEY_LOGIN_TYPE = "login_type"
        private val store = AccountStore()

        @JvmStatic
        fun getInstance(): AccountStore = store
    }
}
