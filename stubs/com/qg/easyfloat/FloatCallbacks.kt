// Stand-in for EasyFloat's FloatCallbacks.Builder (shipped obfuscated as com.qg.easyfloat.u3007Ooo.IL1Iii.IL1Iii_2):
// collects the callbacks that EasyFloat fires when the float view is created, shown and dismissed.
package com.qg.easyfloat.u3007Ooo.IL1Iii

import android.view.View
import com.qg.easyfloat.OnFloatCallbacks

class IL1Iii_2 {
    internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
    internal var show: ((View) -> Unit)? = null
    internal val callbacks = mutableListOf<OnFloatCallbacks>()

    // createResult
    fun IL1Iii(action: (Boolean, String?, View?) -> Unit) {
        createResult = action
    }

    // show
    fun ILil(action: (View) -> Unit) {
        show = action
    }

    // registerCallbacks
    fun IL1Iii(callbacks: OnFloatCallbacks) {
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
