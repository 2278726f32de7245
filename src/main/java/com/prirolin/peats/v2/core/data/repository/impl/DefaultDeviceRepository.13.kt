package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.FeatureState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    override suspend fun updateDeviceFeatureState(fsnCode: String, value: Int, meaning: String): Result<Unit> {
        // Takes only the first emission of the connected-device flow, so the call returns a
        // current snapshot and never waits for later changes.
        val connectedDevice = deviceDao.getConnectedDevice().first()
        val deviceAddress = connectedDevice?.address
            ?: return Result.failure(Throwable("为获取到有效地址：$fsnCode"))
        val feature = featureDao.getFeatureByCode(fsnCode) ?: return Result.failure(Throwable("未获取到功能ID: $fsnCode"))
        val featureId = feature.id
        // Delegates to the overload taking an address and a feature id, which is not shown here;
        // failures come back as a Result rather than being thrown.
        return updateDeviceFeatureState(deviceAddress, featureId, value, meaning)
    }

    override suspend fun updateDeviceFeatureStates(deviceAddress: String, states: List<FeatureState>): Result<Unit> =
        withContext(ioDispatcher) {
            updateDeviceFeatureStatesOnIo(states, deviceAddress)
        }

    private suspend fun updateDeviceFeatureStatesOnIo(
        states: List<FeatureState>,
        deviceAddress: String,
    ): Result<Unit> {
        return try {
            spDeviceDao.updateDeviceFeatureStates(
                states,
                deviceAddress
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新设备功能状态失败")
            Result.failure(e)
        }
    }

    override suspend fun getDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
    ): FeatureState? = withContext(ioDispatcher) {
        spDeviceDao.getDeviceFeatureState(deviceAddress, featureId)?.toDomain()
    }

    override suspend fun getDeviceFeatureStates(deviceAddress: String): Map<Long, FeatureState> =
        withContext(ioDispatcher) {
            // If two rows share a featureId, associate keeps the last one, so the map holds one
            // state per feature.
            spDeviceDao.getDeviceFeatureStates(deviceAddress).associate { it.featureId to it.toDomain() }
        }

    override suspend fun clearDeviceFeatureStates(deviceAddress: String) = withContext(ioDispatcher) {
        try {
            spDeviceDao.deleteDeviceFeatureStates(deviceAddress)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "清除设备功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }
}
