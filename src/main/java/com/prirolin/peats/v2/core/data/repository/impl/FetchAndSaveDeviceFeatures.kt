/*
 * Fetches the feature configuration for an OTA code and version from the network, maps it to
 * feature groups, records the chip type, then saves the groups and links them to the device,
 * returning the groups.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.FeatureGroup
import timber.log.Timber

/**
 * 获取并保存设备功能配置
 */
internal suspend fun DefaultDeviceRepository.fetchAndSaveDeviceFeaturesAction(
  deviceAddress: String,
  otaCode: String,
  version: String,
): Result<List<FeatureGroup>> {
  return try {
    Timber.d("开始获取设备功能配置: address=$deviceAddress, otaCode=$otaCode, version=$version")

    // 从网络数据源获取功能配置
    val featuresData = networkDataSource.getFeatures(otaCode, version)
    Timber.i("获取功能配置成功: schemeCode=${featuresData.schemeCode}, 功能组数量=${featuresData.functionResponses.size}")

    // 转换为领域模型
    val featureGroups = mapFeaturesDataToFeatureGroups(featuresData)

    // 在保存前更新设备信息
    Timber.d("准备保存芯片类型: schemeCode=${featuresData.schemeCode}, deviceAddress=$deviceAddress")
    val chipResult = updateChipType(
      chipType = featuresData.schemeCode,
      deviceAddress = deviceAddress,
    )

    // A failed chip-type update is only logged; the groups are still saved and linked, so the call
    // can succeed without it.
    if (chipResult.isFailure) {
      Timber.e(chipResult.exceptionOrNull(), "保存芯片类型失败")
    }

    // 保存功能配置
    saveFeatureGroups(featureGroups)

    // 创建设备与功能组的关联
    val groupIds = featureGroups.map { it.id }
    linkDeviceToFeatureGroups(deviceAddress, groupIds)

    Result.success(featureGroups)
  } catch (e: Exception) {
    // Any exception from fetching, mapping, saving or linking ends here and is returned as a
    // failure instead of thrown.
    Timber.e(e, "获取并保存设备功能配置失败: $deviceAddress, OTA代码: $otaCode, 版本: $version")
    Result.failure(e)
  }
}
