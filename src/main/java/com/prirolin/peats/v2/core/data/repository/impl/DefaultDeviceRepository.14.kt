package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.util.cmdToBytes
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.model.data.FeatureState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val bluetoothRepository: BluetoothRepository,
    private val ioDispatcher: CoroutineDispatcher,
    ): BaseRepository(), DeviceRepository {
    
    /**
     * 发送命令到设备
     * @param deviceAddress 设备地址
     * @param command 命令字节
     * @param payload  payload字节
     * @param timeout 超时时间
     * @return Result<ByteArray> 空数组或错误
     */
    override suspend fun sendCommand(
        deviceAddress: String,
        command: ByteArray,
        payload: ByteArray,
        timeout: Long
    ): Result<ByteArray> = withContext(ioDispatcher) {
        // CancellationException is also an Exception, so a cancelled caller gets a failed Result
        // here instead of the cancellation propagating.
        try {
            val device = deviceDao.getDeviceByAddress(deviceAddress)
            
            // 设备不存在或未连接时直接返回失败
            if (device == null || !device.connected) {
                // An unknown address and a disconnected device give the same failure, and nothing
                // is sent to the link in either case.
                return@withContext Result.failure(IllegalStateException("设备未连接: $deviceAddress"))
            }
            
            // 发送命令到设备
            bluetoothRepository.sendCommonCmd(
                command = command,
                payload = payload
            )
            
            // 不解析响应数据，返回空数组
            Result.success(ByteArray(0))
            
        } catch (exception: Exception) {
            Timber.e(exception, "发送命令到设备失败: $deviceAddress")
            Result.failure(exception)
        }
    }

    override suspend fun sendFeatureCommand(
        deviceAddress: String,
        featureId: Long,
        value: Int
    ): Result<FeatureState> = withContext(ioDispatcher) {
        try {
            // 获取功能配置
            val feature = getFeatureById(featureId)
                ?: return@withContext Result.failure(IllegalArgumentException("功能不存在: $featureId"))
            
            // Each missing level of configuration yields its own IllegalArgumentException naming
            // the feature.
            val command = feature.command
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有命令配置: ${feature.name}"))
            val setCmd = command.setCmd
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有设置命令: ${feature.name}"))
            
            // 构建命令字节
            val commandBytes = cmdToBytes(setCmd)
            // Only the low 8 bits of value are sent, so 256 goes out as 0 and 300 as 44, while
            // statusCode and the status lookup still use the full int.
            val payloadBytes = byteArrayOf(value.toByte())
            
            // 发送命令
            val result = sendCommand(deviceAddress, commandBytes, payloadBytes)
            
            // Send failures are returned before updateDeviceFeatureState, so local state changes
            // only after a successful send.
            if (result.isFailure) {
                return@withContext Result.failure(result.exceptionOrNull() ?: Exception("发送命令失败"))
            }
            
            // sendCommand always succeeds with an empty array, so responseBytes carries no device
            // reply.
            val responseBytes = result.getOrNull() ?: byteArrayOf()
            
            // 根据状态含义生成功能状态
            val statusMeaning = command.statusMeaning ?: emptyMap()
            // Status names are keyed by the decimal string of value, so value 3 reads the "3"
            // entry; a missing entry or absent map yields the unknown-status text rather than a
            // failure.
            val finalStatus = statusMeaning[value.toString()] ?: "未知状态"
            
            val featureState = FeatureState(
                statusCode = value,
                finalStatus = finalStatus,
                lastUpdateTime = (System.currentTimeMillis()
                    ))
            
            // 更新本地状态
            updateDeviceFeatureState(deviceAddress, featureId, value, finalStatus)
            
            Result.success(featureState)
            
        } catch (exception: Exception) {
            Timber.e(exception, "发送功能命令失败: $deviceAddress, 功能ID: $featureId, 值: $value")
            Result.failure(exception)
        }
    }

}
