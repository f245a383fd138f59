package com.torrora.android.sdk.data

import android.app.Activity
import android.util.Log
import android.view.View
import com.qg.easyfloat.u3007Ooo.IL1Iii.IL1Iii_2

/**
 * 浮窗管理器
 */
object FloatWindowManager {
    private var windowState: WindowState? = null

    private fun log(msg: String) {
        Log.d("FloatWindowManager", msg)
    }

    internal class FloatCallbackRegistrar(private val activity: Activity) {
        fun registerCallbacks(registerCallback: IL1Iii_2) {
            registerCallback.IL1Iii { isCreated: Boolean, _: String?, _: View? ->
                log("half create result: $isCreated")
                if (isCreated) {
                    windowState = WindowState.HALF_SHOWING
                }
            }
            registerCallback.ILil {
                log("half show")
                windowState = WindowState.HALF_SHOWING
            }
            registerCallback.IL1Iii(ActivityFloatCallback(activity))
        }

    }
}
