/*
 * Forwards each AnalyticsEvent to Firebase Analytics, using the event type as the event name.
 */
package com.prirolin.peats.v2.core.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import javax.inject.Inject

class FirebaseAnalyticsHelper @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
) : AnalyticsHelper {
    override fun logEvent(event: AnalyticsEvent) {
        val type = event.type
        val extras = ParametersBuilder().apply {
            // Keys are cut to 40 characters and values to 100, so a 45-character key keeps only
            // its first 40; keys that become equal after cutting overwrite earlier ones.
            event.extras.forEach { (key, value) ->
                param(key.take(40), value.take(100))
            }
        }.bundle

        firebaseAnalytics.logEvent(type, extras)
    }
}
