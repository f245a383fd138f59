package com.torrora.android.sdk.pay

import android.app.Activity
import android.util.Log
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity
import com.torrora.android.sdk.pay.activity.PayStartActivity
import org.json.JSONObject

/** 服务端下发的一种支付方式 */
data class PayTypeItem(val showName: String, val params: String)

/**
 * 当前订单与待验证订单（key: SDK 订单号）
 */
class OrderManager private constructor() {

    var orderInfo: QGOrderInfo = QGOrderInfo()
        private set
    var roleInfo: QGRoleInfo? = null
        private set
    var currentGoodsId: String = ""
    var currentOrderId: String = ""
        private set

    /** /v1/order/payTypes 的结果 */
    var payType: String = ""
    var payTypes: List<PayTypeItem>? = null

    private val orders = HashMap<String, QGOrderInfo>()

    fun pay(activity: Activity, order: QGOrderInfo, role: QGRoleInfo?) {
        Log.d("QGOrderManager", "pay $order")
        orderInfo = order
        roleInfo = role
        currentGoodsId = order.goodsId ?: ""
        currentOrderId = ""
        payType = ""
        payTypes = null
        if (SdkContext.initData.productConfig.pycenttype) {
            PayStartActivity.start(activity)
        } else {
            startPay(activity)
        }
    }

    /** Google Play 支付 */
    fun startPay(activity: Activity) {
        GoogleBillingV5Activity.start(activity)
    }

    /** 服务端下单（/v1/order/create），成功时回调 SDK 订单号 */
    fun createOrder(order: QGOrderInfo, goodsId: String, callback: ResultCallback<String>) {
        val params = mapOf(
            "goodsId" to goodsId,
            "amount" to order.amount.toString(),
            "productOrderId" to (order.productOrderId ?: ""),
            "orderSubject" to (order.orderSubject ?: ""),
            "extrasParams" to (order.extrasParams ?: ""),
            "callbackURL" to (order.callbackURL ?: ""),
            "skuType" to (order.skuType ?: "inapp"),
            "roleId" to (roleInfo?.roleId ?: ""),
            "serverName" to (roleInfo?.serverName ?: "")
        )
        ApiClient.request("/v1/order/create", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val orderNo = result.optJSONObject("data")?.optString("orderNo").orEmpty()
                Log.d("QGOrderManager", "order created $orderNo")
                if (orderNo.isEmpty()) {
                    callback.onFailed(ApiException(-1, "order number missing"))
                } else {
                    callback.onSuccess(orderNo)
                }
            }

            override fun onFailed(error: ApiException) {
                callback.onFailed(error)
            }
        })
    }

    fun setCurrentOrderId(orderId: String) {
        currentOrderId = orderId
        orders[orderId] = orderInfo
    }

    fun findOrder(orderId: String?): QGOrderInfo? = orderId?.let { orders[it] }

    fun deleteOrder(info: QGOrderInfo) {
        orders.values.removeAll { it === info }
    }

    fun removeOrder(orderId: String) {
        orders.remove(orderId)
    }

    companion object {
        private val instance = OrderManager()

        @JvmStatic
        fun getInstance(): OrderManager = instance
    }
}
