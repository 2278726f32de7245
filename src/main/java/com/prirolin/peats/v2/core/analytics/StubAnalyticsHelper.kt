/*
 * Sink that writes each received event to the debug log.
 */
package com.prirolin.peats.v2.core.analytics

import android.util.Log
import javax.inject.Inject

private const val TAG = "StubAnalyticsHelper"

internal class StubAnalyticsHelper @Inject constructor() : AnalyticsHelper {
    override fun logEvent(event: AnalyticsEvent) {
        // The message text comes from the data classes' generated toString.
        Log.d(TAG, "Received analytics event: $event")
    }
}
