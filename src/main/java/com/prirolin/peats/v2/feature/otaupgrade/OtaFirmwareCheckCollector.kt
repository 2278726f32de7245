/*
 * Maps each state of a firmware version check to an OTA UI state, using the device's firmware
 * version and code given at construction. Loading shows the checking state; success stores the
 * download URL on the view model and, by the server's upgrade flag, shows either no update or an
 * available update; an error shows a retryable server fetch error. Success and error both clear
 * the repository's OTA upgrading flag, while loading leaves it untouched.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFirmwareVersion
import com.prirolin.peats.v2.core.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class OtaFirmwareCheckCollector(
    private val viewModel: OtaUpgradeViewModel,
    private val firmwareVersion: String,
    private val firmwareCode: String,
) : FlowCollector<Result<NetworkFirmwareVersion>> {
    override suspend fun emit(value: Result<NetworkFirmwareVersion>) {
        when (value) {
            is Result.Loading -> {
                viewModel._uiState.update { OtaUpdateUiState.CheckingUpdate(false, true) }
            }

            is Result.Success -> {
                // The URL is stored before the upgrade flag is read, so it is overwritten even
                // when the server reports no update.
                viewModel.newFirmwareUrl = value.data.ossUrlLeft
                Timber.tag("OTA:ViewModel")
                    .i("CheckVersion -> Result: server=${value.data.otaVersion}, local=$firmwareVersion")
                if (!value.data.upgrade) {
                    Timber.tag("OTA:ViewModel").i("CheckVersion -> NoUpdate")
                    viewModel._uiState.update {
                        OtaUpdateUiState.NoUpdateAvailable(
                            currentVersion = firmwareVersion,
                            firmwareCode = firmwareCode,
                        )
                    }
                } else {
                    Timber.tag("OTA:ViewModel")
                        .i("CheckVersion -> UpdateAvailable: version=${value.data.otaVersion}")
                    viewModel._uiState.update {
                        // Changelog entries are joined one per line, so an empty list yields an
                        // empty changelog; the size goes through the view model's formatter.
                        OtaUpdateUiState.UpdateAvailable(
                            deviceVersion = firmwareVersion,
                            serverVersion = value.data.otaVersion,
                            firmwareCode = firmwareCode,
                            changelog = value.data.descList.joinToString("\n"),
                            fileSize = viewModel.formatFileSize(value.data.otaSizeLeft),
                        )
                    }
                }
                viewModel.deviceRepository.setCurrentDeviceOtaUpgrading(false)
            }

            is Result.Error -> {
                Timber.tag("OTA:ViewModel").e(value.exception, "CheckVersion -> Error")
                // If the exception has no localized message, a fixed fallback text is shown
                // instead.
                viewModel._uiState.update {
                    OtaUpdateUiState.Error(
                        errorType = OtaUpdateUiState.ErrorType.SERVER_FETCH,
                        retryAvailable = true,
                        errorMessage = value.exception.localizedMessage ?: "服务器请求失败"
                    )
                }
                viewModel.deviceRepository.setCurrentDeviceOtaUpgrading(false)
            }
        }
    }
}
