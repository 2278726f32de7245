/*
 * Turns each transfer progress emission into a Transferring UI state with a smoothed speed text,
 * after the same one-minute stall check the download collector runs on the view model's progress
 * fields. Bytes sent are derived from the percentage and the repository's total, and the Ref
 * holders keep timing, byte, sample and zero-count state that the creator of this collector owns
 * across emissions.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.data.model.TransferProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.jvm.internal.Ref

internal class TransferProgressCollector(
    private val viewModel: OtaUpgradeViewModel,
    private val lastTimestamp: Ref.LongRef,
    private val lastSpeedFormatted: Ref.ObjectRef<String>,
    private val lastBytes: Ref.LongRef,
    private val speedAverages: Ref.ObjectRef<MutableList<Double>>,
    private val consecutiveZeroSpeed: Ref.IntRef,
) : FlowCollector<TransferProgress> {

    override suspend fun emit(value: TransferProgress) {
        val now = System.currentTimeMillis()
        // Fail the transfer if the percentage has not advanced for over a minute
        if (value.percentage > viewModel.lastProgressValue) {
            viewModel.lastProgressTime = now
            viewModel.lastProgressValue = value.percentage
        } else if (now - viewModel.lastProgressTime > 60_000) {
            Timber.tag("OTA:ViewModel").w(
                "Transfer -> Stalled: ${value.percentage}%, ${(now - viewModel.lastProgressTime) / 1000}s"
            )
            viewModel.handleTransferError(
                OtaException.Timeout("传输进度停滞超过60秒", stage = "transfer", lastProgress = value.percentage)
            )
            return
        }

        val timeElapsed = now - lastTimestamp.element
        val totalBytes = viewModel.otaRepository.getTotalBytes()
        // E.g. 25% of 2,000,000 total bytes gives 500,000 bytes sent.
        val currentSent = (value.percentage * totalBytes / 100.0).toLong()

        var speedFmt = lastSpeedFormatted.element
        // A speed sample needs new bytes and at least 150 ms since the last mark; the previous
        // speed text is reused otherwise.
        if (currentSent > lastBytes.element && timeElapsed >= 150) {
            // E.g. 100,000 new bytes over 200 ms gives 500,000 bytes per second.
            val instantSpeed = (currentSent - lastBytes.element) * 1000.0 / timeElapsed
            // Samples of 10 B/s or less are dropped, though both marks still advance.
            if (instantSpeed > 10.0) {
                speedAverages.element.add(instantSpeed)
                if (speedAverages.element.size > 5) speedAverages.element.removeAt(0)
                // Weighted average over the last samples, newer samples weigh more
                var weightedSum = 0.0
                var weightTotal = 0.0
                // Weights run 1 to n, so samples 100 then 200 give (100 + 400) / 3, about 166.7;
                // at most five samples are kept.
                for (i in speedAverages.element.indices) {
                    val weight = (i + 1).toDouble()
                    weightedSum += speedAverages.element[i] * weight
                    weightTotal += weight
                }
                val avg = if (weightTotal > 0) weightedSum / weightTotal else 0.0
                if (avg > 0) {
                    speedFmt = viewModel.formatSpeed(avg)
                    lastSpeedFormatted.element = speedFmt
                    consecutiveZeroSpeed.element = 0
                } else {
                    consecutiveZeroSpeed.element++
                    if (consecutiveZeroSpeed.element > 3) {
                        speedFmt = "0 B/s"
                        lastSpeedFormatted.element = speedFmt
                    }
                }
            }
            lastTimestamp.element = now
            lastBytes.element = currentSent
        } else if (timeElapsed > 1000) {
            if (consecutiveZeroSpeed.element < 5) consecutiveZeroSpeed.element++
            else {
                speedFmt = "0 B/s"
                lastSpeedFormatted.element = speedFmt
            }
            lastTimestamp.element = now
        }

        viewModel._uiState.update {
            OtaUpdateUiState.Transferring(
                progress = value.percentage,
                transferSpeed = speedFmt
            )
        }
    }
}
