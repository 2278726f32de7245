/*
 * Handles device feature state. Reading passes the repository's nullable FeatureState straight
 * back. Setting builds a FeatureState from the new value, an empty string and the current time,
 * and wraps it in a Result.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.FeatureState
import javax.inject.Singleton

@Singleton
class FeatureControlUseCase @Singleton constructor(
    private val deviceRepository: DeviceRepository,
    private val bluetoothDataSource: BluetoothDataSource
) {

    /**
     * 设置设备功能状态
     */
    suspend fun setDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
        newValue: Int
    ): Result<FeatureState> {
        return try {
            // 创建新状态
            val featureState =
                FeatureState(newValue, "", System.currentTimeMillis())

            Result.success(featureState)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 获取设备功能状态
     */
    suspend fun getDeviceFeatureState(deviceAddress: String, featureId: Long): FeatureState? {
        return deviceRepository.getDeviceFeatureState(deviceAddress, featureId)
    }

    /**
     * Packs a 16-bit command as high byte then low byte, then appends the value's low byte if a
     * value is given. For example, cmd 0x0102 with value 5 gives three bytes 0x01, 0x02, 0x05, and
     * with no value it gives two bytes. Bits of cmd above 16 are dropped by toByte.
     */
    private fun buildCommand(cmd: Int, value: Int? = null): ByteArray {
        return if (value != null) {
            byteArrayOf(
                (cmd shr 8).toByte(),  // 高字节
                (cmd and 0xFF).toByte(),  // 低字节
                value.toByte()  // 参数值
            )
        } else {
            byteArrayOf(
                (cmd shr 8).toByte(),  // 高字节
                (cmd and 0xFF).toByte()  // 低字节
            )
        }
    }
}
