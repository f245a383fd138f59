package com.torrora.android.sdk.config

import android.util.Patterns

object FormValidators {
    private const val PASSWORD_MIN = 6
    private const val PASSWORD_MAX = 20

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isValidPassword(password: String?): Boolean =
        password != null && password.length in PASSWORD_MIN..PASSWORD_MAX
}
