/*
 * Shows a single email field for requesting a password-reset code and reports to the host through
 * a weakly held LoginEventHandler. bindViews creates an EmailInputHelper, and its validity changes
 * enable or disable the send button through SendCodeEnableCallback. A send tap passes the email
 * and the value 4 to onRequestCode. The exit button and the back key both report onCancel, and
 * onStart clears the field each time the fragment becomes visible.
 */
package com.torrora.android.sdk.login.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.login.LoginEventHandler
import com.torrora.android.sdk.email.EmailInputHelper
import java.lang.ref.WeakReference

/**
 * 重设密码发送邮箱页面
 */
class ResetPasswordFragment : BaseFragment() {

    private var emailInput: EmailInputHelper? = null
    private var listenerRef: WeakReference<LoginEventHandler>? = null

    private fun bindViews(rootView: View) {
        val sendButton: TextView? = rootView.findViewById(R.id.tv_submit)
        emailInput = EmailInputHelper(rootView, requireActivity()).apply {
            listener = SendCodeEnableCallback(sendButton)
        }

        rootView.findViewById<View>(R.id.ib_exit)?.setOnClickListener(this::onExitClicked)
        sendButton?.setOnClickListener(this::onSendClicked)
    }

    private fun onExitClicked(view: View) {
        listenerRef?.get()?.onCancel()
    }

    private fun onSendClicked(sendBtnView: View) {
        // emailInput is set in onCreateView before this click listener exists. Only an exactly
        // empty string is rejected here; other input is held back only by the button's enabled
        // state.
        val email = this.emailInput!!.getEmail()
        if (email == "") {
            return
        }
        listenerRef?.get()?.onRequestCode(email, 4)
    }

    override fun onBackPressed(): Boolean {
        listenerRef?.get()?.onCancel()
        // Returns true whether or not a handler is attached.
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginEventHandler) {
            listenerRef = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var parent = inflater.inflate(R.layout.hw_fragment_resetpassword_sendcode, container, false)

        bindViews(parent)
        return parent
    }

    override fun onStart() {
        super.onStart()
        // Clears on every start, including a return from the background, so a typed email is not
        // kept.
        emailInput?.clearText()
    }


    internal class SendCodeEnableCallback(val sendButton: TextView?) :
        EmailInputHelper.ValidityListener {
        override fun onValidityChanged(isValid: Boolean) {
            // The button stays disabled while the helper reports the email as invalid.
            sendButton?.isEnabled = isValid
        }
    }
}
