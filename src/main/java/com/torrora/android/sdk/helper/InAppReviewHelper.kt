/*
 * Runs the Google Play in-app review flow and tells the caller when it is over. requestReview asks
 * a ReviewManager for a ReviewInfo. onReviewRequestComplete then either launches the flow with it
 * or, on failure, finishes at once, and onReviewFlowComplete reports the end of a launched flow.
 * The optional listener's onFinish is the only signal on every path, so the caller cannot tell
 * whether a review was shown.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torrora.android.sdk.listener.CallBackListener

object InAppReviewHelper {
    private fun onReviewRequestComplete(
        manager: ReviewManager,
        activity: Activity,
        callBackListener: CallBackListener?,
        task: Task<*>
    ) {
        // On success, the result is cast to ReviewInfo and used with the same manager and
        // activity.
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo = task.result as ReviewInfo
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task ->
                // The flow has finished; continue regardless of the result.
                onReviewFlowComplete(
                    callBackListener,
                    task
                )
            }
        } else {
            // There was some problem, continue regardless of the result.
            val reviewErrorCode = (task.exception as ReviewException).errorCode
            // On failure, onFinish is called directly and no flow is launched.
            if (callBackListener != null) {
                callBackListener.onFinish()
            }
        }
    }

    /**
     * Logs, then calls onFinish without looking at the task, so a flow that succeeds and one that
     * fails look the same to the caller.
     */
    private fun onReviewFlowComplete(callBackListener: CallBackListener?, task: Task<*>) {
        Log.d("QGGooglePlayReview","OnComplete")
        if (callBackListener != null) {
            callBackListener.onFinish()
        }
    }

    fun requestReview(activity: Activity, callBackListener: CallBackListener?) {
        // A new manager is made for each request and carried through to launchReviewFlow.
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            onReviewRequestComplete(
                manager,
                activity,
                callBackListener,
                task
            )
        }
    }
}
