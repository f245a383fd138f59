package com.torrora.android.sdk.thirdlogin

/**
 * Result of a third-party sign-in (and of a bind check); callers override what they use.
 */
open class LoginCallback {

    open fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {}

    open fun onLoginError(msg: String) {}

    open fun onLoginCancel() {}

    open fun onBindResult(uid: String?, state: String?, bindUIDs: String?, bindTypes: String?, openType: String?) {}

    open fun onBindError(message: String) {}
}
