package com.torrora.android.sdk.email

import android.text.InputFilter

/**
 * 输入框过滤器
 */
object TextInputFilters {

    // 账号、密码: 去掉空白字符
    fun createFilter(): InputFilter = keepOnly { !it.isWhitespace() }

    // 邮箱: 只留邮箱地址可用的字符
    fun emailFilter(): InputFilter = keepOnly { it.isLetterOrDigit() || it in "@._+-" }

    private fun keepOnly(keep: (Char) -> Boolean) = InputFilter { source, start, end, _, _, _ ->
        val input = source.subSequence(start, end)
        if (input.all(keep)) null else input.filter(keep)
    }
}
