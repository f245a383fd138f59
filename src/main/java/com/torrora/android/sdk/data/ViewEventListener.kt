/*
 * Single-method callback receiving an optional view and a short event code.
 */
package com.torrora.android.sdk.data

import android.view.View

fun interface ViewEventListener {
    fun onViewEvent(view: View?, eventType: Short)
}
