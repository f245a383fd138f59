package com.torrora.android.sdk.login

import android.view.View

/** 悬浮窗菜单项的点击监听(LoginNavigator.showUserCenterMenu 注册) */
interface MenuListener {
    fun onItemClick(view: View, type: Short)
}

object MenuHolder {
    var listener: MenuListener? = null
        private set

    fun registerMenu(listener: MenuListener) {
        this.listener = listener
    }

    /** 悬浮窗菜单项被点击: 1 用户中心, 2 网页, 3 客服, 4 游客绑定邮箱或菜单 */
    fun onItemClick(view: View, type: Short) {
        listener?.onItemClick(view, type)
    }
}
