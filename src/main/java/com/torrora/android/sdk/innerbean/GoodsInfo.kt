package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.SerializedName

/**
 * 商品信息（服务端商品列表 / Google 商品详情）
 */
data class GoodsInfo(
    @SerializedName("goodsId")
    val goodsId: String = "",
    @SerializedName("goodsName")
    val goodsName: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("currency")
    val currency: String = ""
)
