package com.torrora.android.sdk.config

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.agreement.AgreementSpan

object ActivityInitializer {

    /** SDK 页面的窗口设置:无标题栏,软键盘不挤压布局 */
    fun initialize(activity: Activity) {
        try {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            Log.w("QGActivityInitializer", "requestWindowFeature ${e.message}")
        }
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    fun isLargeScreen(ctx: Context): Boolean =
        (ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE

    /** 协议文字,两个带引号(或《》)的部分为服务条款、隐私政策链接 */
    fun setupAgreement(activity: Activity, textView: TextView?) {
        if (textView == null) return
        val content = activity.getString(R.string.qg_agree_service_and_policy)
        val (open, close) = if (content.contains("《")) "《" to "》" else "\"" to "\""
        val text = SpannableStringBuilder(content)
        var from = 0
        for (type in intArrayOf(AgreementSpan.AGREEMENT_1, AgreementSpan.AGREEMENT_2)) {
            val start = content.indexOf(open, from)
            val end = if (start < 0) -1 else content.indexOf(close, start + 1)
            if (end < 0) break
            text.setSpan(AgreementSpan(activity, type), start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            from = end + 1
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        textView.text = text
    }

    fun applyClauseText(activity: Activity, textView: TextView?) = setupAgreement(activity, textView)
}
