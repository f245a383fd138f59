/*
 * Clickable span for the two agreement links. A tap looks up the configured agreement for its type
 * and opens it in HWWebViewActivity, titled with the service or policy string. It uses openUrl
 * when the value starts with "http" and openHtml for any other non-empty value. An empty value
 * only triggers LoginReporter.report(). The activity is held weakly, and the text is drawn in
 * colorRes without an underline.
 */
package com.torrora.android.sdk.agreement

import android.app.Activity
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.login.LoginReporter
import com.torrora.android.sdk.data.SdkContext
import java.lang.ref.WeakReference

class AgreementSpan constructor(activity: Activity, type: Int) : ClickableSpan() {
    /**
     * Weak so a span kept in a TextView does not keep the activity alive; a tap after the activity
     * is collected does nothing.
     */
    private val activityRef: WeakReference<Activity>
    private val spanType: Int
    /**
     * Starts as the default link colour; the secondary constructor overwrites it after init has
     * run.
     */
    private var colorRes: Int

    init {
        colorRes = R.color.qg_agreement_service_and_policy_color
        activityRef = WeakReference<Activity>(activity)
        spanType = type
    }

    /**
     * 入参selfPageColorRes:本页面资源颜色
     */
    constructor(activity: Activity, type: Int, selfPageColorRes: Int) : this(activity, type) {
        colorRes = selfPageColorRes
    }

    override fun onClick(widget: View) {
        when (spanType) {
            AGREEMENT_1 -> {
                // With a non-empty value the page opens and the method returns; only an empty
                // value reaches LoginReporter.report(). A spanType other than the two constants
                // does nothing.
                if (!TextUtils.isEmpty(SdkContext.agreementOneUrl())) {
                    val activity = activityRef.get() ?: return
                    if (SdkContext.agreementOneUrl().startsWith("http")) {
                        HWWebViewActivity.openUrl(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            SdkContext.agreementOneUrl()
                        )
                    } else {
                        HWWebViewActivity.openHtml(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            SdkContext.agreementOneUrl()
                        )
                    }
                    return
                }
                LoginReporter.report()
            }
            AGREEMENT_2 -> {
                if (!TextUtils.isEmpty(SdkContext.agreementTwoUrl())) {
                    val activity = activityRef.get() ?: return
                    if (SdkContext.agreementTwoUrl().startsWith("http")) {
                        HWWebViewActivity.openUrl(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            SdkContext.agreementTwoUrl()
                        )
                    } else {
                        HWWebViewActivity.openHtml(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            SdkContext.agreementTwoUrl()
                        )
                    }
                    return
                }
                LoginReporter.report()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The colour is resolved from the application context; if that context is null, the paint
        // keeps the link colour set by super.
        val context = AppContext.getInstance().context
        context?.apply {
            ds.color = ContextCompat.getColor(this, colorRes)
        }
        ds.isUnderlineText = false
    }

    companion object {
        /**
         * Each constant selects which SdkContext URL and which title a span uses.
         */
        const val AGREEMENT_1 = 1
        const val AGREEMENT_2 = 2
    }
}
