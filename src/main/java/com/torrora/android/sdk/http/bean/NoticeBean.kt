package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/** 公告:标题与 HTML 内容 */
data class NoticeBean(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = ""
)
