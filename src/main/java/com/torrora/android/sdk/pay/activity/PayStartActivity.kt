/*
 * Shows a payment-method chooser for the current order and reports cancellation or failure to
 * AppContext's payCallback. PayStartActivity.start opens it with the root layout hidden while the
 * PayTypePresenter made in createPresenter resolves a pay type. The presenter answers through
 * onPayTypeResolved or onPayError. Depending on OrderManager's payType, the screen either hands
 * off to another payment activity and finishes, or reveals buttons plus one discount item per
 * entry of OrderManager's payTypes. Every exit path calls finish, so this screen never stays under
 * the payment screen it launches.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.Pay129Activity
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.dialog.LoadingDialogFragment
import com.torrora.android.sdk.pay.presenter.PayTypePresenter
import com.torrora.android.sdk.pay.OrderManager
import org.json.JSONObject

class PayStartActivity : MvpBaseActivity<PayTypePresenter>(), PayTypePresenter.Listener,
    LoadingDialogFragment.OrderCreateListener {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PayStartActivity::class.java))
        }
    }

    /**
     * Stays INVISIBLE from initViews until onPayTypeResolved falls through to updateButtons, so
     * buttons never show in their unadjusted state.
     */
    private var rootLayout: FrameLayout? = null

    //Google Play button
    private var googlePlayButton: TextView? = null

    //OneStore button
    private var oneStoreButton: TextView? = null

    //other payment button
    private var otherPaymentButton: TextView? = null

    /**
     * Container that receives one inflated item per entry of OrderManager's payTypes.
     */
    private var discountLayout: LinearLayout? = null

    override fun createPresenter(): PayTypePresenter {
        return PayTypePresenter(this)
    }

    /**
     * Cancelling the loading dialog goes through onBackPressed, so the cancel callback fires the
     * same way as a back press.
     */
    override fun onCancelClicked() {
        onBackPressed()
    }

    /**
     * super closes the screen first, then payCallback, if set, gets the productOrderId, an empty
     * second argument and "user cancel"; with a null callback nothing is reported.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppContext.getInstance().payCallback?.onPayCancel(
            OrderManager.getInstance().orderInfo.productOrderId,
            "", "user cancel"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_paymentmethod)
        title = ""
        initViews()
        PayTracker.trackStart()
    }

    /**
     * payType "7", "2" and "4" each start another screen and finish before any button is shown.
     * Any other value, for example "3", reaches updateButtons, which shows googlePlayButton, hides
     * oneStoreButton and then reveals the root layout.
     */
    override fun onPayTypeResolved(result: JSONObject) {
        dismissLoading()
        when (OrderManager.getInstance().payType) {
            "7" ->{
                Pay129Activity.start(this)
                finish()
                return
            }
            "2" -> {
                OrderManager.getInstance().startPay(this)
                finish()
                return
            }
            "4"->{
                HWPayActivity.start(this, "")
                finish()
                return
            }
        }
        updateButtons()
        rootLayout?.visibility = View.VISIBLE
    }

    /**
     * Ends with finish rather than onBackPressed, so only onPayFailed is reported, never
     * onPayCancel.
     */
    override fun onPayError(err: String) {
        Log.w("QGPayStartActivity", "get payment error:${err}")
        ToastUtils.showToast(this, err)
        val callback = AppContext.getInstance().payCallback
        if (callback != null) {
            callback.onPayFailed(
                OrderManager.getInstance().orderInfo.productOrderId,
                "", err
            )
        }
        finish()
    }

    private fun initViews() {
        rootLayout = findViewById(R.id.fl_root)
        googlePlayButton = findViewById(R.id.tv_googlePlay)
        oneStoreButton = findViewById(R.id.tv_oneStore)
        otherPaymentButton = findViewById(R.id.tv_otherPayment)
        rootLayout?.visibility = View.INVISIBLE
        discountLayout = findViewById(R.id.tv_discountPayment)
        // Left visible even when payTypes later adds no items.
        discountLayout?.visibility = View.VISIBLE
        googlePlayButton?.setOnClickListener {
            onGooglePlayClicked(
                this,
                it
            )
        }
        oneStoreButton?.setOnClickListener {
            onOneStoreClicked(
                this,
                it
            )
        }
        otherPaymentButton?.setOnClickListener {
            onOtherPaymentClicked(
                this,
                it
            )
        }
        // Exit goes through onBackPressed so that the user-cancel callback is sent.
        findViewById<View>(R.id.ib_exit).setOnClickListener { v ->
            onExitClicked(
                this,
                v
            )
        }
    }

    /**
     * Passes an empty pay type, whereas onPaymentItemClicked passes the item's params.
     */
    private fun onOtherPaymentClicked(context: PayStartActivity, v: View) {
        //打开当前其他支付方式对应的支付界面
        HWPayActivity.start(context, "");
        finish()
    }

    private fun onExitClicked(context: PayStartActivity, v: View) {
        context.onBackPressed()
    }

    private fun onOneStoreClicked(context: PayStartActivity, v: View) {
        Pay129Activity.start(this)
        finish()
    }

    /**
     * startPay receives this activity before it finishes.
     */
    private fun onGooglePlayClicked(context: PayStartActivity, v: View) {
        OrderManager.getInstance().startPay(context)
        context.finish()
    }

    /**
     * Only "3", "4" and "8" change button visibility; other values keep the layout's defaults.
     * Each call appends discount items again, so a second call would duplicate them.
     */
    private fun updateButtons() {
        when (OrderManager.getInstance().payType) {
            "3" -> {
                oneStoreButton?.visibility = View.GONE
                googlePlayButton?.visibility = View.VISIBLE
            }
            "4" -> {
                googlePlayButton?.visibility = View.GONE
                oneStoreButton?.visibility = View.GONE
            }
            "8" -> {
                oneStoreButton?.visibility = View.VISIBLE
                googlePlayButton?.visibility = View.GONE
            }
        }
        // A null payTypes list adds no items.
        OrderManager.getInstance().payTypes?.let {
            it.forEach { payType ->
                addDiscountItem(payType.showName, payType.params)
            }
        }
    }

    private fun addDiscountItem(name: String, params: String) {
        val inflater = layoutInflater
        // Inflated without a parent, then attached to discountLayout by addView.
        val layout =
            inflater.inflate(R.layout.hw_activity_paymentmethod_item_discount, null) as LinearLayout
        val discountItem = layout.findViewById<TextView>(R.id.tv_item_discount)
        discountItem.text = name
        // The click carries the entry's params, not its showName, as the pay type.
        discountItem.setOnClickListener { onPaymentItemClicked(params, this, it) }
        discountLayout?.apply {
            addView(layout)
        }
    }

    /**
     * The pay type becomes HWPayActivity's second argument before this screen finishes.
     */
    private fun onPaymentItemClicked(payType: String, context: PayStartActivity, v: View) {
        Log.d("QGPayStartActivity", "payTpye=$payType")
        HWPayActivity.start(context, payType)
        finish()
    }

}
