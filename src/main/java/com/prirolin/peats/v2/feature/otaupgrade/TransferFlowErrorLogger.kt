/*
 * Logs a transfer flow's terminal error; the nullable throwable fits a completion action, where
 * null means normal completion, and cancellations are not logged.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import com.prirolin.peats.v2.core.data.model.TransferProgress
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.util.concurrent.CancellationException

internal class TransferFlowErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<TransferProgress>, e: Throwable?) {
        if (e != null && e !is CancellationException) {
            Timber.tag("OTA:ViewModel").e(e, "Transfer -> FlowError")
        }
    }
}
