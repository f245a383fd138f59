package com.torrora.android.sdk.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.pay.OrderManager
import org.json.JSONObject

/**
 * 网页支付：服务端下单后打开服务端给出的收银台页面
 */
class HWPayActivity : BaseActivity() {
    companion object {
        private const val EXTRA_PAY_TYPE = "payType"

        @JvmStatic
        fun start(activity: Activity, payType: String) {
            val intent = Intent(activity, HWPayActivity::class.java)
            intent.putExtra(EXTRA_PAY_TYPE, payType)
            activity.startActivity(intent)
        }
    }

    private var webView: WebView? = null
    private var payType: String = ""
    private var leaving = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payType = intent.getStringExtra(EXTRA_PAY_TYPE) ?: ""
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView = view
        setContentView(view)
        showLoading("")
        createOrder()
    }

    private fun createOrder() {
        val manager = OrderManager.getInstance()
        val order = manager.orderInfo
        manager.createOrder(order, manager.currentGoodsId, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                order.qkOrderNo = result
                manager.setCurrentOrderId(result)
                requestPayUrl(result)
            }

            override fun onFailed(error: ApiException) {
                payFailed(error.errorMsg)
            }
        })
    }

    private fun requestPayUrl(orderNo: String) {
        val params = mapOf("orderNo" to orderNo, "payType" to payType)
        ApiClient.request("/v1/order/webPay", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                dismissLoading()
                val url = result.optJSONObject("data")?.optString("url").orEmpty()
                if (url.isEmpty()) {
                    payFailed("pay url missing")
                    return
                }
                Log.d("QGHWPayActivity", "load $url")
                webView?.loadUrl(url)
            }

            override fun onFailed(error: ApiException) {
                payFailed(error.errorMsg)
            }
        })
    }

    private fun payFailed(msg: String) {
        if (isFinishing) return
        dismissLoading()
        showToast(msg)
        val order = OrderManager.getInstance().orderInfo
        AppContext.getInstance().payCallback?.onPayFailed(order.productOrderId, order.qkOrderNo, msg)
        finish()
    }

    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        checkOrderState()
    }

    /** 离开收银台: 向服务端查询订单状态, 已支付回调成功, 否则取消 */
    private fun checkOrderState() {
        if (leaving) return
        leaving = true
        val order = OrderManager.getInstance().orderInfo
        val callback = AppContext.getInstance().payCallback
        if (order.qkOrderNo.isNullOrEmpty()) {
            callback?.onPayCancel(order.productOrderId, order.qkOrderNo, "user cancel")
            finish()
            return
        }
        ApiClient.request("/v1/order/state", mapOf("orderNo" to order.qkOrderNo), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                if (result.optJSONObject("data")?.optString("state") == "paid") {
                    callback?.onPaySuccess(order.productOrderId, order.qkOrderNo, order.goodsId, order.extrasParams)
                } else {
                    callback?.onPayCancel(order.productOrderId, order.qkOrderNo, "user cancel")
                }
                finish()
            }

            override fun onFailed(error: ApiException) {
                payFailed(error.errorMsg)
            }
        })
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
