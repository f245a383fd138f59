/*
 * Second step of account deletion: the yes button stays tied to a typed confirmation phrase, and
 * pressing it shows loading and asks TrashAccountPresenter to run trashAll or trashAccount,
 * depending on isDestroyAll. The presenter answers through the Callback methods. On success, the
 * fragment shows a toast, exits the account through AppContext and calls finishListener. On
 * failure, it hides loading and calls finishListener as well. The host, not this fragment, removes
 * the screen when onFinish is called.
 */
package com.torrora.android.sdk.account.trash

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.mvp.BaseMvpFragment
import com.torrora.android.sdk.mvp.presenter.TrashAccountPresenter

class TrashAccountConfirmFragment(
    private val isDestroyAll: Boolean,
    private val finishListener: OnFinishListener
) : BaseMvpFragment<TrashAccountPresenter.Callback, TrashAccountPresenter>(), TrashAccountPresenter.Callback {

    override fun initView(view: View) {
        Log.d("QGTrashAccountConfirm", "initView")
        // Loading stays on screen until the presenter calls onAccountTrashed or trashFailed, and
        // both of these hide it.
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            showLoading()
            Log.d("QGTrashAccountConfirm", "请求cUserTrash接口")
            if (isDestroyAll) {
                mPresenter.trashAll()
            } else {
                mPresenter.trashAccount()
            }
        }
        // The cancel button returns control to the host with no request made; UserCenterActivity
        // responds by closing this fragment.
        view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            finishListener.onFinish()
        }
        view.findViewById<EditText>(R.id.et_input)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(et: Editable?) {
                // The confirm button is enabled only when the typed text matches the confirmation phrase
                if (et != null) {
                    // The match is exact String equality against the localized phrase, so extra
                    // spaces or a different letter case keep the button disabled.
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled =
                        et.toString() == getString(R.string.hw_account_trash_content_confirm_input)
                } else {
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled = false
                }
            }
        })
    }

    /**
     * Only the log records msg. The user sees no error, stays logged in, and the host is told to
     * close the screen.
     */
    override fun trashFailed(msg: String) {
        Log.d("QGTrashAccountConfirm", "trashAccountFail $msg")
        hideLoading()
        finishListener.onFinish()
    }

    override fun createPresenter(): TrashAccountPresenter {
        return TrashAccountPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    /**
     * The toast text depends on isDestroyAll. Both the toast and exitAccount run only while an
     * activity is attached, but onFinish is called in every case.
     */
    override fun onAccountTrashed() {
        hideLoading()
        activity?.apply {
            ToastUtils.showToast(
                this,
                if (isDestroyAll) {
                    getString(R.string.hw_account_trash_success_content_2)
                } else {
                    getString(R.string.hw_account_trash_success_content_1)
                }
            )
            AppContext.getInstance().exitAccount(this)
        }
        finishListener.onFinish()
    }

    override fun release() {

    }

    interface OnFinishListener {
        fun onFinish()
    }

    companion object
}
