package com.torrora.android.sdk.report

import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.thirdparty.KochavaTracker

/**
 * 支付 / 新用户上报
 */
object PayReporter {

    fun reportNewUser(uid: String?, userName: String?, openType: String?) {
        Log.d("QGPayReporter", "reportNewUser $uid")
        KochavaTracker.onRegister(uid.orEmpty(), userName.orEmpty(), openType.orEmpty())
    }

    fun report(
        amount: String,
        productOrderId: String?,
        qkOrderNo: String?,
        goodsId: String?,
        orderSubject: String?,
        currency: String?,
        purchase: Purchase?
    ) {
        Log.d("QGPayReporter", "report $productOrderId $qkOrderNo $goodsId $amount $currency")
        KochavaTracker.onPay(
            productOrderId.orEmpty(),
            qkOrderNo.orEmpty(),
            goodsId.orEmpty(),
            orderSubject.orEmpty(),
            amount.toDoubleOrNull() ?: 0.0,
            currency.orEmpty(),
            purchase
        )
    }
}
