/*
 * Contract that every analytics sink implements to receive events.
 */
package com.prirolin.peats.v2.core.analytics

interface AnalyticsHelper {
    fun logEvent(event: AnalyticsEvent)
}
