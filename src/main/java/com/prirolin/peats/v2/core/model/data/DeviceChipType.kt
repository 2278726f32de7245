/*
 * Maps chip or update-type codes to enum values, falling back to UNKNOWN.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * 设备芯片/产品功能规范
 */
enum class DeviceChipType(val code: String) {
    FOTA("FOTA"),
    ACTIONS_SEMI("ACTIONS"), JIE_LI("JIELI"),
    QUALCOMMOTA("QUALCOMM"), WUQI("WUQI"),             // 高通
    QCY_WUQI("QCY-WUQI"),
    BES("BES"),
    SANNUO("SANNUO"),            // 三诺
    UNKNOWN("UNKNOWN");

    companion object {
        /** 根据编码值获取对应的设备芯片/产品功能规范，默认返回 UNKNOWN */
        fun fromCode(code: String?): DeviceChipType {
            // Matches the code exactly and case-sensitively, so "jieli" or null both give UNKNOWN.
            return entries.find { it.code == code } ?: UNKNOWN
        }
    }
}
