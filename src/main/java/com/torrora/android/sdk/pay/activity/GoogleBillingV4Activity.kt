package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.pay.PayManager

/**
 * Play 结算不支持 ProductDetails 时由 GoogleBillingV5Activity 启动: 支付流程相同, 商品查询与拉起支付用 SkuDetails
 */
class GoogleBillingV4Activity : GoogleBillingV5Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        payManager = PayManager(useSkuDetails = true)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }
}
