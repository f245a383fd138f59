package com.torrora.android.sdk.login

import com.torrora.android.sdk.data.SdkContext

/** 进入登录/注册页前的准备(LoginSetup 即此对象) */
object LoginFlow {
    fun prepare() {
        // 登录页不是绑定流程
        SdkContext.setBindFlow(false)
    }
}
