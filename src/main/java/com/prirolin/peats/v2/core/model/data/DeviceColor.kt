/*
 * Device colors with numeric codes and Chinese display names, looked up by code.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * 设备颜色
 *
 * @property code 颜色编码
 * @property displayName 显示名称
 */
enum class DeviceColor(val code: Int, val displayName: String) {
    BLACK(0, "黑色"),
    WHITE(1, "白色"),
    PURPLE(2, "紫色"),
    PINK(3, "粉色"),
    GOLD(4, "金色"),
    TRANSPARENT_GRAY(5, "透明灰"),
    TRANSPARENT_WHITE(6, "透明白"),
    BLUE(7, "蓝色"),
    GRAY(8, "灰色");

    companion object {
        /** 根据编码值获取对应的设备颜色，找不到则返回 null */
        fun fromCode(code: Int): DeviceColor? {
            // Codes run 0 to 8, so any other code (e.g. 9) yields null, and callers must handle
            // that.
            return entries.find { it.code == code }
        }
    }
}
