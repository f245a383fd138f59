package com.torrora.android.sdk.model

/** 保存过的邮箱账号,最近登录的在前 */
class AccountList(private val accounts: List<String>) {
    fun getAccountList(): List<String> = accounts
}
