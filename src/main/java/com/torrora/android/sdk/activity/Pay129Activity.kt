package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.pay.OrderManager
import com.torrora.android.sdk.pay.activity.HWPayActivity

/**
 * 支付方式 7：显示订单，确认后进入网页支付
 */
class Pay129Activity : BaseActivity() {
    companion object {
        const val PAY_TYPE = "7"

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, Pay129Activity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = OrderManager.getInstance().orderInfo
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(padding, padding, padding, padding)

        val title = TextView(this)
        title.setText(R.string.qg_pay129_title)
        title.textSize = 18f
        root.addView(title)

        val subject = TextView(this)
        subject.text = order.orderSubject
        root.addView(subject)

        val amount = TextView(this)
        amount.text = "${order.amount} ${order.suggestCurrency ?: ""}".trim()
        root.addView(amount)

        val payButton = Button(this)
        payButton.setText(R.string.qg_pay129_confirm)
        payButton.setOnClickListener {
            HWPayActivity.start(this, PAY_TYPE)
            finish()
        }
        root.addView(payButton)

        val cancelButton = Button(this)
        cancelButton.setText(R.string.qg_pay129_cancel)
        cancelButton.setOnClickListener { onBackPressed() }
        root.addView(cancelButton)

        setContentView(root)
    }

    override fun onBackPressed() {
        val order = OrderManager.getInstance().orderInfo
        AppContext.getInstance().payCallback?.onPayCancel(order.productOrderId, order.qkOrderNo, "user cancel")
        finish()
    }
}
