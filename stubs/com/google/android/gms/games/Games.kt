// Stand-in for Google Play Games Services sign-in (the v2 GamesSignInClient / PlayersClient shape,
// under the v1 entry class name com.google.android.gms.games.Games that InitData checks).
// Answers through real Tasks (listeners run on the main looper): the player a test set (setTestAccount),
// else not authenticated (the user cancelled); setTestError makes sign-in fail.
package com.google.android.gms.games

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Games {

    internal var testPlayer: Player? = null
    internal var testError: String? = null

    @JvmStatic
    fun getGamesSignInClient(activity: Activity): GamesSignInClient = GamesSignInClient()

    @JvmStatic
    fun getPlayersClient(activity: Activity): PlayersClient = PlayersClient()

    // test hooks
    @JvmStatic
    fun setTestAccount(playerId: String, displayName: String) {
        testPlayer = Player(playerId, displayName)
    }

    @JvmStatic
    fun setTestError(message: String?) {
        testError = message
    }

    @JvmStatic
    fun reset() {
        testPlayer = null
        testError = null
    }
}

class AuthenticationResult(val isAuthenticated: Boolean)

class Player(val playerId: String, val displayName: String)

class GamesSignInClient internal constructor() {
    fun signIn(): Task<AuthenticationResult> {
        val error = Games.testError
        return if (error != null) Tasks.forException(RuntimeException(error))
        else Tasks.forResult(AuthenticationResult(Games.testPlayer != null))
    }
}

class PlayersClient internal constructor() {
    val currentPlayer: Task<Player>
        get() {
            val player = Games.testPlayer
            return if (player != null) Tasks.forResult(player)
            else Tasks.forException(IllegalStateException("not signed in"))
        }
}
