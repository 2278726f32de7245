/*
 * Inserts a device–product link through the DAO and, when the insert reports failure, checks which
 * side is missing so the returned failure names it.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef
import timber.log.Timber

/**
 * 关联设备与产品
 */
internal suspend fun DefaultDeviceRepository.linkDeviceToProductAction(
  deviceAddress: String,
  productId: Long,
): Result<Unit> {
  return try {
    val crossRef = DeviceProductCrossRef(deviceAddress, productId)

    // 使用安全插入方法
    val success = spDeviceDao.safelyLinkDeviceToProduct(crossRef)

    if (success) {
      Result.success(Unit)
    } else {
      // 检查是设备不存在还是产品不存在
      val deviceExists = spDeviceDao.deviceExists(deviceAddress)
      val productExists = spDeviceDao.productExists(productId)

      // The device is checked first, so when both are missing only the device is named; when both
      // exist the generic message is used.
      val errorMessage = when {
        !deviceExists -> "设备不存在: $deviceAddress"
        !productExists -> "产品不存在: $productId"
        else -> "未知错误"
      }

      Result.failure(IllegalStateException(errorMessage))
    }
  } catch (e: Exception) {
    Timber.e(e, "关联设备与产品失败: $deviceAddress, 产品ID: $productId")
    Result.failure(e)
  }
}
