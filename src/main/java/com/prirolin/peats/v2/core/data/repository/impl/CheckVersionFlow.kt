/*
 * Builds a cold flow that asks the server whether a firmware update exists for a device and emits
 * the answer, which may be null. It stores the device address on the repository before the request
 * and the reported file size in firmwareSize afterwards, so later steps read both from shared
 * repository state.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.utils.formatVersionNumber
import com.prirolin.peats.v2.core.network.model.dto.request.CheckFirmwareUpdateRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFirmwareVersion

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import timber.log.Timber

/**
 * 检查版本的Flow实现
 */
internal fun FirmwareRepositoryImpl.checkVersionFlow(
    firmwareCode: String,
    otaVersion: String,
    deviceName: String,
    deviceAddress: String
): Flow<NetworkFirmwareVersion?> = flow {
    Timber.tag("OTA_Firmware").i("[CHECK] 开始检查固件版本 | code=$firmwareCode, version=$otaVersion, device=$deviceName, address=$deviceAddress")
    Timber.tag("OTA_Firmware").d("[CHECK] OTA实现类: ${otaUpgrade.javaClass.simpleName}")

    // 保存该地址
    address = deviceAddress

    // The OTA version is normalised by formatVersionNumber(true) before sending.
    val request = CheckFirmwareUpdateRequest(
        firmwareCode = firmwareCode,
        oTAVersion = otaVersion.formatVersionNumber(true),
        deviceName = deviceName
    )

    // Failures are logged and rethrown, so collectors see the exception and firmwareSize keeps its
    // previous value.
    try {
        val networkVersion = networkDataSource.checkFirmwareVersion(request)

        // 保存服务器返回的文件大小
        firmwareSize = networkVersion?.otaSizeLeft ?: 0L

        // A null response or null otaSizeLeft leaves firmwareSize at 0.
        Timber.tag("OTA_Firmware").i("[CHECK] 服务器返回 | serverVersion=${networkVersion?.otaVersion}, fileSize=${formatBytes(firmwareSize)}")

        emit(networkVersion)
    } catch (e: Exception) {
        Timber.tag("OTA_Firmware").e(e, "[CHECK] 检查版本失败 | error=${e.message}")
        throw e
    }
}
