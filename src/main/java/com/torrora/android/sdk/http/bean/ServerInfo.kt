package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/** 开服表的一项 */
data class ServerInfo(
    @SerializedName("serverName")
    val serverName: String? = "",
    @SerializedName("openTime")
    val openTime: String? = ""
)
