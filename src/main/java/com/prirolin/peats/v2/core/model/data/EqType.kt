/*
 * Lists equalizer types and parses them from text regardless of letter case.
 */
package com.prirolin.peats.v2.core.model.data

import java.util.Locale

/**
 * 均衡器类型
 */
enum class EqType {
    CLASSIC,
    PRESET,
    CUSTOM;

    companion object {
        /**
         * Unknown names make valueOf throw IllegalArgumentException.
         */
        fun fromString(value: String): EqType {
            return EqType.valueOf(value.uppercase(Locale.ROOT))
        }
    }
}
