/*
 * Records a device's code, firmware version and update time in its database row, found by classic
 * address when known, else the BLE one.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun QcyBluetoothRepository.saveFirmwareVersion(mac: String, code: String, firmwareVersion: String) {
    try {
        // Prefer the classic Bluetooth address; fall back to the BLE one.
        val address = currClassicMac ?: mac
        val entity = deviceDao.getDeviceByAddress(address)
        // Unknown devices are only logged; no row is created.
        if (entity != null) {
            deviceDao.updateBasicInfo(
                entity.address,
                code,
                firmwareVersion,
                System.currentTimeMillis()
            )
            Timber.d("版本信息已更新到数据库: address=$address, version=$firmwareVersion")
        } else {
            Timber.w("数据库中未找到设备: $address (BLE: $mac)")
        }
    } catch (e: Exception) {
        Timber.e(e, "更新设备信息到数据库失败")
    }
}
