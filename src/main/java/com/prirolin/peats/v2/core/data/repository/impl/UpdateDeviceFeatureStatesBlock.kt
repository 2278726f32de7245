/*
 * Turns a list of feature states into entities for one device and saves them with one DAO call;
 * any exception is logged and returned as a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.model.data.FeatureState
import timber.log.Timber

internal class UpdateDeviceFeatureStatesBlock(
    private val states: List<FeatureState>,
    private val repository: DefaultDeviceRepository,
    private val deviceAddress: String
) {
    suspend fun invoke(): Result<Unit> = try {
        // The feature ID is the state's position in the list, so states[2] is stored as feature 2,
        // and list order decides which feature gets each value.
        val entities = states.mapIndexed { index, state ->
            DeviceFeatureStateEntity(
                deviceAddress = deviceAddress,
                featureId = index.toLong(),
                value = state.value,
                meaning = state.meaning,
                lastUpdateAt = state.lastUpdateAt
            )
        }
        repository.spDeviceDao.updateDeviceFeatureStates(entities)
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e, "批量更新设备功能状态失败: $deviceAddress")
        Result.failure(e)
    }
}
