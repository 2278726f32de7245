package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * DAO calls run on ioDispatcher. Errors come back as Result.failure rather than being thrown.
 */
@Singleton
class DefaultDeviceRepository(
    private val deviceDao: DeviceDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    override suspend fun updateChipType(chipType: String, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        // The device row is updated or created by address. The write goes through
        // updateOrCreateDevice, so there is no local catch.
        updateOrCreateDevice(deviceAddress) { it.copy(chipType = chipType) }
    }

    // The flag is written for the currently connected device; deviceAddress is only used in the log.
    override suspend fun setOtaUpgrading(upgrading: Boolean, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Only the first emission of the connected-device flow is taken. When no device is
            // connected, nothing is written and success is still returned.
            deviceDao.getConnectedDevice().first()?.address?.let {
                deviceDao.updateOtaUpgrading(it, upgrading)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "设置OTA升级状态失败: $deviceAddress, 升级状态: $upgrading")
            Result.failure(e)
        }
    }

    override suspend fun setReconnectFlag(needReconnect: Boolean, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            // The address comes from the connected device, not from deviceAddress. With no
            // connected device this is a no-op that still reports success.
            deviceDao.getConnectedDevice().first()?.address?.let {
                deviceDao.updateReconnectFlag(it, needReconnect)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "设置重连标志失败: $deviceAddress, 重连标志: $needReconnect")
            Result.failure(e)
        }
    }

    override suspend fun updateActiveEqId(eqId: String, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Unlike the other setters, an absent connected device is an error here: the thrown
            // IllegalArgumentException is caught below and returned as a failure.
            deviceDao.getConnectedDevice().first()?.address?.let {
                deviceDao.updateActiveEqId(it, eqId)
            } ?: throw IllegalArgumentException("设备不存在: $deviceAddress")
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新激活的EQ ID失败: $deviceAddress, EQ ID: $eqId")
            Result.failure(e)
        }
    }
}
