package com.torrora.android.sdk.ui.email

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.torrora.android.sdk.R
import com.torrora.android.sdk.email.ui.EmailFragment

/**
 * 绑定邮箱弹窗(悬浮窗菜单里游客绑定邮箱),表单与 EmailFragment 相同
 */
class EmailBinder(private val activity: Activity?, private val isGuest: Boolean, private val callback: Callback) {

    interface Callback : EmailFragment.Callback

    fun show() {
        val act = activity
        if (act == null || act.isFinishing) {
            callback.onError()
            return
        }
        val dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.qg_fragment_bind_email)
        dialog.findViewById<View>(R.id.tv_guest_tip)?.visibility = if (isGuest) View.VISIBLE else View.GONE
        dialog.setOnCancelListener { callback.onCancel() }
        EmailFragment.bindForm(act, dialog.window!!.decorView, object : Callback {
            override fun onSuccess() {
                dialog.dismiss()
                callback.onSuccess()
            }

            override fun onCancel() = dialog.cancel()

            override fun onError() {
                dialog.dismiss()
                callback.onError()
            }
        })
        dialog.show()
    }
}
