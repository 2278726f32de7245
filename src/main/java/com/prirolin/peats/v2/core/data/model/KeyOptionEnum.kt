/*
 * Enumerates tap, multi-tap and long-press gestures on each earbud, each with a display string
 * resource and an integer code.
 */
package com.prirolin.peats.v2.core.data.model

import com.prirolin.peats.v2.core.data.R

enum class KeyOptionEnum(val displayName: Int, val code: Int) {
    UNDEFINED(R.string.v2_core_data_string_undefined, 0),

    CLICK_LEFT_EAR(R.string.v2_core_data_click_left_ear, 1),

    CLICK_RIGHT_EAR(R.string.v2_core_data_string_click_right_ear, 2),

    DOUBLE_CLICK_LEFT_EAR(R.string.v2_core_data_string_double_click_left_ear, 3),

    DOUBLE_CLICK_RIGHT_EAR(R.string.v2_core_data_string_double_click_tight_ear, 4),

    TRIPLE_CLICK_LEFT_EAR(R.string.v2_core_data_string_triple_click_left_ear, 5),

    TRIPLE_CLICK_RIGHT_EAR(R.string.v2_core_data_string_triple_click_right_ear, 6),

    LONG_CLICK_LEFT_EAR(R.string.v2_core_data_string_long_press_the_left_ear_for_1_5s, 7),

    LONG_CLICK_RIGHT_EAR(R.string.v2_core_data_string_long_press_the_right_ear_for_1_5s, 8);

    /**
     * Single-byte form of code; values 0 to 8 fit unchanged.
     */
    val byte: Byte = code.toByte()

    companion object {
        fun fromCode(code: Int): KeyOptionEnum {
            // Throws NoSuchElementException when no gesture has the given code.
            return entries.first { it.code == code }
        }
    }
}
