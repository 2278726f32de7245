package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val spDeviceDao: SpDeviceDao,
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher,
) : DeviceRepository, BaseRepository() {

    /**
     * 确保设备有功能组关联，如果没有则关联默认功能组
     */
    suspend fun ensureDeviceHasFeatureGroups(deviceAddress: String) {
        // Every error is swallowed and logged, so callers cannot tell whether linking happened.
        try {
            val existingGroups = spDeviceDao.getDeviceFeatureGroups(deviceAddress)
            if (existingGroups.isEmpty()) {
                // 如果设备没有功能组，关联默认功能组
                Timber.d("设备没有功能组，正在关联默认功能组: $deviceAddress")

                // 获取所有功能组
                val allFeatureGroups = featureDao.getAllFeatureGroups().first()
                // With no feature groups in the database the device stays unlinked, and the next
                // call will try again.
                if (allFeatureGroups.isNotEmpty()) {
                    // 关联所有功能组
                    val groupIds = allFeatureGroups.map { it.group.id }
                    // All existing groups are linked, not a chosen subset, so a device with no
                    // groups ends up with every group.
                    linkDeviceToFeatureGroups(deviceAddress, groupIds)
                    Timber.d("已为设备关联默认功能组: $deviceAddress")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "确保设备有功能组失败: $deviceAddress")
        }
    }

    /**
     * 同步设备功能状态
     *
     * 该方法会逐个从设备查询所有可同步功能的当前状态。
     */
    override suspend fun syncDeviceFeatureStates(deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        // Success is returned even when individual features failed; failure means only that the
        // syncable-feature list itself could not be read or an exception escaped the loop.
        try {
            // 获取所有支持同步的功能
            val features = featureDao.getSyncableFeatures()

            // 逐个同步功能状态
            features.forEach { feature ->
                try {
                    // 从设备查询该功能的当前状态
                    val queryResult = queryFeatureState(deviceAddress, feature.id)
                    // A failed query for one feature is only logged, and the loop moves on, so one
                    // unreachable feature never stops the others from syncing.
                    if (queryResult.isFailure) {
                        Timber.v("同步功能状态失败: ${feature.name}, ${queryResult.exceptionOrNull()?.message}")
                    }
                } catch (e: Exception) {
                    Timber.w(e, "同步功能状态异常: ${feature.name}")
                }
            }

            // 返回同步完成（即使部分功能同步失败）
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "同步设备功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

    /**
     * 从数据库缓存同步功能状态
     *
     * 直接从数据库读取缓存的功能状态，不请求设备。
     */
    override suspend fun syncFeatureStatesFromCache(deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            // 只读取数据库缓存，不向设备发送请求
            featureDao.getSyncableFeatures()
            // The read result is discarded, so success here only says the syncable-feature query
            // ran without throwing.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 更新设备功能状态到数据库
     *
     * 在执行设备控制操作后，将最新的功能状态更新到数据库缓存中。
     */
    override suspend fun updateDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
        value: Int,
        meaning: String,
    ): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Exceptions from the write become a failed Result instead of propagating to the
            // caller.
            featureDao.updateDeviceFeatureState(deviceAddress, featureId, value, meaning)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
