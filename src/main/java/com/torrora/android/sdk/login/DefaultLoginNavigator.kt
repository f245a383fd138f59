/*
 * A singleton login navigator whose activity hooks and event tracking do nothing. Its real work is
 * handing out a new LoginFragment on each request and keeping the login-type list taken from a map
 * of extras. saveLoginTypes must run before loginTypes is read, or the list stays empty.
 */
package com.torrora.android.sdk.login

import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

object DefaultLoginNavigator : LoginNavigator {

    // 服务端下发、经 InitData.checkLoginTypes 检查后的登录方式
    var loginTypes: List<String> = emptyList()
        private set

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

    @Suppress("UNCHECKED_CAST")
    fun saveLoginTypes(extras: Map<String, Any>) {
        // A missing key or a value that is not a List leaves loginTypes as an empty list.
        loginTypes = (extras["loginTypesList"] as? List<String>)?.toList() ?: emptyList()
    }

    // MainFragment / EmailFragmentOptimize 即 LoginFragment
    override fun getLoginFragment(): BaseLoginFragment {
        return newLoginFragment()
    }

    override fun newLoginFragment(): BaseLoginFragment {
        return LoginFragment()
    }
}
