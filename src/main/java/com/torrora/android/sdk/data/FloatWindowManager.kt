/*
 * Shows a 48dp floating button, drawn with the app's launcher icon, over one activity using
 * EasyFloat, plus a dialog menu whose choices reach MenuHolder as short codes. show always calls
 * hide first, so only the newest button is tracked. The activity is held weakly and the view
 * strongly until hide clears both. The nested callback classes share windowState with hide: a
 * successful create or a show marks it half-showing, a dismiss marks it hidden, and hide sets it
 * to null when its activity is already gone.
 */
package com.torrora.android.sdk.data

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.qg.easyfloat.EasyFloat
import com.qg.easyfloat.OnFloatCallbacks
import com.qg.easyfloat.FloatCallbacks
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.login.MenuHolder
import java.lang.ref.WeakReference

/**
 * 浮窗管理器
 */
object FloatWindowManager {
    /**
     * Written only by the callbacks below and by hide.
     */
    private var windowState: WindowState? = null
    /**
     * Held weakly so the activity can be collected; once it has been, hide cannot dismiss the
     * window and only resets windowState.
     */
    private var floatActivity: WeakReference<Activity>? = null
    private var floatView: View? = null

    private fun log(msg: String) {
        Log.d("FloatWindowManager", msg)
    }

    fun show(activity: Activity) {
        hide()
        // Converts 48dp to pixels with the screen density, e.g. 144 px at density 3.0; toInt
        // truncates any fraction.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, activity.resources.displayMetrics).toInt()
        val view = ImageView(activity)
        view.id = R.id.qg_float_button
        view.contentDescription = activity.getString(R.string.qg_float_desc)
        // An icon resource id of 0 means the application declares no icon, so the platform default
        // app icon is used.
        view.setImageResource(if (activity.applicationInfo.icon != 0) activity.applicationInfo.icon else android.R.drawable.sym_def_app_icon)
        view.minimumWidth = size
        view.minimumHeight = size
        // 4: 游客绑定邮箱或菜单; 未注册菜单时直接打开用户中心
        view.setOnClickListener {
            if (MenuHolder.listener != null) MenuHolder.onItemClick(it, 4)
            else QuickGameManager.getInstance().enterUserCenter(activity)
        }
        floatView = view
        floatActivity = WeakReference(activity)
        EasyFloat.with(activity).setLayout(view).registerCallback {
            FloatCallbackRegistrar(activity).registerCallbacks(this)
        }.show()
    }

    fun hide() {
        val activity = floatActivity?.get()
        if (activity != null) EasyFloat.dismiss(activity) else windowState = null
        floatActivity = null
        floatView = null
    }

    // 菜单: 1 用户中心, 2 网页, 3 客服
    fun showMenu(activity: Activity) {
        // Codes and labels are parallel lists, so the dialog's index maps back to a code; with an
        // empty web URL, index 1 gives 3 rather than 2.
        val types = mutableListOf<Short>(1)
        val labels = mutableListOf(activity.getString(R.string.qg_float_user_center))
        if (AppContext.webUrl.isNotEmpty()) {
            types.add(2)
            labels.add(activity.getString(R.string.qg_float_web))
        }
        types.add(3)
        labels.add(activity.getString(R.string.qg_float_service))
        // The chosen code is passed to MenuHolder, anchored on the floating button or, when none
        // is tracked, on the activity's decor view.
        AlertDialog.Builder(activity)
            .setItems(labels.toTypedArray()) { _, which ->
                MenuHolder.onItemClick(floatView ?: activity.window.decorView, types[which])
            }
            .show()
    }

    internal class FloatCallbackRegistrar(private val activity: Activity) {
        fun registerCallbacks(builder: FloatCallbacks.Builder) {
            // Only a successful creation marks the window half-showing; a failed one is logged by
            // ActivityFloatCallback.
            builder.createResult { isCreated: Boolean, _: String?, _: View? ->
                log("half create result: $isCreated")
                if (isCreated) {
                    windowState = WindowState.HALF_SHOWING
                }
            }
            builder.show {
                log("half show")
                windowState = WindowState.HALF_SHOWING
            }
            // Adds per-activity logging, and its dismiss sets windowState to HIDDEN.
            builder.registerCallbacks(ActivityFloatCallback(activity))
        }

    }

    internal class ActivityFloatCallback(private val activity: Activity) : OnFloatCallbacks {
        override fun createdResult(isCreated: Boolean, msg: String?, view: View?) {
            if (!isCreated) log("create failed on ${activity.localClassName}: $msg")
        }

        override fun show(view: View) {
            log("show on ${activity.localClassName}")
        }

        override fun dismiss() {
            log("dismiss on ${activity.localClassName}")
            windowState = WindowState.HIDDEN
        }
    }
}
