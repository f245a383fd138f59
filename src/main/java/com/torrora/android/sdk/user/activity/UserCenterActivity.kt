/*
 * Hosts the user center panel and the sub-screens it opens in a fragment container. showFragment
 * hides the panel (layout) and closeFragment makes it visible again, so the two must be used as a
 * pair. A password change is validated locally and then sent to ChangePasswordPresenter, which
 * reports back through onChangePasswordSuccess or onChangePasswordFailed. Account deletion chains
 * two fragments, TrashAccountView and then TrashAccountConfirmFragment, and each one replaces the
 * other in the same container.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.trash.TrashAccountConfirmFragment
import com.torrora.android.sdk.account.trash.TrashAccountView
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.email.ui.EmailFragment
import com.torrora.android.sdk.mvp.login.ChangePasswordPresenter

/**
 * User center: the logged-in account, switch account, change password, bind email, delete account.
 */
class UserCenterActivity : BaseActivity(), ChangePasswordPresenter.ChangePasswordView {

    // the user center's own views; hidden while a fragment (email, delete account) covers it
    var layout: View? = null

    /**
     * The presenter is created on first use, which is the first password change that passes
     * validation.
     */
    private val changePasswordPresenter by lazy { ChangePasswordPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_user_center)
        layout = findViewById(R.id.ll_user_center)
        val user = SdkContext.userData
        // The uid shown prefers displayUid when it is non-empty, then uid, then an empty string.
        // For example, a displayUid of "" and a uid of "42" shows 42.
        findViewById<TextView>(R.id.tv_user_center_uid)?.text =
            getString(R.string.qg_uc_uid, user?.displayUid?.takeIf { it.isNotEmpty() } ?: user?.uid ?: "")
        findViewById<TextView>(R.id.tv_user_center_name)?.text = getString(R.string.qg_uc_account, user?.username ?: "")
        findViewById<View>(R.id.btn_switch_account)?.setOnClickListener {
            AppContext.getInstance().exitAccount(this)
        }
        findViewById<View>(R.id.btn_change_password)?.setOnClickListener { changePassword() }
        findViewById<View>(R.id.btn_bind_email)?.setOnClickListener {
            showFragment(EmailFragment(EmailCallback(this)))
        }
        findViewById<View>(R.id.btn_delete_account)?.setOnClickListener { showTrashAccount() }
    }

    private fun changePassword() {
        val oldPwd = findViewById<EditText>(R.id.et_old_password)?.text?.toString() ?: ""
        val newPwd = findViewById<EditText>(R.id.et_new_password)?.text?.toString() ?: ""
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            showMessageById(R.string.hw_error_password_empty)
            return
        }
        // Only the new password's length is checked, and the range is 6 to 20 inclusive, so 5 or
        // 21 characters are rejected before any request is sent.
        if (newPwd.length !in 6..20) {
            showMessageById(R.string.hw_error_password_invalid)
            return
        }
        // The loading indicator stays until one of the two presenter callbacks dismisses it.
        showLoading("")
        changePasswordPresenter.changePassword(oldPwd, newPwd)
    }

    override fun onChangePasswordSuccess() {
        dismissLoading()
        // The fields are cleared only on success; after a failure the typed passwords remain so
        // the user can retry.
        findViewById<EditText>(R.id.et_old_password)?.setText("")
        findViewById<EditText>(R.id.et_new_password)?.setText("")
        showMessageById(R.string.qg_uc_password_changed)
    }

    override fun onChangePasswordFailed(message: String?) {
        dismissLoading()
        showMessage(message ?: "")
    }

    private fun showTrashAccount() {
        showFragment(TrashAccountView(object : TrashAccountView.TrashAccountListener {
            override fun onConfirm() {
                // false selects trashAccount rather than trashAll, and the confirm fragment
                // replaces TrashAccountView in the same container.
                showFragment(TrashAccountConfirmFragment(false, object : TrashAccountConfirmFragment.OnFinishListener {
                    override fun onFinish() {
                        closeFragment()
                    }
                }))
            }

            override fun onCancel() {
                closeFragment()
            }
        }))
    }

    /**
     * replace keeps at most one fragment in the container. commitAllowingStateLoss lets the
     * transaction run even after state has been saved, but the change can then be lost when the
     * activity is restored.
     */
    private fun showFragment(fragment: Fragment) {
        layout?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_user_center_container, fragment)
            .commitAllowingStateLoss()
    }

    fun closeFragment() {
        // If the container holds no fragment, this only makes the panel visible again, so a second
        // call changes nothing else.
        supportFragmentManager.findFragmentById(R.id.fl_user_center_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        layout?.visibility = View.VISIBLE
    }

    internal class EmailCallback (val activity: UserCenterActivity) :
        EmailFragment.Callback {
        /**
         * After the email flow succeeds, the account is exited using the activity that AppContext
         * reports as current, not this activity.
         */
        override fun onSuccess() {
            activity.closeFragment()
            activity.layout?.visibility = View.VISIBLE
            AppContext.getInstance().exitAccount(AppContext.getInstance().currentActivity())
        }

        override fun onCancel() {
            activity.closeFragment()
            activity.layout?.visibility = View.VISIBLE
        }

        override fun onError() {
            activity.closeFragment()
            activity.layout?.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserCenterActivity::class.java))
        }
    }
}
