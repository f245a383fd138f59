/*
 * Holds a nullable view that detachView clears, so later callbacks find no view.
 */
package com.torrora.android.sdk.mvp

abstract class BasePresenter<V>(view: V) {

    @get:JvmName("view")
    protected var view: V? = view
        private set

    protected fun getView(): V? {
        return view
    }

    fun detachView() {
        this.view = null
    }
}
