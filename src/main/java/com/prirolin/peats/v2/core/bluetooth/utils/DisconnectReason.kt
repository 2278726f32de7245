package com.prirolin.peats.v2.core.bluetooth.utils

/**
 * 统一的断开原因枚举
 */
enum class DisconnectReason(
    val code: String,
    val isNormal: Boolean,
    val description: String
) {
    // === 正常断开 ===
    /** 用户主动断开连接 */
    NORMAL_USER_DISCONNECT("NORMAL_USER_DISCONNECT", isNormal = true, "用户主动断开连接"),

    /** 应用主动断开连接 */
    NORMAL_APP_DISCONNECT("NORMAL_APP_DISCONNECT", isNormal = true, "应用正常断开连接"),

    /** 连接超时 */
    NORMAL_TIMEOUT("NORMAL_TIMEOUT", isNormal = true, "连接超时"),

    // === 异常断开 ===
    /** 连接异常丢失 */
    ABNORMAL_CONNECTION_LOST("ABNORMAL_CONNECTION_LOST", isNormal = false, "异常连接丢失"),

    /** Socket抛出错误 */
    ABNORMAL_SOCKET_ERROR("ABNORMAL_SOCKET_ERROR", isNormal = false, "Socket错误"),

    /** IO超时 */
    ABNORMAL_IO_TIMEOUT("ABNORMAL_IO_TIMEOUT", isNormal = false, "IO超时"),

    /** 设备端错误 */
    ABNORMAL_DEVICE_ERROR("ABNORMAL_DEVICE_ERROR", isNormal = false, "设备端错误"),

    /** 未知异常 */
    ABNORMAL_UNKNOWN("ABNORMAL_UNKNOWN", isNormal = false, "未知异常断开")
}
