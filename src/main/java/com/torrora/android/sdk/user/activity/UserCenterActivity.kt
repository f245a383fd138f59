package com.torrora.android.sdk.user.activity

import android.view.View
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.email.ui.EmailFragment

class UserCenterActivity {
    internal class EmailCallback (val cUserCenterActivity: UserCenterActivity) :
        EmailFragment.Callback {
        override fun onSuccess() {
            cUserCenterActivity.layout?.visibility = View.VISIBLE
            AppContext.getInstance().exitAccount(AppContext.getInstance().getTopActivity())
        }

        override fun onCancel() {
            cUserCenterActivity.layout?.visibility = View.VISIBLE
        }

        override fun onError() {
            cUserCenterActivity.layout?.visibility = View.VISIBLE
        }
    }
}
