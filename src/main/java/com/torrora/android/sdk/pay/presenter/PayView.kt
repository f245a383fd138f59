package com.torrora.android.sdk.pay.presenter

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.api.ApiException

interface PayView {
    /** 服务端下单成功，拉起 Google 支付 */
    fun launchBilling(goodsId: String, quickOrderId: String)

    fun onCreateOrderFailed(msg: String)

    /** 服务端验证通过 */
    fun verifyPurchase(item: Purchase, sandbox: Boolean)

    fun onPurchaseVerifyFailed(purchase: Purchase, responseError: ApiException)
}
