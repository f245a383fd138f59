/*
 * First step of account deletion: shows the layout and passes the yes and no button clicks to the
 * TrashAccountListener that the host supplies, keeping no state of its own.
 */
package com.torrora.android.sdk.account.trash

import android.view.View
import android.widget.Button
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseLoadingFragment

class TrashAccountView(private val listener: TrashAccountListener) : BaseLoadingFragment() {

    override fun isConfirmRequired(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }

    override fun initView(view: View) {
        // The host decides what follows; UserCenterActivity replaces this view with
        // TrashAccountConfirmFragment in the same container.
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            listener.onConfirm()
        }
        view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            listener.onCancel()
        }
    }

    override fun release() {

    }

    interface TrashAccountListener {
        fun onConfirm()
        fun onCancel()
    }
}
