package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.model.data.FeatureState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Feature queries run on the injected IO dispatcher, since they touch the database and device I/O.
 */
@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher,
) : DeviceRepository, BaseRepository() {

    /**
     * 查询单个功能状态
     */
    override suspend fun queryFeatureState(
        deviceAddress: String,
        featureId: Long
    ): Result<FeatureState> = withContext(ioDispatcher) {
        try {
            // 获取功能配置
            val feature = getFeatureById(featureId)
                ?: return@withContext Result.failure(IllegalArgumentException("功能不存在: $featureId"))

            val command = feature.command
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有命令配置: ${feature.name}"))

            val getCmd = command.getCmd
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有查询命令: ${feature.name}"))

            // 构建查询命令（2字节大端序）
            val cmdBytes = byteArrayOf(
                (getCmd shr 8).toByte(),
                (getCmd and 0xFF).toByte()
            )

            // 发送查询命令
            val sendResult = sendCommand(deviceAddress, cmdBytes)

            if (sendResult.isFailure) {
                // A failed send with no exception still yields a failure, so callers never see
                // success without response data.
                return@withContext Result.failure(sendResult.exceptionOrNull() ?: Exception("发送查询命令失败"))
            }

            val responseData = sendResult.getOrNull()
                ?: return@withContext Result.failure(Exception("没有收到响应数据"))

            // An empty response is rejected here because last() would throw on it.
            if (responseData.isEmpty()) {
                return@withContext Result.failure(Exception("响应数据为空"))
            }

            // 提取状态值（响应的最后一个字节）
            val value = responseData.last().toInt() and 0xFF

            // 获取状态含义
            val statusMeaning = command.statusMeaning ?: emptyMap()
            // The map is keyed by the decimal string of the unsigned byte, e.g. a last byte of
            // 0xFF looks up "255", never "-1". A value with no entry is still reported as success,
            // with a placeholder meaning.
            val meaning = statusMeaning[value.toString()] ?: "未知状态"

            val state = FeatureState(
                value = value,
                meaning = meaning,
                lastUpdated = System.currentTimeMillis()
            )

            // 更新数据库中的功能状态
            updateDeviceFeatureState(deviceAddress, featureId, value, meaning)

            Result.success(state)

        } catch (e: Exception) {
            // Any exception from the lookup, send or database update is turned into a failed
            // Result instead of reaching the caller.
            Timber.e(e, "查询功能状态失败: $deviceAddress, 功能ID: $featureId")
            Result.failure(e)
        }
    }

    /**
     * 批量查询所有功能状态
     */
    override suspend fun queryAllFeatureStates(
        deviceAddress: String
    ): Result<Map<Long, FeatureState>> = withContext(ioDispatcher) {
        try {
            val result = mutableMapOf<Long, FeatureState>()

            // 获取所有支持同步的功能
            val syncableFeatures = featureDao.getSyncableFeatures()

            // 逐个执行查询操作
            for (feature in syncableFeatures) {
                // Each feature is queried in turn on the same device, so one exception skips only
                // that feature and the loop goes on.
                try {
                    val stateResult = queryFeatureState(deviceAddress, feature.id)

                    if (stateResult.isSuccess) {
                        // Features whose query fails are left out of the map, so a partial or
                        // empty map is still a success. Callers must treat a missing id as
                        // unknown, not as an error.
                        result[feature.id] = stateResult.getOrThrow()
                    }
                } catch (e: Exception) {
                    Timber.w(e, "查询功能状态异常: ${feature.name}")
                    // 继续查询下一个功能
                }
            }


            Result.success(result)

        } catch (e: Exception) {
            Timber.e(e, "批量查询功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

}
