// Stand-in for the QooApp open SDK login. login answers on the main looper:
// the account a test set (setTestAccount) as {"code":200,"data":{"user_id","name","token"}},
// else {"code":CODE_CANCEL,"message":...}; setTestError makes it fail with another code.
package com.qooapp.opensdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.qooapp.opensdk.common.QooAppCallback
import org.json.JSONObject

class QooAppOpenSDK private constructor() {

    fun login(callback: QooAppCallback, activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            val error = testError
            val account = testAccount
            when {
                error != null -> callback.onError(JSONObject().put("code", 500).put("message", error).toString())
                account != null -> {
                    val data = JSONObject().put("user_id", account[0]).put("name", account[1]).put("token", account[2])
                    callback.onSuccess(JSONObject().put("code", 200).put("data", data).toString())
                }
                else -> callback.onError(JSONObject().put("code", CODE_CANCEL).put("message", "user cancel").toString())
            }
        }
    }

    companion object {
        const val CODE_CANCEL = -1
        private val instance = QooAppOpenSDK()
        private var testAccount: Array<String>? = null
        private var testError: String? = null

        @JvmStatic
        fun getInstance(): QooAppOpenSDK = instance

        // test hooks
        @JvmStatic
        fun setTestAccount(userId: String, name: String, token: String) {
            testAccount = arrayOf(userId, name, token)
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
