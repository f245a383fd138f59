package com.torrora.android.sdk.mvp

abstract class BasePresenter<V>(view: V) {

    private var view: V? = view

    protected fun getView(): V? {
        return view
    }

    fun detachView() {
        this.view = null
    }
}
