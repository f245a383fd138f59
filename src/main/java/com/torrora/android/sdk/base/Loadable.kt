package com.torrora.android.sdk.base

/** 可显示加载中状态的页面 */
interface Loadable {
    fun showLoading(message: String? = null)

    fun hideLoading()
}
