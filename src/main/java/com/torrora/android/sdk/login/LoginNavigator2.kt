package com.torrora.android.sdk.login

import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.feature.FeatureFlags

object LoginNavigator2 : LoginNavigator {

    override fun onActivityCreate(activity: BaseActivity) {

    }

    override fun onActivityResult(
        activity: BaseActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun trackEvent(params: Map<String, Any>) {
    }

    override fun getLoginFragment(): BaseLoginFragment {
        return if (FeatureFlags.get().MAIN_FRAMEWORK_CHANGE) {
            MainFragment.newInstance()
        } else if (FeatureFlags.get().EMAIL_LOGIN_CHANGE) {
            EmailFragmentOptimize.newInstance()
        } else {
            newLoginFragment()
        }
    }

    override fun newLoginFragment(): BaseLoginFragment {
        return LoginFragment()
    }
}
