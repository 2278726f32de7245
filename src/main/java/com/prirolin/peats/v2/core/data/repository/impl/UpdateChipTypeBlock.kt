/*
 * Picks the device whose chip type should change, using the given address or else the connected
 * device, and writes the chip type through the repository's device DAO; any exception is logged
 * and returned as a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * 更新芯片类型操作代码块
 */
internal class UpdateChipTypeBlock(
    private val deviceAddress: String?,
    private val repository: DefaultDeviceRepository,
    private val chipType: String?
) {
    suspend fun invoke(): Result<Unit> {
        return try {
            // A null or blank address, such as "  ", falls back to the first value emitted by the
            // connected-device flow.
            val targetDeviceAddress = deviceAddress?.takeIf { it.isNotBlank() }
                ?: repository.deviceDao.getConnectedDevice().first()?.address

            // Reached when no address was given and no connected device is found; nothing is
            // written.
            if (targetDeviceAddress == null) {
                Timber.w("更新芯片类型失败: 无法获取设备地址, chipType=$chipType")
                return Result.failure(IllegalStateException("无法获取设备地址"))
            }

            Timber.d("更新芯片类型: address=$targetDeviceAddress, chipType=$chipType")
            repository.deviceDao.updateChipType(targetDeviceAddress, chipType)
            Timber.i("芯片类型更新成功: address=$targetDeviceAddress, chipType=$chipType")
            Result.success(Unit)
        } catch (e: Exception) {
            // This logs the address as passed in, which may be null even when a connected device
            // was found.
            Timber.e(e, "更新芯片类型失败: $deviceAddress, 芯片类型: $chipType")
            Result.failure(e)
        }
    }
}
