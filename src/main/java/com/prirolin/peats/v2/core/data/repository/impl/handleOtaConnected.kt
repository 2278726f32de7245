/*
 * Turns OTA state callbacks from the repository's upgrade routine into TransferProgress values on
 * a producer channel once the OTA link is connected. Each callback reads and writes shared fields
 * on FirmwareRepositoryImpl, including transferStartTime, firmwareSize, lastProgressTime and its
 * completion and in-progress flags, so those are expected to be set before the upgrade starts. On
 * completion it sends a final 100% value, launches the repository's completion hook on its scope
 * and then calls onComplete. On failure it launches the failure hook and closes the channel with
 * an OtaException.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import com.prirolin.peats.ota.OtaState
import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.data.model.TransferProgress
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun handleOtaConnected(
    repository: FirmwareRepositoryImpl,
    targetDevice: BluetoothDevice?,
    producerScope: ProducerScope<TransferProgress>,
    onComplete: () -> Unit,
) {
    Timber.tag("OTA_Firmware").i("[TRANSFER] OTA连接成功，开始升级")
    repository.startOtaUpgrade { otaState ->
        val now = System.currentTimeMillis()
        // Elapsed time is truncated to whole seconds by integer division, so 4,500 ms gives 4 s.
        val elapsed = now - repository.transferStartTime
        val elapsedSeconds = elapsed / 1000
        when (otaState) {
            is OtaState.Downloading -> {
                // progressRate is used as a 0..1 fraction. For example, 0.375 gives 37 percent
                // after toInt truncation, and with a firmwareSize of 200,000 it gives 75,000
                // transferred bytes.
                val percent = (otaState.progressRate * 100).toInt()
                val bytesTransferred = (otaState.progressRate * repository.firmwareSize).toLong()
                repository.logProgressIfNeeded(percent, "Downloading", elapsedSeconds)
                // trySend never suspends inside the callback, so a value the channel cannot accept
                // is dropped rather than blocking the OTA routine.
                producerScope.trySend(
                    TransferProgress(
                        percentage = percent,
                        speed = "准备中...",
                        transferredBytes = bytesTransferred,
                        totalBytes = repository.firmwareSize,
                    ),
                )
            }

            is OtaState.Upgrading -> {
                val percent = (otaState.progressRate * 100).toInt()
                val bytesTransferred = (otaState.progressRate * repository.firmwareSize).toLong()
                repository.logProgressIfNeeded(percent, "Upgrading", elapsedSeconds)
                // Only the Upgrading branch stamps lastProgressTime and computes a speed;
                // Downloading reports a fixed placeholder instead.
                repository.lastProgressTime = now
                producerScope.trySend(
                    TransferProgress(
                        percentage = percent,
                        speed = repository.formatTransferSpeed(otaState.progressRate),
                        transferredBytes = bytesTransferred,
                        totalBytes = repository.firmwareSize,
                    ),
                )
            }

            OtaState.UpdateCompleted -> {
                repository.isUpgradeCompleted = true
                val totalDurationSeconds =
                    (System.currentTimeMillis() - repository.transferStartTime) / 1000
                Timber.tag("OTA_Firmware")
                    .i("[TRANSFER] ✅ 传输完成 | 总耗时: ${totalDurationSeconds}s")

                producerScope.trySend(
                    TransferProgress(
                        percentage = 100,
                        speed = "传输完成",
                        transferredBytes = repository.firmwareSize,
                        totalBytes = repository.firmwareSize,
                    ),
                )

                // The completion hook runs in its own coroutine on the repository scope, so
                // onComplete below is called without waiting for it to finish.
                repository.scope.launch {
                    repository.onTransferCompleted()
                }

                onComplete()
            }

            is OtaState.UpdateFail -> {
                val renewTime = (System.currentTimeMillis() - repository.transferStartTime) / 1000
                Timber.tag("OTA_Firmware")
                    .e("[TRANSFER] ❌ 升级失败 | 耗时: ${renewTime}s, 最后进度: ${repository.lastProgressPercent}%, error=${otaState.errMsg}")
                repository.isOtaInProgress = false

                repository.scope.launch {
                    repository.onTransferFailed()
                }

                val exception = OtaException.TransferFailed(
                    message = "传输失败: ${otaState.errMsg}",
                    lastProgress = repository.lastProgressPercent,
                    elapsedTime = renewTime,
                )
                // Closing with the exception ends the flow for collectors as an error, carrying
                // the last progress and elapsed seconds; later sends cannot succeed.
                producerScope.close(exception)
            }

            // Idle sends a zero baseline with the firmware size as the total, so consumers get a
            // value before any progress arrives.
            OtaState.Idle -> {
                Timber.tag("OTA_Firmware").d("[TRANSFER] 状态: Idle")
                producerScope.trySend(
                    TransferProgress(
                        percentage = 0,
                        speed = "准备中...",
                        transferredBytes = 0,
                        totalBytes = repository.firmwareSize,
                    ),
                )
            }
        }
    }
}
