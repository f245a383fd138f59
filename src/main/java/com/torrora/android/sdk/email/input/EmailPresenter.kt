package com.torrora.android.sdk.email.input

import com.torrora.android.sdk.ui.email.RegisterEmailHelper

/** 重设密码页的输入(验证码 + 新密码),与注册页同一个表单 */
typealias EmailPresenter = RegisterEmailHelper
