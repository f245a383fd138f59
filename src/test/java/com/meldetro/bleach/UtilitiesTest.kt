package com.meldetro.bleach

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.*
import com.torrora.android.sdk.helper.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

/** Crash-report switch, in-app review, sharing, the confirm dialog and toasts. */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun crashlyticsSwitchAndReviewFinishWhateverTheOutcome() {
        CrashlyticsController.setCrashlyticsCollectionEnabled2(true)
        assertEquals(false, FirebaseCrashlytics.collectionEnabled)
        var finished = false
        InAppReviewHelper.requestReview(activity) { finished = true }
        GameTest.await("review finished") { finished }
    }

    @Test
    fun shareStartsAnIntentWithAContentUriOfTheFile() {
        val file = File(activity.filesDir, "shot.png").apply { writeText("png") }
        ShareHelper.shareImage(activity, file.path)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("content://com.torrora.android.sdk.qgFileProvider/files/shot.png"),
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun confirmDialogShowsAndClosesAndToastFallsBackToTheApplication() {
        ConfirmDialog.showConfirmDialog(activity, "Title", "Message")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Title", dialog.findViewById<TextView>(R.id.dialog_txt_title).text.toString())
        assertEquals("Message", dialog.findViewById<TextView>(R.id.dialog_txt_message).text.toString())
        dialog.findViewById<TextView>(R.id.dialog_left_btn).performClick()
        assertFalse(dialog.isShowing)

        AppContext.getInstance().context = RuntimeEnvironment.getApplication()
        activity.finish()
        ToastUtils.showToast(activity, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }
}
