/*
 * Downloads a firmware file into the cache directory and streams its progress as a flow. The
 * target file, named from the URL, is stored in _localOtaFile so later steps can find it. Every
 * progress report is forwarded with trySend. On success onComplete runs and the flow completes
 * normally; on failure the flow closes with OtaException.DownloadFailed wrapping the cause.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.webkit.URLUtil

import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.network.model.DownloadProgress

import java.io.File

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import timber.log.Timber

fun FirmwareRepositoryImpl.downloadFirmwareFlow(
    networkUri: String,
    onComplete: () -> Unit
): Flow<DownloadProgress> = callbackFlow {
    _localOtaFile = File(cacheDir, URLUtil.guessFileName(networkUri, null, null))

    Timber.tag("OTA_Firmware").i("[DOWNLOAD] 开始下载固件 | url=$networkUri")
    Timber.tag("OTA_Firmware").d("[DOWNLOAD] 目标文件: ${_localOtaFile.absolutePath}")

    val startTime = System.currentTimeMillis()
    var lastProgressPercentage = 0

    val result = fileDownloader.downloadFile(
        url = networkUri,
        target = _localOtaFile,
        progressCallback = { progress ->
            if (progress.percentage >= lastProgressPercentage + 10 || progress.percentage == 100) {
                // Logging happens only when progress is ten or more points past the last logged
                // value, or reaches 100. For example, after logging 20, an update at 25 is skipped
                // and one at 31 is logged; every update is still sent.
                val elapsed = (System.currentTimeMillis() - startTime) / 1000
                Timber.tag("OTA_Firmware")
                    .d("[DOWNLOAD] 进度: ${progress.percentage}% | 速度: ${progress.speed} | 已用时: ${elapsed}s")
                lastProgressPercentage = progress.percentage
            }
            trySend(progress)
        }
    )

    val totalTime = (System.currentTimeMillis() - startTime) / 1000

    result.fold(
        onSuccess = {
            Timber.tag("OTA_Firmware")
                .i("[DOWNLOAD] 下载完成 | 文件大小: ${formatBytes(_localOtaFile.length())}, 总耗时: ${totalTime}s")
            onComplete()
            close()
        },
        onFailure = { error ->
            Timber.tag("OTA_Firmware")
                .e(error, "[DOWNLOAD] 下载失败 | 耗时: ${totalTime}s, error=${error.message}")
            close(OtaException.DownloadFailed("下载失败: ${error.message}", error))
        }
    )

    // Both result branches have already closed the channel, so this returns at once and only logs.
    awaitClose {
        Timber.tag("OTA_Firmware").d("[DOWNLOAD] Flow关闭")
    }
}
