package com.sdk

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.thirdlogin.TikTokLoginActivity

/**
 * TikTok sign-in: the result comes back to the activity's onActivityResult with request code
 * 20240118 and extras "Access_Token", "Code_Verifier" (RESULT_OK), or RESULT_CANCELED.
 */
object TikTokLoginHelper {

    const val REQUEST_CODE = 20240118

    @JvmStatic
    fun startLogin(activity: Activity) {
        activity.startActivityForResult(Intent(activity, TikTokLoginActivity::class.java), REQUEST_CODE)
    }
}
