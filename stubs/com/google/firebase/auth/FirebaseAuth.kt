// Stand-in for Firebase Auth's provider sign-in (used for Sign in with Apple):
// FirebaseAuth, OAuthProvider, AuthResult, FirebaseUser, AuthCredential/OAuthCredential, FirebaseAuthException.
// startActivityForSignInWithProvider answers through a real Task (listeners run on the main looper):
// the account a test set (setTestAccount), else the web flow is cancelled; setTestError makes it fail.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> {
        val error = testError
        val account = testAccount
        return when {
            error != null -> Tasks.forException(FirebaseAuthException("ERROR_INTERNAL_ERROR", error))
            account != null -> {
                val user = FirebaseUser(account[0], account[1])
                currentUser = user
                Tasks.forResult(AuthResult(user, OAuthCredential(provider.providerId, account[2])))
            }
            else -> Tasks.forException(
                FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user.")
            )
        }
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()
        private var testAccount: Array<String>? = null
        private var testError: String? = null

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        // test hooks
        @JvmStatic
        fun setTestAccount(uid: String, name: String, idToken: String) {
            testAccount = arrayOf(uid, name, idToken)
        }

        @JvmStatic
        fun setTestError(message: String?) {
            testError = message
        }

        @JvmStatic
        fun reset() {
            testAccount = null
            testError = null
            instance.signOut()
        }
    }
}

class OAuthProvider private constructor(val providerId: String) {
    class Builder internal constructor(private val providerId: String) {
        fun build(): OAuthProvider = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}

class FirebaseUser(val uid: String, val displayName: String?)

open class AuthCredential(val provider: String)

class OAuthCredential(provider: String, val idToken: String?) : AuthCredential(provider)

class AuthResult(val user: FirebaseUser?, val credential: AuthCredential?)

class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
