// Stand-in for VK ID (VKID, AccessToken, VKIDAuthFail). authorize answers its callback on the main looper:
// the account a test set (setTestAccount), else VKIDAuthFail.Canceled; setTestError makes it fail.
package com.vk.id

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner

class AccessToken(val token: String, val userID: Long)

sealed class VKIDAuthFail(val description: String) {
    class Canceled(description: String) : VKIDAuthFail(description)
    class FailedApiCall(description: String) : VKIDAuthFail(description)
}

class VKID(context: Context) {

    interface AuthCallback {
        fun onSuccess(accessToken: AccessToken)
        fun onFail(fail: VKIDAuthFail)
    }

    fun authorize(lifecycleOwner: LifecycleOwner, callback: AuthCallback) {
        Handler(Looper.getMainLooper()).post {
            val error = testError
            val account = testAccount
            when {
                error != null -> callback.onFail(VKIDAuthFail.FailedApiCall(error))
                account != null -> callback.onSuccess(account)
                else -> callback.onFail(VKIDAuthFail.Canceled("user cancelled"))
            }
        }
    }

    companion object {
        private var testAccount: AccessToken? = null
        private var testError: String? = null

        // test hooks
        @JvmStatic
        fun setTestAccount(userID: Long, token: String) {
            testAccount = AccessToken(token, userID)
        }

        @JvmStatic
        fun setTestError(message: String?) {
            testError = message
        }

        @JvmStatic
        fun reset() {
            testAccount = null
            testError = null
        }
    }
}
