/*
 * Gson maps the server's feature switches and the opening-server list into this class, and both
 * Boolean flags are decoded through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

/**
 * The JSON key serverInfo fills showServerInfo, while serverInfoData carries the list itself.
 */
data class Nodes(
    @SerializedName("deleteAccount")
    val deleteAccount: Int? = 0, // 账号删除功能 0 关 1 开
    @SerializedName("serverInfo")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showServerInfo: Boolean? = false, // 是否显示开服表 false不显示 true显示
    @SerializedName("serverInfoData")
    val serverInfoData: List<ServerInfo>? = emptyList(), // 开服表
    @SerializedName("removeEmail")
    @JsonAdapter(BooleanTypeAdapter::class)
    val removeEmail: Boolean = false
)
