package com.prirolin.peats.v2.core.model.data

import java.util.Locale

/**
 * How a preset EQ is applied to the device: by its EQ code, or by sending its EQ points.
 */
enum class HandleWay {
    CODE,
    POINTS;

    companion object {
        /**
         * Matching ignores case; unknown text throws IllegalArgumentException.
         */
        fun fromString(value: String): HandleWay {
            // Locale.ROOT keeps "points" as POINTS; under a Turkish locale the i would become İ
            // and valueOf would throw.
            return HandleWay.valueOf(value.uppercase(Locale.ROOT))
        }
    }
}
