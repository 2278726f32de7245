/*
 * Removes stored device records through DeviceRepository for one address, a list of addresses, or
 * all records at once. Each path turns an Exception thrown by the repository into a failed Result
 * instead of letting it propagate. The batch method reuses invoke for each address, so every
 * address gets its own log lines and outcome.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * 删除历史设备用例
 *
 * 功能：删除设备记录
 */
@Singleton
class DeleteHistoryDeviceUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
) {

    /**
     * 删除指定的历史设备
     *
     * @param deviceAddress 设备地址
     * @return Result<Unit> 删除结果
     */
    suspend operator fun invoke(deviceAddress: String): Result<Unit> {
        return try {
            Timber.d("正在删除历史设备: $deviceAddress")

            // 删除设备记录
            deviceRepository.deleteDeviceRecord(deviceAddress)

            Timber.i("历史设备删除成功: $deviceAddress")
            Result.success(Unit)

        } catch (e: Exception) {
            Timber.e(e, "删除历史设备失败: $deviceAddress")
            Result.failure(e)
        }
    }

    /**
     * 删除多个历史设备
     *
     * @param deviceAddresses 设备地址列表
     * @return Map<String, Result<Unit>> 每个设备的删除结果
     */
    suspend fun deleteMultipleDevices(deviceAddresses: List<String>): Map<String, Result<Unit>> {
        Timber.d("开始批量删除历史设备，总数: ${deviceAddresses.size}")

        val results = mutableMapOf<String, Result<Unit>>()

        // Addresses are deleted one after another, and a failure for one does not stop the rest. A
        // duplicate address is deleted again, and the map keeps only its last result, so the map
        // can have fewer entries than the list. An empty list returns an empty map.
        for (address in deviceAddresses) {
            val result = invoke(address)
            results[address] = result
        }

        return results
    }

    /**
     * 清除所有历史设备记录
     *
     * @return Result<Unit> 清除结果
     */
    suspend fun clearAllDeviceHistory(): Result<Unit> {
        return try {
            Timber.d("正在清除所有历史设备记录")

            // One repository call clears every record, so there are no per-address results here.
            deviceRepository.clearAllDeviceRecords()

            Timber.i("所有历史设备记录已清除")
            Result.success(Unit)

        } catch (e: Exception) {
            Timber.e(e, "清除所有历史设备记录失败")
            Result.failure(e)
        }
    }
}
