package com.torrora.android.sdk.pay.presenter

import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.mvp.BasePresenter
import com.torrora.android.sdk.pay.OrderManager
import org.json.JSONObject

/**
 * Google 支付：服务端下单与验单
 */
class GooglePayPresenter(view: PayView) : BasePresenter<PayView>(view) {

    private var verifyType: String = ""

    fun setVerifyType(type: String) {
        verifyType = type
    }

    fun startPay(order: QGOrderInfo, goodsId: String) {
        OrderManager.getInstance().createOrder(order, goodsId, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                getView()?.launchBilling(goodsId, result)
            }

            override fun onFailed(error: ApiException) {
                getView()?.onCreateOrderFailed(error.errorMsg)
            }
        })
    }

    fun verifyPurchase(purchase: Purchase) {
        val orderNo = purchase.accountIdentifiers?.obfuscatedProfileId
            ?: OrderManager.getInstance().orderInfo.qkOrderNo ?: ""
        val params = mapOf(
            "orderNo" to orderNo,
            "productId" to purchase.products.firstOrNull().orEmpty(),
            "purchaseToken" to purchase.purchaseToken,
            "originalJson" to purchase.originalJson,
            "signature" to purchase.signature,
            "verifyType" to verifyType
        )
        ApiClient.request("/v1/order/verify", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val sandbox = result.optJSONObject("data")?.optBoolean("sandbox") ?: false
                getView()?.verifyPurchase(purchase, sandbox)
            }

            override fun onFailed(error: ApiException) {
                Log.w("QGGooglePayPresenter", "verify failed $error")
                getView()?.onPurchaseVerifyFailed(purchase, error)
            }
        })
    }
}
