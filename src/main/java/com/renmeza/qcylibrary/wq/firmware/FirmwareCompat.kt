/*
 * Decides whether a firmware image may be applied to a device by sorting each chip string into one
 * of four types and reading a compatibility table. When both sides share a type and both versions
 * are given, the numeric versions decide instead.
 */
package com.renmeza.qcylibrary.wq.firmware

object FirmwareCompat {
    private const val NULL_TYPE = 0
    private const val OTA_TYPE = 1
    private const val WQ_TYPE = 2
    private const val OTHER_TYPE = 3

    /**
     * Rows are the device's type and columns the firmware's. For example, device OTHER with
     * firmware WQ reads row 3, column 2, giving 1.
     */
    private val COMPATIBILITY_MATRIX = arrayOf(
        intArrayOf(0, 1, 1, 1),         // NULL
        intArrayOf(-1, 0, -1, -1),      // OTA
        intArrayOf(-1, 1, 0, -1),       // WQ
        intArrayOf(-1, 1, 1, 0)         // OTHER
    )

    private fun classifyChip(version: String?): Int {
        return if (version == null) {
            NULL_TYPE
        } else if (version.contains("ota", true)) {
            OTA_TYPE
        } else if (version.contains("wq", true) || version.contains("wuqi", true)) {
            WQ_TYPE
        } else {
            OTHER_TYPE
        }
    }

    /**
     * @param currentDeviceOta 待升级设备的芯片类型
     * @param upgradeDeviceOta 用来升级的固件芯片类型
     * @param currentDeviceFirmwareVersion 待升级设备的固件版本
     * @param upgradeDeviceFirmwareVersion 用来升级的固件版本
     * @return 芯片类型相同且两个版本都不为空时，当前版本较高返回-1，否则返回1；其它情况按兼容表返回
     */
    fun compareVersions(
        currentDeviceOta: String?,
        upgradeDeviceOta: String?,
        currentDeviceFirmwareVersion: Short? = null,
        upgradeDeviceFirmwareVersion: Short? = null
    ): Int {
        val chip1Type = classifyChip(currentDeviceOta)
        val chip2Type = classifyChip(upgradeDeviceOta)


        return if (chip1Type == chip2Type && currentDeviceFirmwareVersion != null && upgradeDeviceFirmwareVersion != null) {
            // Equal versions give 1.
            if (currentDeviceFirmwareVersion > upgradeDeviceFirmwareVersion) -1
            else 1
        } else COMPATIBILITY_MATRIX[chip1Type][chip2Type]
    }
}
