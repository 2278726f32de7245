/*
 * Holds shared constants: the eight test frequencies from 125 to 6000 Hz, matching the
 * repository's audio groups, their bounds, and a fixed ID string.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.data

object AdaptiveEqTestConstants {
    const val MAX_FREQUENCY = 6000f
    const val MIN_FREQUENCY = 125f
    const val FIRST_GAIN_NODE_UNDER_THE_FREQUENCY = 7
    val EQ_ADAPT_ARRAY_FREE = floatArrayOf(
        125f,
        250f,
        500f,
        800f,
        1200f,
        2000f,
        4000f,
        6000f
    )
    const val ADAPTIVE_EQ_TEMP_ID = "NEW_EQ_ID"
}
