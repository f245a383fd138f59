/*
 * Shows a short, centered toast with a custom layout when a live activity is given. If the
 * activity is null, destroyed or finishing, it falls back to a plain toast on the application
 * context.
 */
package com.torrora.android.sdk.config

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R

object ToastUtils {
    fun showToastRes(activity: Activity?, messageRes: Int) {
        // A null activity makes the message null as well, so showAppToast returns without showing
        // anything.
        showToast(activity, activity?.getString(messageRes))
    }

    fun showToast(activity: Activity?, message: String?) {
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showAppToast(message)
            return
        }
        // 自定义 Toast
        val layout = View.inflate(
            activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(
                R.id.toast_layout
            )
        )
        // The qg_toast layout must contain a TextView with android.R.id.message; otherwise the
        // assignment on the next line throws.
        val text = layout.findViewById<TextView>(android.R.id.message)
        text.text = message

        val toast = Toast(activity.applicationContext)

        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    // 使用Application作为弹窗宿主
    private fun showAppToast(message: String?) {
        // Null or empty messages and a missing application context are silently ignored.
        if (message.isNullOrEmpty() || AppContext.getInstance().context == null) {
            return
        }
        Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show()
    }
}
