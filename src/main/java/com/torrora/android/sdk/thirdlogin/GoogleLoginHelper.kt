package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleLoginHelper {

    private var activity: Activity? = null
    private var callback: LoginCallback? = null
    private var options: GoogleSignInOptions? = null

    // builds the sign-in options once
    fun init() {
        if (options == null) {
            options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build()
        }
    }

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun setCallback(activity: Activity, callback: LoginCallback) {
        attach(activity)
        this.callback = callback
    }

    fun login(activity: Activity?, callback: LoginCallback) {
        this.callback = callback
        login(activity)
    }

    fun login(activity: Activity?) {
        val host = activity ?: this.activity
        if (host == null) {
            callback?.onLoginError("no activity")
            return
        }
        attach(host)
        init()
        GoogleSignIn.getClient(host, options!!).signIn()
            .addOnCompleteListener { task -> onSignInResult(task) }
    }

    // the sign-in answers through its Task; no activity result carries it
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    private fun onSignInResult(task: Task<GoogleSignInAccount>) {
        if (task.isSuccessful) {
            val account = task.result
            Log.d(TAG, "onSuccess ${account.id}")
            callback?.onLoginSuccess(account.id ?: "", account.displayName ?: "", account.idToken ?: "", "", OPEN_TYPE)
            return
        }
        val error = task.exception
        if (error is ApiException && error.statusCode == SIGN_IN_CANCELLED) {
            Log.d(TAG, "onCancel")
            callback?.onLoginCancel()
        } else {
            Log.w(TAG, "onError ${error?.message}")
            callback?.onLoginError(error?.message ?: "google login failed")
        }
    }

    companion object {
        private const val TAG = "QGGoogleLogin"
        private const val OPEN_TYPE = "8"
        // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
        private const val SIGN_IN_CANCELLED = 12501
    }
}
