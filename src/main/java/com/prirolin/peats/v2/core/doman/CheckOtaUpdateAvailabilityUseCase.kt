/*
 * Decides whether to offer a firmware update for the connected device and returns a one-shot flow
 * of the offer flag and a description. invoke reads the connected device and the user's ignored
 * version, queries the firmware repository, and caches the server's version.
 * ignoreOtaUpgradeVersion stores that cached version, so it must follow an invoke call that
 * reached the server.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.utils.formatVersionNumber
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

@Singleton
class CheckOtaUpdateAvailabilityUseCase @Inject constructor(
    private val otaRepository: FirmwareRepository,
    private val deviceRepository: DeviceRepository,
    private val userDataRepository: UserDataRepository
) {
    /**
     * Held by the singleton across calls and overwritten by each server check.
     */
    private var serviceVersion: String = ""

    suspend operator fun invoke(): Flow<Pair<Boolean, String>> {
        return try {
            val connectedDevice = deviceRepository.getConnectedDevice().first()
            val ignoreVersion = userDataRepository.userData.first().ignoreFirmwareVersion
            val ignoreVersionNumbers: String = ignoreVersion.formatVersionNumber()
            val deviceVersion = connectedDevice?.code
            val systemVersion = connectedDevice?.version?.let {
                it.formatVersionNumber()
            }
            // Skips the server call when device data is missing or the device code equals the
            // formatted ignored version.
            if (connectedDevice == null || deviceVersion == null || systemVersion == null || ignoreVersionNumbers == deviceVersion) {
                return flowOf(Pair(false, ""))
            }

            val serverVersion =
                otaRepository.checkVersion(
                    deviceVersion,
                    systemVersion,
                    connectedDevice.name,
                    connectedDevice.address
                ).first()!!

            serviceVersion = serverVersion.otaVersion
            // True only when the server reports an upgrade and its formatted version differs from
            // the ignored one, e.g. upgrade=true with a matching version gives false.
            val upgrade =
                !(!serverVersion.upgrade || serverVersion.otaVersion.formatVersionNumber() == ignoreVersionNumbers)
            // An empty descList or a null server result throws and ends in the catch below.
            flowOf(Pair(upgrade, serverVersion.descList.first()))
        } catch (e: Exception) {
            Timber.w(
                e,
                "[CheckOtaUpdate] 检查OTA更新失败，跳过 | error=" + e.message
            )
            // Any failure is reported as "no update available"
            flowOf(Pair(false, ""))
        }
    }

    /**
     * Marks the most recently fetched server version as ignored.
     */
    suspend fun ignoreOtaUpgradeVersion() {
        userDataRepository.setIgnoreOtaVersion(serviceVersion)
    }
}
