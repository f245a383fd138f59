// Stand-in for EasyFloat's FloatCallbacks.Builder:
// collects the callbacks that EasyFloat fires when the float view is created, shown and dismissed.
package com.qg.easyfloat

import android.view.View

class FloatCallbacks {
    class Builder {
        internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var show: ((View) -> Unit)? = null
        internal val callbacks = mutableListOf<OnFloatCallbacks>()

        fun createResult(action: (Boolean, String?, View?) -> Unit) {
            createResult = action
        }

        fun show(action: (View) -> Unit) {
            show = action
        }

        fun registerCallbacks(callbacks: OnFloatCallbacks) {
            this.callbacks.add(callbacks)
        }

        internal fun fireCreated(isCreated: Boolean, msg: String?, view: View?) {
            createResult?.invoke(isCreated, msg, view)
            callbacks.forEach { it.createdResult(isCreated, msg, view) }
        }

        internal fun fireShow(view: View) {
            show?.invoke(view)
            callbacks.forEach { it.show(view) }
        }

        internal fun fireDismiss() {
            callbacks.forEach { it.dismiss() }
        }
    }
}
