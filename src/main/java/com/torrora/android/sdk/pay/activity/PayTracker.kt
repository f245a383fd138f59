package com.torrora.android.sdk.pay.activity

import android.util.Log
import com.torrora.android.sdk.pay.OrderManager
import com.torrora.android.sdk.thirdparty.KochavaTracker

/**
 * 支付流程打点
 */
object PayTracker {
    fun trackStart() {
        val order = OrderManager.getInstance().orderInfo
        Log.d("QGPayTracker", "pay start ${order.goodsId} ${order.productOrderId}")
        KochavaTracker.trackCustomEvent("pay_start", mapOf("goodsId" to (order.goodsId ?: "")))
    }
}
