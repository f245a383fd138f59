/*
 * Holds a process-wide flag: 0 until set, then 1 or -1.
 */
package com.torrora.android.sdk.helper

object ModeFlag {
    private var value: Int = 0

    fun getValue(): Int {
        return value
    }

    fun setValue(v: Boolean) {
        value = if (v) 1 else -1
    }
}
