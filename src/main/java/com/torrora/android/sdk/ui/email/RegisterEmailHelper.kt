package com.torrora.android.sdk.ui.email

import android.app.Activity
import android.os.CountDownTimer
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.FormValidators
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.email.TextInputFilters
import java.lang.ref.WeakReference

/**
 * 邮箱表单: 邮箱、密码、验证码,发送验证码按钮(带倒计时)和提交按钮。
 * 注册页、重设密码页和绑定邮箱页共用;取值时校验,不合法则提示并返回 ""
 */
class RegisterEmailHelper(activity: Activity, parentView: View) {

    private val activityRef = WeakReference(activity)
    private val emailInput: EditText? = parentView.findViewById(R.id.et_email)
    private val passwordInput: EditText? = parentView.findViewById(R.id.et_password)
    private val codeInput: EditText? = parentView.findViewById(R.id.et_code)
    private val sendCodeButton: TextView? = parentView.findViewById(R.id.tv_send_code)
    private val submitButton: TextView? = parentView.findViewById(R.id.tv_submit)
    private var timer: CountDownTimer? = null

    init {
        emailInput?.filters = arrayOf(TextInputFilters.emailFilter(), InputFilter.LengthFilter(50))
        passwordInput?.filters = arrayOf(TextInputFilters.createFilter(), InputFilter.LengthFilter(20))
    }

    fun getEmail(): String {
        val email = emailInput?.text?.toString()?.trim() ?: ""
        if (FormValidators.isValidEmail(email)) return email
        toast(if (email.isEmpty()) R.string.hw_error_email_empty else R.string.hw_error_email_invalid)
        return ""
    }

    fun getPassword(): String {
        val password = passwordInput?.text?.toString() ?: ""
        if (FormValidators.isValidPassword(password)) return password
        toast(if (password.isEmpty()) R.string.hw_error_password_empty else R.string.hw_error_password_invalid)
        return ""
    }

    fun getCode(): String {
        val code = codeInput?.text?.toString()?.trim() ?: ""
        if (code.isEmpty()) toast(R.string.qg_error_code_empty)
        return code
    }

    fun setSendCodeListener(listener: (View) -> Unit) {
        sendCodeButton?.setOnClickListener(listener)
    }

    fun setSubmitListener(listener: (View) -> Unit) {
        submitButton?.setOnClickListener(listener)
    }

    // 页面显示时: 焦点到第一个输入框
    fun start() {
        (emailInput ?: codeInput)?.requestFocus()
    }

    // 验证码已发送: 按钮倒计时,结束后可重发
    fun startCountDown(seconds: Int) {
        timer?.cancel()
        sendCodeButton?.isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                resetCountDown()
            }
        }.start()
    }

    fun resetCountDown() {
        timer?.cancel()
        timer = null
        sendCodeButton?.isEnabled = true
        sendCodeButton?.setText(R.string.qg_send_code)
    }

    private fun toast(resId: Int) = ToastUtils.showToastRes(activityRef.get(), resId)
}
