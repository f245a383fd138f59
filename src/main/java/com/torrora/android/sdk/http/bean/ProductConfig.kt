package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as I1I
import com.google.gson.annotations.JsonAdapter as ILil

data class ProductConfig(
    @I1I("useServiceCenter")
    @ILil(BooleanType2Adapter::class)
    val useServiceCenter: Boolean = false,
    @I1I("isShowFloat")
    @ILil(BooleanType0Adapter::class)
    val isShowFloat: Boolean = false,
    @I1I("regInvite")
    val regInvite: regInvite? = regInvite(false),
    @I1I("noticeNode")
    val noticeNode: Int = 0,
    @I1I("serviceInfo")
    val serviceInfo: String? = "",
    @I1I("showShare")
    @ILil(BooleanTypeAdapter::class)
    val showShare: Boolean = false,
    @I1I("logEvtReport")
    @ILil(BooleanTypeAdapter::class)
    val logEvtReport: Boolean = false, // false:使用老方式 true:使用剪切板上报方式
    @I1I("noFirebaseLog")
    @ILil(BooleanTypeAdapter::class)
    val noFirebaseLog: Boolean = false, // false:firebase 打点 true:关闭 firebase 打点
    @I1I("single_play")
    @ILil(BooleanTypeAdapter::class)
    val isSingleGame: Boolean = false, // false: 不是单机 true:单机
    @I1I("initCZurl")
    @ILil(BooleanTypeAdapter::class)
    val initCZurl: Boolean = false, // false: 前端选金额 true:后台管理
    @I1I("adZhifuSwt")
    @ILil(BooleanTypeAdapter::class)
    val adZhifuSwt: Boolean = false,
    @I1I("regMailVerify")
    @ILil(BooleanTypeAdapter::class)
    val regMailVerify: Boolean = false,
    @I1I("pycenttype")
    @ILil(BooleanTypeAdapter::class)
    val pycenttype: Boolean = false,
    @I1I("guestShowBind")
    @ILil(BooleanTypeAdapter::class)
    val guestShowBind: Boolean = false, // false: 游客不显示绑定功能 true:游客显示绑定功能
    @I1I("onGoToPUrl")
    @ILil(BooleanTypeAdapter::class)
    val onGoToPUrl: Boolean = false, // false: 游客不跳转隐私  true:游客跳转隐私
    @I1I("onGoToPUrlData")
    val onGoToPUrlData: String? = "" // 跳转的哪个连接
)
