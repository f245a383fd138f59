package com.torrora.android.sdk.base

import android.view.View

/** 把一个函数包成 View.OnClickListener */
class ClickListenerWrapper(private val listener: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        listener(v)
    }
}
