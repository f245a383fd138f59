/*
 * Base activity that finishes with standard or error results and shows or hides one shared loading
 * dialog. It subscribes itself to the default EventBus from onCreate to onDestroy, so a logout
 * action closes it. The dialog sits behind a weak reference, so showLoading builds a new fragment
 * once the old one has been collected. Back presses go to BackPressHandler first.
 */
package com.torrora.android.sdk.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.config.ActivityInitializer
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.dialog.LoadingDialogFragment
import com.torrora.android.sdk.event.ActionEvent
import java.lang.ref.WeakReference

/**
 * base Activity
 */
abstract class BaseActivity : FragmentActivity() {

    private var loadingDialogRef: WeakReference<LoadingDialogFragment>? = null
    private val logTag = "QGBaseAct"

    open fun finishOk() {
        setResult(RESULT_OK)
        finish()
    }

    open fun finishWithResult(data: Intent) {
        setResult(RESULT_OK, data)
        finish()
    }

    open fun finishCanceled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can
     * tell an error finish apart from both.
     */
    private val errorResultCode: Int = -100

    open fun finishWithError() {
        setResult(errorResultCode)
        finish()
    }

    open fun finishWithErrorMessage(msg: String) {
        val data = Intent()
        data.putExtra("error", msg)
        setResult(errorResultCode, data)
        finish()
    }

    fun showLoading(tag: String?) {
        try {
            if (loadingDialogRef?.get() == null) {
                loadingDialogRef = WeakReference(LoadingDialogFragment.newInstance())
            }
            val dialog = loadingDialogRef?.get()?.dialog
            // Returns early when the dialog exists and is already showing, so the same fragment is
            // not added twice; any exception, such as showing after state was saved, is logged and
            // swallowed.
            if (dialog != null && loadingDialogRef?.get()?.dialog?.isShowing != false) {
                return
            }
            loadingDialogRef?.get()?.show(supportFragmentManager, tag)
        } catch (e: Throwable) {
            Log.e(logTag, "showLoading ${e.message}")
        }
    }

    fun dismissLoading() {
        try {
            val ref = loadingDialogRef?.get()
            // A null dialog also passes this check, so a fragment whose dialog isn't created yet
            // is still dismissed; dismissAllowingStateLoss avoids the exception a plain dismiss
            // raises after state is saved.
            if (ref != null && ref.dialog?.isShowing != false) {
                ref.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e(logTag, "dismissLoading ${e.message}")
        }
    }

    fun dismissLoadingSafely() = dismissLoading()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.initialize(this)
        // EventBus rejects a class with no @Subscribe method; onMessageEvent supplies one, so
        // subclasses can register without handlers of their own.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so that unregister runs only for an instance that is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread; every live subclass finishes on "action.logout" and ignores
     * other actions, so overrides must call super to keep that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ActionEvent) {
        when (event.action) {
            "action.logout" -> {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // BackPressHandler returns true when it consumed the press; only otherwise does the
        // default back behaviour run.
        if (!BackPressHandler.handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    protected open fun showMessage(msg: String) {
        ToastUtils.showToast(this, msg)
    }

    protected open fun showMessageById(rsid: Int) {
        showMessage(getString(rsid))
    }

    /**
     * Unlike showMessage, this bypasses ToastUtils and always shows a long platform toast.
     */
    protected open fun showToast(txt: String) {
        Toast.makeText(this, txt, Toast.LENGTH_LONG).show()
    }
}
