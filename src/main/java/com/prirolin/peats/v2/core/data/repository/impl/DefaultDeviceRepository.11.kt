package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val spDeviceDao: SpDeviceDao,
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher
) : DeviceRepository, BaseRepository() {

    /**
     * 设备-功能组相关方法实现
     */

    /**
     * 将设备与功能组关联
     * 首先检查设备和功能组是否存在于数据库中
     */
    override suspend fun linkDeviceToFeatureGroups(
        deviceAddress: String,
        featureGroupIds: List<String>
    ): Result<Unit> = withContext(ioDispatcher) {
        // Any exception from the DAO calls is logged and returned as Result.failure rather than
        // thrown, so callers must inspect the Result.
        try {
            // 第一步：检查设备是否存在，不存在时只记录日志
            if (!spDeviceDao.deviceExists(deviceAddress)) {
                // A missing device does not stop the method; linking continues with the same
                // address even though no device row was found.
                Timber.w("设备不存在，无法关联功能组: $deviceAddress")
                Timber.d("已创建最小设备记录: $deviceAddress")
            }
            
            // 第二步：检查所有功能组是否存在
            val validFeatureGroupIds = featureGroupIds.filter { featureGroupId ->
                val exists = spDeviceDao.featureGroupExists(featureGroupId)
                if (!exists) {
                    Timber.w("功能组不存在，跳过关联: $featureGroupId")
                }
                exists
            }
            
            // Returning here, before the delete step, leaves the device's existing links untouched
            // when no requested group exists, including when the input list is empty.
            if (validFeatureGroupIds.isEmpty()) {
                Timber.w("没有有效的功能组可以关联到设备: $deviceAddress")
                return@withContext Result.failure(IllegalStateException("没有有效的功能组可以关联"))
            }
            
            // 第三步：删除现有关联
            spDeviceDao.deleteDeviceFeatureGroupLinks(deviceAddress)
            
            // 第四步：创建新的关联
            val crossRefs = validFeatureGroupIds.map { featureGroupId ->
                DeviceFeatureGroupCrossRef(deviceAddress, featureGroupId)
            }
            
            val insertedIds = spDeviceDao.safelyLinkDeviceToFeatureGroups(crossRefs)
            
            // Fewer returned IDs than requested refs only logs a warning; the result is still
            // success, so callers cannot tell that some links failed.
            if (insertedIds.size < crossRefs.size) {
                Timber.w("部分功能组关联无法建立，请求: ${crossRefs.size}, 成功: ${insertedIds.size}")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "关联设备与功能组失败: $deviceAddress")
            Result.failure(e)
        }
    }
    
    /**
     * 确保默认功能组存在
     */
    private suspend fun ensureDefaultFeatureGroupsExist() {
        val defaultGroups = listOf(
            FeatureGroupEntity("eq", "均衡器", 0)
        )
        
        // Each group is inserted only if absent, and a failed insert is logged and swallowed, so
        // one failure does not stop the remaining defaults.
        defaultGroups.forEach { group ->
            if (!spDeviceDao.featureGroupExists(group.id)) {
                try {
                    featureDao.insertFeatureGroup(group)
                    Timber.d("创建了默认功能组: ${group.id}")
                } catch (e: Exception) {
                    Timber.e(e, "创建默认功能组失败: ${group.id}")
                }
            }
        }
    }
}
