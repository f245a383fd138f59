/*
 * Shows a modal dialog with a title, a message and one button that only dismisses it. No result is
 * returned and no callback runs when it closes.
 */
package com.torrora.android.sdk.config

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R

object ConfirmDialog {
    fun showConfirmDialog(context: Context, title: String, message: String) {
        // The parent is null because the Dialog becomes the view's container through
        // setContentView.
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.qg_dialog_with_confirm, null)

        val titleView: TextView = dialogView.findViewById(R.id.dialog_txt_title)
        val messageView: TextView = dialogView.findViewById(R.id.dialog_txt_message)
        val okButton: Button = dialogView.findViewById(R.id.dialog_left_btn)

        titleView.text = title
        messageView.text = message

        val dialog = Dialog(context, R.style.hw_activityDialog).apply {
            setContentView(dialogView)
        }
        // The listener captures dialog, so the button can only be wired after the Dialog is built.
        okButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
