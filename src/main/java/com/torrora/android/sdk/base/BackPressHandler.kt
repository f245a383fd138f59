package com.torrora.android.sdk.base

import androidx.fragment.app.FragmentActivity

/** 返回键先交给最上层可见的 BaseFragment */
object BackPressHandler {
    fun handleBackPress(activity: FragmentActivity): Boolean {
        val top = activity.supportFragmentManager.fragments.lastOrNull { it is BaseFragment && it.isVisible }
        return (top as? BaseFragment)?.onBackPressed() ?: false
    }
}
