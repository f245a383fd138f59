/*
 * Decides GoogleBillingV5Activity's next step from a purchases query. On success, the first
 * purchase matching the order is passed to handlePurchase, or querySkuDetail runs if none matches.
 * On failure, finishWithError receives the error.
 */
package com.torrora.android.sdk.pay.activity

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.pay.OrderManager

internal class PurchasesCallback(private val activity: GoogleBillingV5Activity) : (Boolean, List<Purchase>, String) -> Unit {
    private fun handlePurchases(success: Boolean, purchases: List<Purchase>, err: String) {
        if (success) {
            var targetPurchase : Purchase? = null
            for (purchase in purchases) {
                // Only each purchase's first product is compared with goodsId, and any state other
                // than PURCHASED is skipped.
                if (purchase.products[0] == OrderManager.getInstance().orderInfo.goodsId && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    targetPurchase = purchase
                    break
                }
            }
            targetPurchase?.let {
                activity.handlePurchase(it)
            } ?: activity.querySkuDetail()
        } else {
            activity.finishWithError(err)
        }
    }

    override fun invoke(success: Boolean, purchases: List<Purchase>, err: String) {
        handlePurchases(success, purchases, err)
    }
}
