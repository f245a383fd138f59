/*
 * Holds product-level switches that Gson decodes from JSON, where each SerializedName gives the
 * wire key. Every Boolean field is read through one of three adapters chosen per field:
 * BooleanType2Adapter for useServiceCenter, BooleanType0Adapter for isShowFloat and
 * BooleanTypeAdapter for the rest.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

/**
 * Only the key single_play is renamed, to isSingleGame. noticeNode stays a plain Int with no
 * adapter, and regInvite is a nullable object that defaults to regInvite(false). onGoToPUrl
 * decides whether guests jump to a privacy page, and onGoToPUrlData holds that link.
 */
data class ProductConfig(
    @SerializedName("useServiceCenter")
    @JsonAdapter(BooleanType2Adapter::class)
    val useServiceCenter: Boolean = false,
    @SerializedName("isShowFloat")
    @JsonAdapter(BooleanType0Adapter::class)
    val isShowFloat: Boolean = false,
    @SerializedName("regInvite")
    val regInvite: regInvite? = regInvite(false),
    @SerializedName("noticeNode")
    val noticeNode: Int = 0,
    @SerializedName("serviceInfo")
    val serviceInfo: String? = "",
    @SerializedName("showShare")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showShare: Boolean = false,
    @SerializedName("logEvtReport")
    @JsonAdapter(BooleanTypeAdapter::class)
    val logEvtReport: Boolean = false, // false:使用老方式 true:使用剪切板上报方式
    @SerializedName("noFirebaseLog")
    @JsonAdapter(BooleanTypeAdapter::class)
    val noFirebaseLog: Boolean = false, // false:firebase 打点 true:关闭 firebase 打点
    @SerializedName("single_play")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isSingleGame: Boolean = false, // false: 不是单机 true:单机
    @SerializedName("initCZurl")
    @JsonAdapter(BooleanTypeAdapter::class)
    val initCZurl: Boolean = false, // false: 前端选金额 true:后台管理
    @SerializedName("adZhifuSwt")
    @JsonAdapter(BooleanTypeAdapter::class)
    val adZhifuSwt: Boolean = false,
    @SerializedName("regMailVerify")
    @JsonAdapter(BooleanTypeAdapter::class)
    val regMailVerify: Boolean = false,
    @SerializedName("pycenttype")
    @JsonAdapter(BooleanTypeAdapter::class)
    val pycenttype: Boolean = false,
    @SerializedName("guestShowBind")
    @JsonAdapter(BooleanTypeAdapter::class)
    val guestShowBind: Boolean = false, // false: 游客不显示绑定功能 true:游客显示绑定功能
    @SerializedName("onGoToPUrl")
    @JsonAdapter(BooleanTypeAdapter::class)
    val onGoToPUrl: Boolean = false, // false: 游客不跳转隐私  true:游客跳转隐私
    @SerializedName("onGoToPUrlData")
    val onGoToPUrlData: String? = "" // 跳转的哪个连接
)
