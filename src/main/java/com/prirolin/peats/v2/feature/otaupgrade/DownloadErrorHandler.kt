/*
 * Logs a failed firmware download, then hands the throwable to the view model's download error
 * handling; its signature fits a flow catch action.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import kotlinx.coroutines.flow.FlowCollector
import com.prirolin.peats.v2.core.network.model.DownloadProgress
import timber.log.Timber

internal class DownloadErrorHandler(private val viewModel: OtaUpgradeViewModel) {
    suspend operator fun invoke(collector: FlowCollector<DownloadProgress>, e: Throwable) {
        Timber.tag("OTA:ViewModel").e(e, "Download -> Error")
        viewModel.handleDownloadError(e)
    }
}
