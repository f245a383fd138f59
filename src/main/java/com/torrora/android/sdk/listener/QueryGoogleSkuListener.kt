package com.torrora.android.sdk.listener

import com.torrora.android.sdk.innerbean.GoodsInfo

/**
 * Google 商品查询结果回调（查询失败时为空列表）
 */
interface QueryGoogleSkuListener {
    fun onResult(list: List<GoodsInfo>)
}
