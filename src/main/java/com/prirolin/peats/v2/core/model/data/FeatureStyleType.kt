/*
 * Ties each style type to a string code; fromValue looks up a type by code.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * 功能项的核心样式类型
 */
enum class FeatureStyleType(val value: String) {
    SWITCH("0"),
    SINGLE_SELECT("1"),
    NAVIGATION("2"),
    DOLBY("3"),
    ANC("4"),
    MULTI_SELECT("5"),
    SLIDER("6"),
    SPACE_SOUND_EFFECTS("7"),
    ELSE("99");

    companion object {
        fun fromValue(value: String): FeatureStyleType {
            // An unmatched code such as "8" falls back to SWITCH, not ELSE.
            return entries.find { it.value == value } ?: SWITCH
        }
    }
}
