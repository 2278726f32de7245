/*
 * Handles a failed firmware transfer: cancellation is rethrown so the coroutine still stops, and
 * any other throwable is logged and passed to the view model's transfer error handling.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import com.prirolin.peats.v2.core.data.model.TransferProgress
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.util.concurrent.CancellationException

internal class TransferErrorHandler(private val viewModel: OtaUpgradeViewModel) {
    suspend operator fun invoke(collector: FlowCollector<TransferProgress>, e: Throwable) {
        if (e is CancellationException) throw e
        Timber.tag("OTA:ViewModel").e(e, "Transfer -> Error")
        viewModel.handleTransferError(e)
    }
}
