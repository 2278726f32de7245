/*
 * Resets the connected device over Bluetooth, then clears that device's local cache and active EQ
 * id, all on the injected dispatcher. Every outcome comes back as a Result instead of a thrown
 * exception.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 重置设备的用例。 发送重置命令并清除本地设备数据。
 */
@Singleton
class ResetDeviceUseCase @Inject constructor(
  private val deviceRepository: DeviceRepository,
  private val bluetoothRepository: BluetoothRepository,
  private val ioDispatcher: CoroutineDispatcher,
) {
  /**
   * 重置设备并清除本地数据。
   *
   * @return 成功或包含错误异常的 Result
   */
  suspend operator fun invoke(): Result<Unit> = withContext(ioDispatcher) {
    try {
      // 1. 获取当前连接的设备信息
      val currentDeviceResult = deviceRepository.getCurrentConnectedDevice()
      // Passes the lookup failure on with its own exception, or a generic one if it has none.
      if (currentDeviceResult.isFailure) {
        return@withContext Result.failure(
          currentDeviceResult.exceptionOrNull() ?: Exception("未能获取当前连接设备"),
        )
      }

      val currentDevice = currentDeviceResult.getOrThrow()

      // 2. 发送设备重置命令
      val resetResult = bluetoothRepository.resetDevice()
      // Returning here keeps the local data whenever the device reset fails.
      if (resetResult.isFailure) {
        return@withContext resetResult
      }

      // 3. 清除设备相关的本地缓存数据
      // 注意：我们只清除当前设备的缓存，而不是全部设备列表
      deviceRepository.clearDeviceCache(currentDevice!!.address)

      // 4. 清除当前活动EQ ID，因为设备已重置
      deviceRepository.updateCurrentDeviceActiveEqId("")

      return@withContext Result.success(Unit)
    } catch (e: Exception) {
      // Any exception from the steps above, including the !! on a null device, becomes a failed
      // Result.
      return@withContext Result.failure(e)
    }
  }
}
