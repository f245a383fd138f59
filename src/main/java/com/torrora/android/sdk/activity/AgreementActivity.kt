/*
 * Shows a consent screen with two checkboxes and a text whose two bracketed or quoted titles
 * become clickable AgreementSpan links. onCreate runs initViews, which wires the buttons, spans,
 * logo visibility and two extra links that open agreement pages in HWWebViewActivity. Confirming
 * needs both boxes checked; it then records consent through ConfigHelper, starts HWLoginActivity
 * and finishes. Cancelling finishes and kills the whole process, and onDestroy clears the text,
 * which drops the spans.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.agreement.AgreementSpan
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.config.ConfigHelper
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.login.LoginReporter
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.data.SdkContext

class AgreementActivity : BaseActivity() {
    private var checkBox1: CheckBox? = null
    private var checkBox2: CheckBox? = null
    private var agreementText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()
        LoginReporter.report()
    }

    fun initViews() {
        checkBox1 = findViewById(R.id.cb_agree_1)
        checkBox2 = findViewById(R.id.cb_agree_2)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelClick(it) }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { onConfirmClick(it) }
        val content: String = getString(R.string.qg_agree_service_and_policy)
        // 显示协议链接
        agreementText = findViewById(R.id.tv_agreement_content)
        // If the text contains 《, the first 《…》 pair and the next pair after it are used;
        // otherwise four ASCII double quotes are taken in order. For Agree "Terms" and "Policy",
        // the quotes sit at 6, 12, 18 and 25, so the spans are [6,13) and [18,26), delimiters
        // included.
        var firstIndex: Int
        var lastIndex: Int
        var secondFirstIndex: Int
        var secondLastIndex: Int
        if (content.contains("《")) {
            firstIndex = content.indexOf("《", 0, false)
            lastIndex = content.indexOf("》", 0, false)
            secondFirstIndex = content.indexOf("《", firstIndex + 1, false)
            secondLastIndex = content.indexOf("》", lastIndex + 1, false)
        } else {
            firstIndex = content.indexOf("\"", 0, false)
            lastIndex = content.indexOf("\"", firstIndex + 1, false)
            secondFirstIndex = content.indexOf("\"", lastIndex + 1, false)
            secondLastIndex = content.indexOf("\"", secondFirstIndex + 1, false)
        }
        val spannableString = SpannableStringBuilder(content)
        // Only firstIndex is tested; the second span is set under the same condition, and each end
        // is the closing index plus one so the closing mark is covered.
        if (-1 != firstIndex) {
            spannableString.setSpan(
                AgreementSpan(this, AgreementSpan.AGREEMENT_1),
                firstIndex,
                lastIndex + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AgreementSpan(this, AgreementSpan.AGREEMENT_2),
                secondFirstIndex,
                secondLastIndex + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // A ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // hides the selection colour on touch.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        agreementText?.highlightColor = ContextCompat.getColor(
            this, android.R.color.transparent
        )
        agreementText?.text = spannableString
        val imageView = findViewById<ImageView>(R.id.img_logo)
        if (FeatureFlags.getInstance().showLogo) {
            imageView?.visibility = View.VISIBLE
        } else {
            imageView?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener { openAgreementOne(it) }
        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener { openAgreementTwo(it) }
    }

    /**
     * 点击确认
     */
    private fun onConfirmClick(v: View) {
        // The comparison with false lets a checkbox missing from the layout (null) pass; only an
        // existing, unchecked box shows the warning.
        if (checkBox1?.isChecked == false) {
            showWarningDialog()
            return
        }
        if (checkBox2?.isChecked == false) {
            showWarningDialog()
            return
        }
        // Consent is stored before login starts, and finish keeps Back from returning to this
        // screen.
        ConfigHelper.markAgreed(this)
        HWLoginActivity.start(this, false)
        finish()
    }

    private fun showWarningDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hw_gameTips_title)
        builder.setMessage(R.string.qg_agree_warning)
        // With a null listener the button only dismisses the dialog, and touches outside do not
        // close it.
        builder.setPositiveButton(R.string.hw_network_dialog_ok, null)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun onCancelClick(v: View) {
        finish()
        // Refusing the agreement ends the app process right after this activity finishes.
        Process.killProcess(Process.myPid())
    }

    /**
     * The SdkContext URL is used only when it starts with "http"; otherwise the bundled string
     * resource is opened, with an empty title.
     */
    private fun openAgreementOne(v: View) {
        HWWebViewActivity.openUrl(
            this,
            "",
            if (SdkContext.agreementOneUrl().startsWith("http")) SdkContext.agreementOneUrl() else getString(R.string.qg_agreement_1_url)
        )
    }

    private fun openAgreementTwo(v: View) {
        HWWebViewActivity.openUrl(
            this,
            "",
            if (SdkContext.agreementTwoUrl().startsWith("http")) SdkContext.agreementTwoUrl() else getString(R.string.qg_agreement_2_url)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        agreementText?.setText(null)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, AgreementActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
