// Stand-in for EasyFloat (com.lzf.easyfloat, shipped repackaged as com.qg.easyfloat): an activity float.
// It adds the float view to the activity's content FrameLayout and fires the registered callbacks.
package com.qg.easyfloat

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.WeakHashMap

class EasyFloat private constructor(private val activity: Activity) {
    private var layout: View? = null
    private val callbacks = FloatCallbacks.Builder()

    fun setLayout(view: View): EasyFloat = apply { layout = view }

    fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit): EasyFloat = apply { callbacks.builder() }

    fun show() {
        val view = layout
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        if (view == null || content == null) {
            callbacks.fireCreated(false, if (view == null) "no layout" else "no content view", null)
            return
        }
        dismiss(activity)
        (view.parent as? ViewGroup)?.removeView(view)
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL))
        floats[activity] = this
        callbacks.fireCreated(true, null, view)
        callbacks.fireShow(view)
    }

    companion object {
        private val floats = WeakHashMap<Activity, EasyFloat>()

        @JvmStatic
        fun with(activity: Activity): EasyFloat = EasyFloat(activity)

        @JvmStatic
        fun dismiss(activity: Activity) {
            val float = floats.remove(activity) ?: return
            float.layout?.let { (it.parent as? ViewGroup)?.removeView(it) }
            float.callbacks.fireDismiss()
        }
    }
}
