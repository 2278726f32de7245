package com.prirolin.peats.v2.core.data.model

/**
 * 语音语言枚举
 */
enum class VoiceLanguageEnum(val code: Int) {
    /**
     * Codes are explicit rather than ordinal, so reordering entries does not change the value each
     * language maps to.
     */
    ENGLISH(0),    // 英语
    CHINESE(1),    // 中文
    GERMAN(2),     // 德语
    JAPANESE(3),   // 日语
    FRENCH(4),     // 法语
    SPANISH(5),    // 西班牙语
    ITALIAN(6);    // 意大利语
}
