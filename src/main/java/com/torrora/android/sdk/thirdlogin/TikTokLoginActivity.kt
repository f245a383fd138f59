package com.torrora.android.sdk.thirdlogin

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.torrora.android.sdk.base.BaseActivity
import java.security.SecureRandom

/**
 * Started for result by com.sdk.TikTokLoginHelper: authorizes with TikTok and finishes with
 * RESULT_OK + "Access_Token" (auth code) and "Code_Verifier", RESULT_CANCELED, or an "error".
 */
class TikTokLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val codeVerifier = newCodeVerifier()
        AuthApi(this).authorize(AuthRequest("user.info.basic", codeVerifier)) { response ->
            when (response.errorCode) {
                SUCCESS -> {
                    Log.d(TAG, "onSuccess")
                    val data = Intent()
                    data.putExtra("Access_Token", response.authCode)
                    data.putExtra("Code_Verifier", codeVerifier)
                    finishWithResult(data)
                }
                USER_CANCEL -> {
                    Log.d(TAG, "cancel")
                    finishCanceled()
                }
                else -> {
                    Log.w(TAG, "error ${response.errorMsg}")
                    finishWithErrorMessage(response.errorMsg ?: "tiktok login failed")
                }
            }
        }
    }

    // PKCE code verifier: 32 random bytes, base64url without padding
    private fun newCodeVerifier(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    companion object {
        private const val TAG = "QGTikTokLogin"
        private const val SUCCESS = 0
        private const val USER_CANCEL = -2
    }
}
