/*
 * Brings a device's stored configuration up to date: unless forced, it first asks whether an
 * update is needed, then fetches product info, then features, and writes code, version and time to
 * the device only after both succeed.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

/**
 * 同步设备配置信息
 */
internal suspend fun DefaultDeviceRepository.syncDeviceConfigurationWork(
  forceUpdate: Boolean,
  deviceAddress: String,
  otaCode: String,
  version: String,
): Result<Unit> {
  return try {
    if (!forceUpdate) {
      // 检查配置是否需要更新
      val needsUpdate = checkConfigurationUpdate(deviceAddress, otaCode, version)
      if (!needsUpdate) {
        return Result.success(Unit)
      }
    }

    // 获取并保存产品信息
    val productResult = fetchAndSaveDeviceProduct(deviceAddress, otaCode)
    if (productResult.isFailure) {
      // The fallback exception covers a failure carrying no exception; returning here skips the
      // feature fetch and the basic-info update.
      return Result.failure(productResult.exceptionOrNull() ?: Exception("同步产品信息失败"))
    }

    // 获取并保存功能配置
    val featuresResult = fetchAndSaveDeviceFeatures(deviceAddress, otaCode, version)
    if (featuresResult.isFailure) {
      return Result.failure(featuresResult.exceptionOrNull() ?: Exception("同步功能配置失败"))
    }

    // 更新设备基本信息
    val currentTime = System.currentTimeMillis()
    // Because this write comes last, any failed step above leaves the stored code and version
    // unchanged.
    deviceDao.updateBasicInfo(
      address = deviceAddress,
      code = otaCode,
      version = version,
      updateAt = currentTime,
    )
    Timber.d("更新设备基本信息: [$deviceAddress] code=$otaCode,version=$version,updateAt=$currentTime")

    Result.success(Unit)
  } catch (e: Exception) {
    Timber.e(e, "同步设备配置失败: $deviceAddress, OTA代码: $otaCode, 版本: $version")
    Result.failure(e)
  }
}
