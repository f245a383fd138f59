/*
 * Runs one Google Play purchase for the current order held by OrderManager, and reports the
 * outcome to the app's pay callbacks. onCreate picks the verify type from the order's sku type.
 * PayManager then initializes, checks support and returns any existing purchases. With none,
 * querySkuDetail asks the presenter to start the pay, and the presenter calls back launchBilling,
 * which opens the billing flow with ActivityPayListener. Purchases go to the presenter for
 * verification, which answers through verifyPurchase or onPurchaseVerifyFailed, and every end path
 * finishes through closeActivity.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.config.ConfigSwitch
import com.torrora.android.sdk.dialog.LoadingDialogFragment
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.pay.OrderManager
import com.torrora.android.sdk.pay.PayManager
import com.torrora.android.sdk.pay.presenter.GooglePayPresenter
import com.torrora.android.sdk.pay.presenter.PayView
import com.torrora.android.sdk.report.PayReporter
import java.lang.ref.WeakReference

open class GoogleBillingV5Activity : MvpBaseActivity<GooglePayPresenter>(), PayView,
    LoadingDialogFragment.OrderCreateListener {
    /**
     * Nullable so that onDestroy can drop it. Every later use goes through ?., so callbacks that
     * arrive after destruction become no-ops.
     */
    protected var payManager: PayManager? = PayManager()
    /**
     * True until launchBilling hands off to the billing flow. While true, cancelPay reports a
     * cancel and closes. Afterwards it does nothing, so the billing result decides the outcome.
     */
    private var cancelOnResume: Boolean = true
    /** 是否是非订阅商品 */
    private var isInApp: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // The loading dialog stays up until launchBilling or closeActivity dismisses it.
        showLoading("")

        OrderManager.getInstance().orderInfo.changeType(30)
        // Only the exact sku type "subs" counts as a subscription. Any other value, including
        // null, is treated as an in-app product.
        isInApp = "subs" != OrderManager.getInstance().orderInfo.skuType
        presenter.setVerifyType(if (isInApp) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")

        // A single-game product overrides the verify type chosen above, for both in-app and
        // subscription items.
        if (SdkContext.initData.productConfig.isSingleGame) {
            presenter.setVerifyType("SINGLEPLAYERGAME-V3")
        }

        // With this switch on, no billing is done. The order is reported with an empty profile id
        // and a null purchase, the pay callback gets success, and the activity closes before
        // PayManager is touched.
        if (SdkContext.initData.productConfig.adZhifuSwt) {
            // 支付上报
            val info: QGOrderInfo = OrderManager.getInstance().orderInfo
            Log.d("QGPayBillingV5Act", "pay report test " + info)
            PayReporter.report(
                info.amount.toString(),
                info.productOrderId,
                "",
                info.goodsId,
                info.orderSubject,
                info.suggestCurrency,
                null
            );
            val payCallback = AppContext.getInstance().payCallback
            if (payCallback != null) {
                payCallback.onPaySuccess(
                    info.productOrderId,
                    "",
                    info.goodsId,
                    info.extrasParams
                )
            }
            closeActivity()
            return
        }

        // initBilling runs only once PayManager reports ready. An init error ends the pay as
        // failed.
        payManager?.initPay(this, object : PayManager.InitListener {
            override fun onReady() {
                initBilling()
            }

            override fun onError(message: String) {
                finishWithError(message)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        payManager?.release()

        payManager = null
    }

    override fun createPresenter(): GooglePayPresenter = GooglePayPresenter(this)

    /**
     * Called by the presenter after its own check, then PayManager verifies the purchase again.
     * For single-game products the result is ignored and the activity just closes, because
     * reportPaySuccess already told the app.
     */
    override fun verifyPurchase(item: Purchase, sandbox: Boolean) {
        payManager?.verifyPurchase(this, item) verifyCallback@{ success, errorMessage ->
            if (!SdkContext.initData.productConfig.isSingleGame) {
                if (success) {
                    uploadPayInfo(item, sandbox)

                    // The app callbacks are posted to the UI thread, while uploadPayInfo runs on
                    // the callback's own thread.
                    runOnUiThread {
                        val info = OrderManager.getInstance().orderInfo
                        AppContext.getInstance().payCallback?.onPaySuccess(
                            info.productOrderId,
                            info.qkOrderNo,
                            info.goodsId,
                            info.extrasParams
                        )
                        AppContext.getInstance().purchaseCallback?.onPaySuccessWithPurchase(
                            info.productOrderId,
                            info.qkOrderNo,
                            item
                        )
                    }
                } else {
                    finishWithError(errorMessage)
                    // Returning skips closeActivity, which finishWithError has already called.
                    return@verifyCallback
                }
            }
            // Reached on success and for every single-game result.
            closeActivity()
        }
    }

    /**
     * Only a positive error code is reported to PayManager. Reading it is wrapped so that an
     * exception there still lets the toast and the failure callback run.
     */
    override fun onPurchaseVerifyFailed(purchase: Purchase, responseError: ApiException) {
        try {
            val code = responseError.code
            if (code > 0) {
                payManager?.reportVerifyFailure(this, purchase, code)
            }
        } catch (exception: Exception) {
            Log.w(
                "QGPayBillingV5Act",
                "onVerifyPurchaseFail getErrorId exception " + exception.message
            )
        }

        val message = responseError.errorMsg
        showToast(message)
        ConfigSwitch.logFailure("verify purchase failed", message)
        // A single game was already told of success in reportPaySuccess, so the activity closes
        // without a failure callback.
        if (SdkContext.initData.productConfig.isSingleGame) {
            closeActivity()
        } else {
            finishWithError(message)
        }
    }

    override fun onCreateOrderFailed(msg: String) {
        showToast(msg)
        ConfigSwitch.logFailure("create order failed", msg)
        finishWithError(msg)
    }

    override fun cancelPay() {
        if (cancelOnResume) {
            cancelPayIfPending()
        }
    }

    /**
     * On success the presenter starts the pay, which leads to launchBilling; the details
     * themselves are not used here. On failure the toast and the failure callback are posted to
     * the UI thread.
     */
    internal fun querySkuDetail() {
        Log.d("QGPayBillingV5Act", "querySkuDetail")
        payManager?.querySkuDetails(
            OrderManager.getInstance().orderInfo.goodsId,
            isInApp
        ) { success, details, error ->
            if (success) {
                presenter.startPay(
                    OrderManager.getInstance().orderInfo,
                    OrderManager.getInstance().currentGoodsId
                )
            } else {
                runOnUiThread {
                    showToast(error)
                    finishWithError(error)
                }
            }
        }
    }

    /**
     * When this check fails, the pay is handed to GoogleBillingV4Activity and this activity closes
     * without calling any pay callback.
     */
    private fun initBilling() {
        payManager?.checkSupport(applicationContext) { isSupport ->
            if (isSupport) {
                payManager?.startBillingFlow(
                    applicationContext,
                    isInApp,
                    object : PayManager.HandlePurchasesCallback {
                        override fun onCallback(purchaseList: List<Purchase>?) {
                            // A null or empty list means no outstanding purchase, so a new pay
                            // starts. Otherwise each existing purchase is handled and no new pay
                            // starts.
                            if (purchaseList.isNullOrEmpty()) {
                                querySkuDetail()
                            } else {
                                purchaseList.forEach { purchase ->
                                    handlePurchase(purchase)
                                }
                            }
                        }
                    }
                )
            } else {
                Log.w("QGPayBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.start(this)
                closeActivity()
            }
        }
    }

    /**
     * Handles a purchase that already existed when billing started. Any stored order matching the
     * purchase's profile id is deleted first. In-app purchases go straight to the presenter for
     * verification.
     */
    internal fun handlePurchase(purchase: Purchase) {
        val accountIdentifiers = purchase.accountIdentifiers
        if (accountIdentifiers != null) {
            if (!TextUtils.isEmpty(accountIdentifiers.obfuscatedProfileId)) {
                val obfuscatedProfileId = accountIdentifiers.obfuscatedProfileId
                val info = OrderManager.getInstance().findOrder(obfuscatedProfileId)
                if (info != null) {
                    OrderManager.getInstance().deleteOrder(info)
                }
            }
        }
        // Subscriptions: an acknowledged one leads to a fresh sku query and pay. An unacknowledged
        // one with a profile id goes to the presenter.
        if (!isInApp) {
            if (!purchase.isAcknowledged) {
                if (accountIdentifiers != null && !TextUtils.isEmpty(accountIdentifiers.obfuscatedProfileId)) {
                    presenter.verifyPurchase(purchase)
                    return
                }
                // Without a profile id, the subscription is verified through PayManager with
                // SubscriptionReportCallback, and the pay ends as failed because the sku is
                // already owned.
                payManager?.verifyPurchase(
                    this,
                    purchase,
                    SubscriptionReportCallback(
                        purchase
                    )
                )
                finishWithError("you already had the sku")
                return
            }
            querySkuDetail()
            return
        }
        presenter.verifyPurchase(purchase)
    }

    /**
     * Runs when the billing flow returns a purchase. Its profile id becomes the current order id,
     * and a purchase without one fails the pay. Single games get the success callbacks before
     * server verification; others wait for verifyPurchase.
     */
    private fun reportPaySuccess(item: Purchase) {
        val obfuscatedProfileId = item.accountIdentifiers?.obfuscatedProfileId
        if (obfuscatedProfileId != null) {
            OrderManager.getInstance().setCurrentOrderId(obfuscatedProfileId)

            // 单机游戏先回调手游，再验证账单
            if (SdkContext.initData.productConfig.isSingleGame) {
                uploadPayInfo(item, false)

                Log.d("QGPayBillingV5Act", "singlePlay, callback app")
                val info = OrderManager.getInstance().orderInfo
                AppContext.getInstance().payCallback?.onPaySuccess(
                    info.productOrderId,
                    info.qkOrderNo,
                    info.goodsId,
                    info.extrasParams
                )
                AppContext.getInstance().purchaseCallback?.onPaySuccessWithPurchase(
                    info.productOrderId,
                    info.qkOrderNo,
                    item
                )
            }

            presenter.verifyPurchase(item)

        } else {
            finishWithError("purchase obfuscatedProfileId is null")
        }
    }

    /**
     * Reports the paid order and removes its stored entry, keyed by the purchase's profile id;
     * purchases without one are skipped. The product order id comes from the stored order when
     * found, else from the current order. Amount, goods and currency come from the current order.
     * Exceptions are logged and swallowed so the success callbacks still run.
     */
    private fun uploadPayInfo(item: Purchase, sandbox: Boolean) {
        Log.d("QGPayBillingV5Act", "uploadPayInfo " + item.products.get(0))
        val accountIdentifiers = item.accountIdentifiers
        if (accountIdentifiers != null) {
            if (!TextUtils.isEmpty(accountIdentifiers.obfuscatedProfileId)) {
                val obfuscatedProfileId = accountIdentifiers.obfuscatedProfileId
                try {
                    // sandbox and skip test
                    if (sandbox && FeatureFlags.getInstance().sandbox) {
                        Log.d("QGPayBillingV5Act", "uploadPayInfo skip sandbox order")
                        OrderManager.getInstance().removeOrder(obfuscatedProfileId)
                        return
                    }

                    val info: QGOrderInfo = OrderManager.getInstance().orderInfo
                    val order = OrderManager.getInstance().findOrder(obfuscatedProfileId)
                    val productOrderId = order?.productOrderId ?: info.productOrderId
                    PayReporter.report(
                        info.amount.toString(),
                        productOrderId,
                        obfuscatedProfileId,
                        info.goodsId,
                        info.orderSubject,
                        info.suggestCurrency,
                        item
                    )
                    OrderManager.getInstance().removeOrder(obfuscatedProfileId)
                } catch (e: Exception) {
                    Log.e("QGPayBillingV5Act", "uploadPayInfo exception: " + e.message)
                }
            }
        }
    }

    /**
     * Tells the app the pay was cancelled, with the current order's ids, then closes.
     */
    private fun cancelPayIfPending() {
        AppContext.getInstance().payCallback?.onPayCancel(
            OrderManager.getInstance().orderInfo.productOrderId,
            OrderManager.getInstance().orderInfo.qkOrderNo,
            "cancel"
        )
        closeActivity()
    }

    /**
     * The common failure exit. It sends onPayFailed with the current order's ids and the message,
     * then closes, so callers must not close again.
     */
    internal fun finishWithError(error: String) {
        Log.d("QGPayBillingV5Act", "finishActivityForError: $error")
        AppContext.getInstance().payCallback?.onPayFailed(
            OrderManager.getInstance().orderInfo.productOrderId,
            OrderManager.getInstance().orderInfo.qkOrderNo,
            error
        )
        closeActivity()
    }

    /**
     * Any exception from dismissing is printed, so finish always runs.
     */
    private fun closeActivity() {
        try {
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    /**
     * Called once the order is created. The quick order id is stored on the order info and as the
     * current order id before billing, so later callbacks report it. A throw from pay ends the pay
     * as failed.
     */
    override fun launchBilling(goodsId: String, quickOrderId: String) {
        OrderManager.getInstance().orderInfo.qkOrderNo = quickOrderId
        dismissLoading()
        OrderManager.getInstance().setCurrentOrderId(quickOrderId)
        val userData = SdkContext.userData
        val userId = userData?.uid ?: ""
        try {
            payManager?.pay(this, goodsId, userId, quickOrderId, ActivityPayListener(this))
        } catch (e: Throwable) {
            Log.w("QGPayBillingV5Act", "launchBilling " + e.message)
            finishWithError("launchBilling " + e.message)
        }
        // Set even when pay threw. From here on cancelPay no longer reports a cancel.
        cancelOnResume = false
    }

    /**
     * Holds the activity weakly so the billing listener does not keep a finished activity alive.
     * If the activity has been collected, each event is dropped.
     */
    class ActivityPayListener(activity: GoogleBillingV5Activity) : PayManager.PayListener {
        private val activityRef = WeakReference(activity)

        override fun onCancel() {
            activityRef.get()?.cancelPayIfPending()
        }

        override fun onPurchased(purchase: Purchase) {
            activityRef.get()?.showLoading("")
            activityRef.get()?.reportPaySuccess(purchase)
        }

        override fun onError(message: String) {
            activityRef.get()?.finishWithError(message)
        }
    }

    companion object {
        /**
         * Starts with no extras. The order must already be set in OrderManager, since onCreate
         * reads it from there.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, GoogleBillingV5Activity::class.java)
            activity.startActivity(intent)
        }
    }
}
