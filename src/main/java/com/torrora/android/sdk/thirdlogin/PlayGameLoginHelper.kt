package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.games.Games

class PlayGameLoginHelper(private val activity: Activity) {

    private var callback: LoginCallback? = null

    fun init(callback: LoginCallback) {
        this.callback = callback
    }

    fun login() {
        Games.getGamesSignInClient(activity).signIn().addOnCompleteListener { task ->
            when {
                !task.isSuccessful -> error(task.exception?.message)
                !task.result.isAuthenticated -> {
                    Log.d(TAG, "onCancel")
                    callback?.onLoginCancel()
                }
                else -> loadPlayer()
            }
        }
    }

    private fun loadPlayer() {
        Games.getPlayersClient(activity).currentPlayer.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val player = task.result
                Log.d(TAG, "onSuccess ${player.playerId}")
                callback?.onLoginSuccess(player.playerId, player.displayName, "", "", OPEN_TYPE)
            } else {
                error(task.exception?.message)
            }
        }
    }

    private fun error(msg: String?) {
        Log.w(TAG, "onError $msg")
        callback?.onLoginError(msg ?: "play games login failed")
    }

    // Play Games sign-in answers through its Task; no activity result carries it
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        private const val TAG = "QGPlayGameLogin"
        private const val OPEN_TYPE = "17"
    }
}
