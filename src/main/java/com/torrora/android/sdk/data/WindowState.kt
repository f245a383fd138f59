package com.torrora.android.sdk.data

/**
 * 浮窗状态
 */
enum class WindowState {
    HALF_SHOWING,
    HIDDEN
}
