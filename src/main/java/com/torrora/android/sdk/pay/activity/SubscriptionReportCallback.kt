/*
 * Passes the subscription report result to BindInfoManager's holder callback, together with the
 * purchase's orderId, first product, auto-renew flag and the success flag.
 */
package com.torrora.android.sdk.pay.activity

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.manager.BindInfoManager

/**
 * 通知订阅状态的回调
 */
internal class SubscriptionReportCallback(private val purchase: Purchase) : (Boolean, String) -> Unit {
    private fun reportSubscription(success: Boolean, err: String) {
        BindInfoManager.SubscriptionReporterHolder.callback.onGooglePlaySub(
            purchase.orderId,
            purchase.products[0],
            purchase.isAutoRenewing, success
        )
    }

    override fun invoke(success: Boolean, err: String) {
        reportSubscription(success, err)
    }
}
