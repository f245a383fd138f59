/*
 * Shows SDK notices as a row of radio-button tabs above a WebView. One tab is built for each entry
 * in SdkContext.noticeList, and checking a tab loads that entry's HTML content into the WebView.
 * The WebView is emptied and destroyed when the activity is destroyed.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.data.SdkContext

class NoticeActivity : BaseActivity() {

    private val tag = "QGNoticeAct"

    private var webView: WebView? = null

    /**
     * The tab's id and tag both hold its list index. The listener reads the tag back to choose
     * which notice to load.
     */
    private fun addNoticeTab(layout: LinearLayout, index: Int, title: String) {
        val button = View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton
        if (index == 0) {
            // The first tab is checked before its listener is attached, so no load fires here;
            // onCreate loads notice 0 itself.
            button.isChecked = true
        }
        button.text = title.trim()
        button.id = index
        button.tag = index
        // Only the newly checked button triggers a load. The button being unchecked in the same
        // switch is ignored.
        button.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                val pos = compoundButton.tag as Int
                loadNotice(pos)
            }
        }
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0,0,0,0)
        layout.addView(button, params)
    }

    private fun initWebView() {
        val settings = webView?.settings
        // Caching is turned off, so each load renders the notice content fresh. JavaScript is
        // enabled for the notice HTML.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        settings?.javaScriptEnabled = true
    }

    private fun loadNotice(position: Int) {
        val list = SdkContext.noticeList
        // This guards the empty list. With no notices, loadNotice(0) returns and the WebView stays
        // blank.
        if (position >= list.size) {
            return
        }
        val notice = list[position]
        webView?.loadDataWithBaseURL("", notice.content, "text/html", "utf-8", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById(R.id.noticeWebview)
        findViewById<View>(R.id.flBlack)?.setOnClickListener {
            finish()
        }
        initWebView()
        val size = SdkContext.noticeList.size
        for (i in 0 until size) {
            addNoticeTab(findViewById(R.id.ll_type), i, SdkContext.noticeList[i].title)
        }
        // This is needed because checking tab 0 in addNoticeTab happened before its listener
        // existed.
        loadNotice(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        /**移除webview*/
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }
}
