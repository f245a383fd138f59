// Stand-in for Twitter Kit's TwitterAuthClient. authorize answers its callback on the main looper:
// the account a test set (Twitter.setTestAccount), else "request was canceled"; Twitter.setTestError makes it fail.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        Handler(Looper.getMainLooper()).post {
            val error = Twitter.testError
            val account = Twitter.testAccount
            when {
                error != null -> callback.failure(TwitterException(error))
                account != null -> {
                    val token = TwitterAuthToken(account[2], account[2] + "-secret")
                    callback.success(Result(TwitterSession(token, account[0].toLong(), account[1])))
                }
                else -> callback.failure(TwitterException("Authorization failed, request was canceled."))
            }
        }
    }

    // the stand-in answers authorize directly: no activity result to consume
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
