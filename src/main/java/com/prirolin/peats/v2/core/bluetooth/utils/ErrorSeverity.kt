package com.prirolin.peats.v2.core.bluetooth.utils

/**
 * 错误严重程度枚举
 * 用于错误分级处理
 */
enum class ErrorSeverity(val level: Int, val severityName: String) {
    /** 轻微错误 - 可忽略 */
    LOW(1, "LOW"),

    /** 中等错误 - 需要注意 */
    MEDIUM(2, "MEDIUM"),

    /** 严重错误 - 需要处理 */
    HIGH(3, "HIGH"),

    /** 致命错误 - 阻断功能 */
    CRITICAL(4, "CRITICAL")
}
