package com.torrora.android.sdk.login

import android.content.Context
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.base.BaseFragment

/**
 * 登录页的 Fragment: navigator 为宿主(HWLoginActivity)
 */
abstract class BaseLoginFragment : BaseFragment() {

    lateinit var navigator: LoginNavigator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::navigator.isInitialized && context is LoginNavigator) {
            navigator = context
        }
    }

    fun showLoading(tag: String?) {
        (activity as? BaseActivity)?.showLoading(tag)
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }
}
