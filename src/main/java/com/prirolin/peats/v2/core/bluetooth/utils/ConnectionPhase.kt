package com.prirolin.peats.v2.core.bluetooth.utils

/**
 * 连接阶段枚举
 * 标识断开出现在连接的哪个阶段
 */
enum class ConnectionPhase(
    val code: String,
    val description: String
) {
    /** 扫描阶段 */
    SCAN("SCAN", "扫描阶段"),

    /** SPP连接阶段 */
    CONNECT("CONNECT", "连接阶段"),

    /** 初始化命令阶段 */
    INIT("INIT", "初始化阶段"),

    /** 配置获取阶段 */
    CONFIG("CONFIG", "配置获取阶段"),

    /** 状态同步阶段 */
    SYNC("SYNC", "状态同步阶段"),

    /** 运行阶段 */
    RUNTIME("RUNTIME", "运行时阶段")
}
