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
        initViews(view)
        loadingView = view.findViewById(R.id.loading_view)
        loadingMessageView = view.findViewById(R.id.tv_loading_msg)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    private var loadingView: FrameLayout? = null
    private var loadingMessageView: TextView? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews(contentView: View)

    abstract fun onViewReady()

    fun showLoading(message: String? = null) {
        loadingView?.visibility = View.VISIBLE
        if (message != null && message.isNotEmpty()) {
            loadingMessageView?.visibility = View.VISIBLE
            loadingMessageView?.text = message
        } else {
            loadingMessageView?.visibility = View.GONE
        }
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }
}
