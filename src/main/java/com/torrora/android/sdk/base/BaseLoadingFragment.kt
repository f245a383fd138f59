/*
 * Template fragment whose subclasses supply a layout id, view setup and cleanup, and which toggles
 * a loading overlay found in that layout. The overlay is looked up only after initView returns, so
 * showLoading called inside initView does nothing; a layout without those ids makes both loading
 * calls no-ops.
 */
package com.torrora.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.R

abstract class BaseLoadingFragment : BaseFragment(), Loadable {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        loadingView = view.findViewById(R.id.loading_view)
        loadingMessageView = view.findViewById(R.id.tv_loading_msg)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    private var loadingView: FrameLayout? = null
    private var loadingMessageView: TextView? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun release()

    /** 离开本页前是否需要确认 */
    open fun isConfirmRequired(): Boolean = true

    override fun showLoading(message: String?) {
        loadingView?.visibility = View.VISIBLE
        // A null or empty message hides the text line, e.g. showLoading("") shows only the
        // overlay.
        if (message != null && message.isNotEmpty()) {
            loadingMessageView?.visibility = View.VISIBLE
            loadingMessageView?.text = message
        } else {
            loadingMessageView?.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        // Leaves the message view as it is; the next showLoading resets its visibility.
        loadingView?.visibility = View.GONE
    }
}
