/*
 * Gives loading fragments a presenter: onCreateView builds it through the subclass's
 * createPresenter before the base view is made, and onDestroy detaches the presenter's view.
 */
package com.torrora.android.sdk.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torrora.android.sdk.base.BaseLoadingFragment

abstract class BaseMvpFragment<V, P : BasePresenter<V>> : BaseLoadingFragment() {

    protected lateinit var mPresenter: P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each onCreateView call builds a new presenter, replacing any earlier one.
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    protected abstract fun createPresenter(): P
}
