// Stand-in for play-services-auth's GoogleSignIn and GoogleSignInClient.
// GoogleSignInAccount and GoogleSignInOptions are the real classes from play-services-base.
// The account picker is reduced to GoogleSignInClient.signIn(), answered through a real Task (listeners run
// on the main looper): the account a test set (setTestAccount), else SIGN_IN_CANCELLED; setTestError makes it fail.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {

    internal var testAccount: GoogleSignInAccount? = null
    internal var testError: String? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(options)

    // test hooks
    @JvmStatic
    fun setTestAccount(id: String, name: String, token: String) {
        // GoogleSignInAccount.zaa is the real class's factory:
        // (id, idToken, email, displayName, givenName, familyName, photoUrl, expirationTimeSecs, obfuscatedIdentifier, scopes)
        testAccount = GoogleSignInAccount.zaa(id, token, null, name, null, null, null, 0L, id, HashSet<Scope>())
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

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {

    fun signIn(): Task<GoogleSignInAccount> {
        val error = GoogleSignIn.testError
        val account = GoogleSignIn.testAccount
        return when {
            error != null -> Tasks.forException(ApiException(Status(CommonStatusCodes.INTERNAL_ERROR, error)))
            account != null -> Tasks.forResult(account)
            else -> Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED, "sign in cancelled")))
        }
    }

    companion object {
        // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
        const val SIGN_IN_CANCELLED = 12501
    }
}
