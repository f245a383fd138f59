/*
 * Holds the user-center reply decoded by Gson: nickname, phone binding, registration IP, wallet
 * visibility and balance.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

/**
 * The keys phone, useWallet and amount map to phoneNum, showWallet and amountBalance, and both
 * flags go through BooleanTypeAdapter.
 */
data class UserCenterData(
    @SerializedName("nickName")
    val nickName: String,
    @SerializedName("isBindPhone")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isBindPhone: Boolean,
    @SerializedName("phone")
    val phoneNum: String?,
    @SerializedName("regIp")
    val regIp: String?,
    @SerializedName("useWallet")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showWallet: Boolean,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("amount")
    val amountBalance: String
)
