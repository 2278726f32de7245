/*
 * Describes one analytics event as a type string plus an ordered list of key/value parameters,
 * with shared constants for the screen-view event.
 */
package com.prirolin.peats.v2.core.analytics

data class AnalyticsEvent(
    val type: String,
    val extras: List<Param> = emptyList(),
) {
    data class Param(
        val key: String,
        val value: String,
    )

    class ParamKeys {
        companion object {
            const val SCREEN_NAME = "screen_name"
        }
    }

    class Types {
        companion object {
            const val SCREEN_VIEW = "screen_view"
        }
    }
}
