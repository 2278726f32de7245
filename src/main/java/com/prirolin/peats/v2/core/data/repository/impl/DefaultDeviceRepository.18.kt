package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * All three operations resolve the connected device first, then write to it by address.
 */
@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val ioDispatcher: CoroutineDispatcher,
) : DeviceRepository, BaseRepository() {

    override suspend fun setCurrentDeviceOtaUpgrading(upgrading: Boolean): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                // Only the first emission is read, so this acts on whichever device is connected
                // at this moment; a later connection change does not affect this call.
                val currentDevice = deviceDao.getConnectedDevice().first()
                // A null device or null address yields a failure result instead of throwing, so
                // callers must check the Result rather than catch.
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateOtaUpgrading(deviceAddress, upgrading)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "设置当前设备OTA升级状态失败: 升级状态=$upgrading")
                Result.failure(e)
            }
        }

    override suspend fun setCurrentDeviceReconnectFlag(needReconnect: Boolean): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                val currentDevice = deviceDao.getConnectedDevice().first()
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateReconnectFlag(deviceAddress, needReconnect)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "设置当前设备重连标志失败: 重连状态=$needReconnect")
                Result.failure(e)
            }
        }

    override suspend fun updateCurrentDeviceActiveEqId(eqId: String): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                val currentDevice = deviceDao.getConnectedDevice().first()
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateActiveEqId(deviceAddress, eqId)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "更新当前设备激活EQ ID失败: EQ ID=$eqId")
                Result.failure(e)
            }
        }

}
