package com.torrora.android.sdk.model

/** 保存的登录账号 */
data class AccountRecord(
    var account: String,
    var token: String,
    var openType: String,
    var uid: String,
    var openId: String = "",
    var accessToken: String = ""
)
