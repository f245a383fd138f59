package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/**
 * Shows a web page (url) or an html text inside the SDK.
 */
class HWWebViewActivity : BaseActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_hw_web_view)
        findViewById<TextView>(R.id.tv_web_title)?.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<View>(R.id.btn_web_close)?.setOnClickListener { finish() }
        val web: WebView = findViewById(R.id.web_view)
        webView = web
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web.webViewClient = WebViewClient()
        val url = intent.getStringExtra(EXTRA_URL)
        if (!url.isNullOrEmpty()) {
            web.loadUrl(url)
        } else {
            web.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_HTML) ?: "", "text/html", "utf-8", null)
        }
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.destroy()
        webView = null
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_HTML = "html"

        @JvmStatic
        fun openUrl(activity: Activity?, title: String, url: String) {
            start(activity, title, EXTRA_URL, url)
        }

        @JvmStatic
        fun openHtml(activity: Activity?, title: String, html: String) {
            start(activity, title, EXTRA_HTML, html)
        }

        private fun start(activity: Activity?, title: String, key: String, value: String) {
            val context: Context = activity ?: AppContext.getInstance().context ?: return
            val intent = Intent(context, HWWebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(key, value)
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
