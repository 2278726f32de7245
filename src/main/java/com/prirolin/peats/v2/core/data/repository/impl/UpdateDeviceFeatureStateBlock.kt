/*
 * Builds one feature-state entity for a device address and feature ID and passes it to the
 * repository's spDeviceDao; any exception is logged and returned as a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import timber.log.Timber

internal class UpdateDeviceFeatureStateBlock(
    private val deviceAddress: String,
    private val featureId: Long,
    private val value: Int,
    private val meaning: String,
    private val repository: DefaultDeviceRepository
) {
    suspend fun invoke(): Result<Unit> = try {
        // lastUpdateAt is set to the current time here, whereas the batch block keeps each state's
        // own timestamp.
        val entity = DeviceFeatureStateEntity(
            deviceAddress = deviceAddress,
            featureId = featureId,
            value = value,
            meaning = meaning,
            lastUpdateAt = System.currentTimeMillis()
        )
        repository.spDeviceDao.updateDeviceFeatureState(entity)
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e, "更新设备功能状态失败: $deviceAddress, 功能ID: $featureId")
        Result.failure(e)
    }
}
