package com.torrora.android.sdk.mvp

import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity

/**
 * 带 presenter 的 Activity:presenter 在 onCreate 中由 createPresenter() 创建
 */
abstract class MvpBaseActivity<P : Any> : BaseActivity() {

    protected lateinit var presenter: P

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter() ?: throw IllegalStateException("createPresenter returned null")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::presenter.isInitialized) (presenter as? BasePresenter<*>)?.detachView()
    }
}
