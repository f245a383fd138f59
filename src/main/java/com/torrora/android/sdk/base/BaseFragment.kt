package com.torrora.android.sdk.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * base Fragment:有 @Subscribe 方法的子类自动注册 EventBus
 */
abstract class BaseFragment : Fragment() {

    /** 返回键:已处理返回 true */
    open fun onBackPressed(): Boolean = false

    private fun hasSubscribers(): Boolean = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
