/*
 * Shows a reset-password screen that takes a code and a new password for an email set beforehand
 * through setEmail. It hands them to the host activity, but only when that host is a
 * LoginEventHandler. bindViews runs from onCreateView: it creates the EmailPresenter, wires the
 * exit, submit and resend clicks, and starts a 60-second resend countdown at once. onStart then
 * starts the presenter. The countdown is cancelled on stop, on back and on destroy, and onStop
 * makes the resend button clickable again.
 */
package com.torrora.android.sdk.login.account

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.email.input.EmailPresenter
import com.torrora.android.sdk.login.LoginEventHandler
import java.lang.ref.WeakReference

class ResetCodeFragment : BaseFragment() {

    private var presenter: EmailPresenter? = null
    /**
     * Held weakly and set only in onAttach when the host implements LoginEventHandler; otherwise
     * every callback below is skipped.
     */
    private var listener: WeakReference<LoginEventHandler>? = null

    private var resendView: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    private var email: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginEventHandler) {
            listener = WeakReference(context)
        }
    }

    fun setEmail(email: String) {
        this.email = email
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        bindViews(root)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        // Cancelling the timer means onFinish never runs, so the resend button is restored here by
        // hand.
        resendView?.text = getString(R.string.hw_inputBox_resendCode)
        resendView?.isClickable = true
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }

    private fun startCountDown() {
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // Counts 60000 ms in 1000 ms steps; for example, 59400 ms left shows "59s", because
        // integer division truncates.
        countDownTimer = object: CountDownTimer(60 * 1000L, 1000) {
            override fun onFinish() {
                resendView?.text = getString(R.string.hw_inputBox_resendCode)
                resendView?.isClickable = true
                resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }

            override fun onTick(millisUntilFinished: Long) {
                resendView?.isClickable = false
                resendView?.text = (millisUntilFinished / 1000).toString() + "s"
            }
        }
        countDownTimer?.start()
    }

    private fun bindViews(view: View) {
        val submitButton = view.findViewById<TextView>(R.id.tv_submit)
        this.resendView = view.findViewById(R.id.tv_code_resend)

        presenter = EmailPresenter(requireActivity(), view)

        view.findViewById<View>(R.id.ib_exit)?.setOnClickListener(this::onExitClick)
        submitButton?.setOnClickListener(this::onSubmitClick)
        resendView?.setOnClickListener(this::onResendClick)
        startCountDown()
    }

    private fun onExitClick(view: View) {
        onBackPressed()
    }

    private fun onSubmitClick(view: View) {
        val code = presenter?.getCode() ?: ""
        val pwd = presenter?.getPassword() ?: ""
        var valid = true
        // Both fields must be non-empty; a null presenter turns them into empty strings, so
        // nothing is sent.
        valid = valid && ("" != code)
        valid = valid && ("" != pwd)
        if (valid) {
            listener?.get()?.onResetPassword(email, code, pwd)
        }
    }

    private fun onResendClick(view: View) {
        // Asks the host for a fresh code for the same email with type 4, then locks the button
        // again.
        listener?.get()?.onRequestCode(email, 4)
        startCountDown()
    }

    override fun onBackPressed(): Boolean {
        // Tells the host about the cancel and returns true to report the back press as handled.
        listener?.get()?.onCancel()
        countDownTimer?.cancel()
        return true
    }
}
