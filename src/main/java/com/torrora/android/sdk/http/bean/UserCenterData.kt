package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as I1I
import com.google.gson.annotations.JsonAdapter as ILil

data class UserCenterData(
    @I1I("nickName")
    val nickName: String,
    @I1I("isBindPhone")
    @ILil(BooleanTypeAdapter::class)
    val isBindPhone: Boolean,
    @I1I("phone")
    val phoneNum: String?,
    @I1I("regIp")
    val regIp: String?,
    @I1I("useWallet")
    @ILil(BooleanTypeAdapter::class)
    val showWallet: Boolean,
    @I1I("currency")
    val currency: String,
    @I1I("amount")
    val amountBalance: String
)
