/*
 * Opens the system share sheet for local files. Each path becomes a content URI from the app's
 * FileProvider, whose authority is the package name plus ".qgFileProvider", and the intent grants
 * receivers read access to it. Single images and generic files go out through a send intent, and
 * multiple images through a send-multiple intent carrying a URI list.
 */
package com.torrora.android.sdk.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object ShareHelper {

    fun shareImage(activity: Activity, mediaPath:String) {
        val filePath = File(mediaPath)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // getUriForFile throws if the path lies outside the roots configured for that authority;
        // there is no catch, so the exception reaches the caller.
        val contentUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            filePath
        )
        intent.putExtra(
            Intent.EXTRA_STREAM,
            contentUri
        )
        intent.type = "image/*"
        activity.startActivity(intent)
    }

    fun shareImages(activity: Activity, mediaPaths:ArrayList<String>) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val imageUris = ArrayList<Uri>()
        // An empty list still starts the share intent, with an empty stream extra.
        for (path in mediaPaths){
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".qgFileProvider", File(path))
            imageUris.add(uri)
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        intent.type = "image/*"
        activity.startActivity(intent)
    }

    fun shareFile(activity: Activity, mediaPath:String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val contentUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            File(mediaPath)
        )
        intent.putExtra(
            Intent.EXTRA_STREAM,
            contentUri
        )
        // The MIME type comes from the resolver for the content URI instead of being fixed, unlike
        // the image methods.
        intent.type = activity.contentResolver.getType(contentUri)
        activity.startActivity(intent)
    }

}
