/*
 * Sink that drops every event; used as the Compose default.
 */
package com.prirolin.peats.v2.core.analytics

class NoOpAnalyticsHelper : AnalyticsHelper {
    override fun logEvent(event: AnalyticsEvent) = Unit
}
