package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider

// Sign in with Apple through Firebase Auth's web flow
class AppleLoginHelper {

    private var callback: LoginCallback? = null

    fun init(callback: LoginCallback) {
        this.callback = callback
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onLoginError("no activity")
            return
        }
        val provider = OAuthProvider.newBuilder("apple.com").build()
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, provider)
            .addOnCompleteListener { task ->
                val user = if (task.isSuccessful) task.result.user else null
                val error = task.exception
                when {
                    user != null -> {
                        Log.d(TAG, "onSuccess ${user.uid}")
                        val idToken = (task.result.credential as? OAuthCredential)?.idToken ?: ""
                        callback?.onLoginSuccess(user.uid, user.displayName ?: "", idToken, "", OPEN_TYPE)
                    }
                    error is FirebaseAuthException && error.errorCode == WEB_CONTEXT_CANCELED -> {
                        Log.d(TAG, "onCancel")
                        callback?.onLoginCancel()
                    }
                    else -> {
                        Log.w(TAG, "onError ${error?.message}")
                        callback?.onLoginError(error?.message ?: "apple login failed")
                    }
                }
            }
    }

    companion object {
        private const val TAG = "QGAppleLogin"
        private const val OPEN_TYPE = "16"
        private const val WEB_CONTEXT_CANCELED = "ERROR_WEB_CONTEXT_CANCELED"
    }
}
