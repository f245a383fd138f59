package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as I1I
import com.google.gson.annotations.JsonAdapter as ILil

data class Nodes(
    @I1I("deleteAccount")
    val deleteAccount: Int? = 0, // 账号删除功能 0 关 1 开
    @I1I("serverInfo")
    @ILil(BooleanTypeAdapter::class)
    val showServerInfo: Boolean? = false, // 是否显示开服表 false不显示 true显示
    @I1I("serverInfoData")
    val serverInfoData: List<ServerInfo>? = emptyList(), // 开服表
    @I1I("removeEmail")
    @ILil(BooleanTypeAdapter::class)
    val removeEmail: Boolean = false
)
