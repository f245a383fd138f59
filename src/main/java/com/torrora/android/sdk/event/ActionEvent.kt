package com.torrora.android.sdk.event

/**
 * EventBus 事件:"action.logout"、"action.login_failed"、"send_code.success"、"send_code.failed"
 */
class ActionEvent(val action: String, val data: Any? = null)
