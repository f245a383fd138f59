package com.torrora.android.sdk.pay.presenter

import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.mvp.BasePresenter
import com.torrora.android.sdk.pay.OrderManager
import com.torrora.android.sdk.pay.PayTypeItem
import org.json.JSONObject

/**
 * 向服务端查询当前订单可用的支付方式（创建即查询）
 */
class PayTypePresenter(listener: Listener) : BasePresenter<PayTypePresenter.Listener>(listener) {

    init {
        queryPayTypes()
    }

    fun queryPayTypes() {
        val order = OrderManager.getInstance().orderInfo
        val params = mapOf("goodsId" to (order.goodsId ?: ""), "amount" to order.amount.toString())
        ApiClient.request("/v1/order/payTypes", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val data = result.optJSONObject("data") ?: JSONObject()
                val manager = OrderManager.getInstance()
                manager.payType = data.optString("payType")
                val array = data.optJSONArray("payTypes")
                manager.payTypes = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                    array?.optJSONObject(i)?.let { PayTypeItem(it.optString("showName"), it.optString("params")) }
                }
                getView()?.onPayTypeResolved(data)
            }

            override fun onFailed(error: ApiException) {
                getView()?.onPayError(error.errorMsg)
            }
        })
    }

    interface Listener {
        fun onPayTypeResolved(result: JSONObject)
        fun onPayError(err: String)
    }
}
