package com.torrora.android.sdk.pay

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.thirdparty.KochavaTracker

/**
 * Google Play 结算（Billing v5）封装; useSkuDetails: 不支持 ProductDetails 时用较早的 SkuDetails 查询与拉起支付
 */
class PayManager(private val useSkuDetails: Boolean = false) {

    interface InitListener {
        fun onReady()
        fun onError(message: String)
    }

    interface HandlePurchasesCallback {
        fun onCallback(purchaseList: List<Purchase>?)
    }

    interface PayListener {
        fun onCancel()
        fun onPurchased(purchase: Purchase)
        fun onError(message: String)
    }

    private var billingClient: BillingClient? = null
    private var payListener: PayListener? = null
    private var isInApp: Boolean = true
    private val productDetailsMap = HashMap<String, ProductDetails>()
    private val skuDetailsMap = HashMap<String, SkuDetails>()

    private val purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases ->
        Log.d(TAG, "onPurchasesUpdated ${result.responseCode} ${result.debugMessage}")
        val listener = payListener ?: return@PurchasesUpdatedListener
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val purchase = purchases?.firstOrNull()
                when {
                    purchase == null -> listener.onError("no purchase")
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> listener.onPurchased(purchase)
                    else -> listener.onError("purchase pending")
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> listener.onCancel()
            else -> listener.onError(errorMessage(result))
        }
    }

    fun initPay(activity: Activity, listener: InitListener) {
        val client = BillingClient.newBuilder(activity.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onReady()
                } else {
                    listener.onError(errorMessage(billingResult))
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "billing service disconnected")
            }
        })
    }

    fun checkSupport(context: Context, callback: (Boolean) -> Unit) {
        if (useSkuDetails) return callback(true)
        val result = billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        callback(result?.responseCode == BillingClient.BillingResponseCode.OK)
    }

    /** 查询已购未处理的商品 */
    fun startBillingFlow(context: Context, isInApp: Boolean, callback: HandlePurchasesCallback) {
        this.isInApp = isInApp
        val client = billingClient ?: return
        val params = QueryPurchasesParams.newBuilder().setProductType(productType(isInApp)).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                callback.onCallback(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            } else {
                Log.w(TAG, "queryPurchases ${errorMessage(result)}")
                callback.onCallback(null)
            }
        }
    }

    fun querySkuDetails(goodsId: String, isInApp: Boolean, callback: (Boolean, ProductDetails?, String) -> Unit) {
        val client = billingClient ?: return callback(false, null, "billing not ready")
        val answer = { result: BillingResult, found: Boolean, details: ProductDetails? ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && found) {
                callback(true, details, "")
            } else if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                callback(false, null, "goods not found: $goodsId")
            } else {
                callback(false, null, errorMessage(result))
            }
        }
        if (useSkuDetails) {
            val params = SkuDetailsParams.newBuilder().setSkusList(listOf(goodsId)).setType(productType(isInApp)).build()
            client.querySkuDetailsAsync(params) { result, list ->
                val details = list?.firstOrNull { it.sku == goodsId }
                details?.let { skuDetailsMap[goodsId] = it }
                answer(result, details != null, null)
            }
            return
        }
        queryProductDetails(client, listOf(goodsId), isInApp) { result, list ->
            val details = list.firstOrNull { it.productId == goodsId }
            details?.let { productDetailsMap[goodsId] = it }
            answer(result, details != null, details)
        }
    }

    /** 拉起 Google 支付，SDK 订单号放在 obfuscatedProfileId */
    fun pay(activity: Activity, goodsId: String, userId: String, quickOrderId: String, listener: PayListener) {
        val client = billingClient
        val details = productDetailsMap[goodsId]
        val skuDetails = skuDetailsMap[goodsId]
        if (client == null || details == null && skuDetails == null) {
            listener.onError("goods not found: $goodsId")
            return
        }
        payListener = listener
        val builder = BillingFlowParams.newBuilder()
        if (skuDetails != null) {
            builder.setSkuDetails(skuDetails)
        } else {
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details!!)
            details.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
            builder.setProductDetailsParamsList(listOf(productParams.build()))
        }
        val params = builder
            .setObfuscatedAccountId(userId)
            .setObfuscatedProfileId(quickOrderId)
            .build()
        val result = client.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onError(errorMessage(result))
        }
    }

    /** 服务端验证通过后：消耗（内购）或确认（订阅） */
    fun verifyPurchase(activity: Activity, purchase: Purchase, callback: (Boolean, String) -> Unit) {
        val client = billingClient ?: return callback(false, "billing not ready")
        if (isInApp) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            client.consumeAsync(params) { result, _ ->
                Log.d(TAG, "consume ${purchase.orderId}: ${result.responseCode}")
                callback(result.responseCode == BillingClient.BillingResponseCode.OK, errorMessage(result))
            }
        } else if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            client.acknowledgePurchase(params) { result ->
                Log.d(TAG, "acknowledge ${purchase.orderId}: ${result.responseCode}")
                callback(result.responseCode == BillingClient.BillingResponseCode.OK, errorMessage(result))
            }
        } else {
            callback(true, "")
        }
    }

    fun reportVerifyFailure(activity: Activity, purchase: Purchase, code: Int) {
        Log.w(TAG, "verify failed ${purchase.orderId} code=$code")
        KochavaTracker.trackCustomEvent(
            "pay_verify_failed",
            mapOf("orderId" to purchase.orderId.orEmpty(), "code" to code.toDouble())
        )
    }

    fun release() {
        payListener = null
        billingClient?.endConnection()
        billingClient = null
    }

    companion object {
        private const val TAG = "QGPayManager"

        private fun productType(isInApp: Boolean): String =
            if (isInApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

        private fun errorMessage(result: BillingResult): String =
            "${result.responseCode}:${result.debugMessage}"

        private fun queryProductDetails(
            client: BillingClient,
            goods: List<String>,
            isInApp: Boolean,
            callback: (BillingResult, List<ProductDetails>) -> Unit
        ) {
            val products = goods.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType(isInApp))
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            client.queryProductDetailsAsync(params) { result, list -> callback(result, list) }
        }

        /** 查询 Google 商品详情（内购） */
        fun querySkuList(ctx: Context, goods: List<String>, listener: QueryGoogleSkuListener?) {
            if (goods.isEmpty()) {
                listener?.onResult(emptyList())
                return
            }
            val client = BillingClient.newBuilder(ctx.applicationContext)
                .setListener { _, _ -> }
                .enablePendingPurchases()
                .build()
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "querySkuList ${errorMessage(billingResult)}")
                        client.endConnection()
                        listener?.onResult(emptyList())
                        return
                    }
                    queryProductDetails(client, goods, true) { result, list ->
                        client.endConnection()
                        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                            Log.w(TAG, "querySkuList ${errorMessage(result)}")
                        }
                        listener?.onResult(list.map {
                            val offer = it.oneTimePurchaseOfferDetails
                            GoodsInfo(
                                it.productId,
                                it.title,
                                offer?.formattedPrice ?: "",
                                offer?.priceCurrencyCode ?: ""
                            )
                        })
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.w(TAG, "querySkuList disconnected")
                }
            })
        }
    }
}
