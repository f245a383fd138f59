/*
 * An empty interface with an empty companion object; KochavaTracker implements it.
 */
package com.torrora.android.sdk.thirdparty

interface AnalyticsTracker {

    companion object
}
