package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.http.bean.BooleanTypeAdapter

/** 某一第三方账号的绑定情况 */
data class ThirdInfo(
    @SerializedName("isBind")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isBind: Boolean = false,
    @SerializedName("otherAccountName")
    val otherAccountName: String? = "",
    @SerializedName("buid")
    val buid: String? = ""
)
