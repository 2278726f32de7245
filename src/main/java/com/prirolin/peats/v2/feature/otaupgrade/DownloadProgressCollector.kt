/*
 * Turns each download progress emission into a Downloading UI state, after a stall check on
 * progress value and time fields held by the view model and also updated by the transfer
 * collector. A rise stores the new value and time; otherwise a gap over one minute reports a
 * timeout and skips the update.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.network.model.DownloadProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class DownloadProgressCollector(private val viewModel: OtaUpgradeViewModel) : FlowCollector<DownloadProgress> {
    override suspend fun emit(value: DownloadProgress) {
        val now = System.currentTimeMillis()
        // Fail the download if the percentage has not advanced for over a minute
        if (value.percentage > viewModel.lastProgressValue) {
            viewModel.lastProgressTime = now
            viewModel.lastProgressValue = value.percentage
        } else if (now - viewModel.lastProgressTime > 60_000) {
            // E.g. a last rise 61,000 ms ago trips this, while exactly 60,000 ms does not.
            Timber.tag("OTA:ViewModel").w(
                "Download -> Stalled: ${value.percentage}%, ${(now - viewModel.lastProgressTime) / 1000}s"
            )
            viewModel.handleDownloadError(
                OtaException.Timeout("下载进度停滞超过60秒", stage = "download", lastProgress = value.percentage)
            )
            return
        }
        viewModel._uiState.update {
            OtaUpdateUiState.Downloading(
                progress = value.percentage, downloadSpeed = value.speed, estimatedTime = value.remainingTime
            )
        }
    }
}
