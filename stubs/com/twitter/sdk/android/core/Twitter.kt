// Stand-in for Twitter Kit core (Twitter, Callback, Result, TwitterSession, TwitterAuthToken, TwitterException).
// The signed-in account a test set (setTestAccount; the id is numeric) is what TwitterAuthClient.authorize answers.
package com.twitter.sdk.android.core

import android.content.Context

class Twitter private constructor() {
    companion object {
        internal var testAccount: Array<String>? = null
        internal var testError: String? = null

        @JvmStatic
        fun initialize(context: Context) {
        }

        // test hooks
        @JvmStatic
        fun setTestAccount(userId: String, userName: String, token: String) {
            testAccount = arrayOf(userId, userName, token)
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

abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException)
}

class Result<T>(@JvmField val data: T)

class TwitterAuthToken(@JvmField val token: String, @JvmField val secret: String)

class TwitterSession(val authToken: TwitterAuthToken, val userId: Long, val userName: String)

open class TwitterException(message: String) : RuntimeException(message)
