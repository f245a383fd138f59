/*
 * Manages an email field found inside a parent view. It limits input with an email filter and a
 * 50-character cap, shows the clear button only while text is present, and tells the listener
 * after each edit whether the length has reached 6. getEmail runs full validation through
 * FormValidators and returns the text, or "" on failure, after toasting the reason and switching
 * the box to its error background.
 */
package com.torrora.android.sdk.email

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.FormValidators
import com.torrora.android.sdk.config.ToastUtils
import java.lang.ref.WeakReference

/**
 * 邮箱输入工具类
 */
class EmailInputHelper constructor(parentView: View, activity: Activity) {
    private val emailInput: EditText? = parentView.findViewById(R.id.et_email)
    private val inputLayout: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private val clearButton: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)
    /**
     * Must be set before typing to receive updates; it is called after every text change,
     * including programmatic clears.
     */
    var listener: ValidityListener? = null

    init {
        // 初始化输入框
        emailInput?.filters = arrayOf<InputFilter>(
            TextInputFilters.emailFilter(), InputFilter.LengthFilter(50)
        )

        // 清空按钮
        clearButton?.setOnClickListener { onClearClick(v = it) }

        // 监听输入变化
        emailInput?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if ("" != editable?.toString()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }
                listener?.onValidityChanged((editable?.length ?: 0) >= 6)
            }
        })
    }

    fun getEmail(): String {
        // Callers must treat "" as invalid. Each call validates again, so it can show a toast each
        // time.
        return if (validateEmail()) {
            emailInput?.text.toString()
        } else {
            ""
        }
    }

    private fun validateEmail(): Boolean {
        val email = emailInput?.text.toString()
        val result = FormValidators.isValidEmail(email)
        if (!result) {
            var errorMsg: String? = null
            val activity = activityRef.get()
            // The message depends on whether the field is empty or malformed; if the activity has
            // been collected, errorMsg stays null and is passed to the toast as is.
            if (TextUtils.isEmpty(email)) {
                activity?.apply {
                    errorMsg = getString(R.string.hw_error_email_empty)
                }
            } else {
                activity?.apply {
                    errorMsg = getString(R.string.hw_error_email_invalid)
                }
            }
            ToastUtils.showToast(activityRef.get(), errorMsg)
            inputLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            inputLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return result
    }

    /**
     * 恢复默认值
     */
    fun clearText() {
        // Setting empty text fires afterTextChanged, which hides the clear button and reports
        // invalid because the length is 0.
        emailInput?.setText("")
    }

    private fun onClearClick(v: View?) {
        emailInput?.setText("")
    }

    interface ValidityListener {
        fun onValidityChanged(isValid: Boolean)
    }
}
