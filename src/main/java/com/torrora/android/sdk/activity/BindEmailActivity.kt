package com.torrora.android.sdk.activity

import android.os.Bundle
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.email.ui.EmailFragment

/**
 * Binds an email to the logged-in account; finishes with RESULT_OK once bound.
 */
class BindEmailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_bind_email)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_bind_email_container, EmailFragment(object : EmailFragment.Callback {
                    override fun onSuccess() {
                        finishOk()
                    }

                    override fun onCancel() {
                        finishCanceled()
                    }

                    override fun onError() {
                        finishWithError()
                    }
                }))
                .commitAllowingStateLoss()
        }
    }
}
