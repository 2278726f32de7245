package com.prirolin.peats.v2.core.doman

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * 读取设备信息
 */
private suspend fun ConnectionDeviceUseCase.readDeviceInfoJob(
    scope:CoroutineScope,
    address: String,
    name: String,
    onDeviceInfoReceived: suspend(address: String, name: String)->Unit
) {
    try {
        Timber.d("开始读取设备信息: $address")
        var receivedCode: String? = null
        var receivedVersion: String? = null
        var infoReceived = false
        // Launched on the caller's scope, so the read keeps running if the 10 s wait below gives
        // up; cancelling that scope is what stops it.
        val job = scope.launch {
            try {
                Timber.d("调用readDeviceInfo")
                bluetoothRepository.readDeviceInfo(address) { code, version ->
                    Timber.d("收到设备信息回调: code=$code, version=$version")
                    receivedCode = code
                    receivedVersion = version
                    // Fires at most once: the flag blocks a second notify if the callback repeats
                    // with both values present. Partial callbacks only update the fields logged
                    // below.
                    if (code.isNotBlank() && version.isNotBlank() && !infoReceived) {
                        infoReceived = true
                        // Launched as a child of the read job, so the join below also waits for
                        // the notify to finish.
                        launch {
                            notifyDeviceInfo(address, name, code, version, onDeviceInfoReceived)
                        }
                    }
                }
                val timeoutMs = 8000
                val checkInterval = 100L
                var checkCount = 0

                // 每 10 次检查（约 1 秒）输出一次等待日志
                while (!infoReceived && checkCount * checkInterval < timeoutMs) {
                    if (checkCount % 10 == 0) {
                        Timber.d("等待设备信息中: code=$receivedCode, version=$receivedVersion, 已等待${checkCount / 10}秒")
                    }
                    delay(checkInterval)
                    checkCount++
                }

                if (!infoReceived) {
                    // ✅ 记录超时错误
                    btScanLogRecordDataSource.logConnectionError(
                        deviceAddress = address,
                        errorType = "DEVICE_INFO_TIMEOUT",
                        errorMessage = "等待设备信息超时(${timeoutMs}ms)",
                    )
                }

            } catch (e: Exception) {
                Timber.e(e, "读取设备信息过程中发生异常")
                // ✅ 记录异常错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "DEVICE_INFO_READ_EXCEPTION",
                    errorMessage = e.message ?: "读取设备信息失败",
                )
            }
        }
        val timeout = 10_000L

        // Outer limit of 10 s sits above the 8 s poll, leaving about 2 s for the child notify to
        // finish before the join is abandoned.
        withTimeoutOrNull(timeout) {
            job.join()

            // Both fields may be set yet blank, which counts as complete here even though no
            // notify was sent.
            if (receivedCode != null && receivedVersion != null) {
                Timber.d("设备信息读取成功: code=$receivedCode, version=$receivedVersion")
            } else {
                Timber.w("设备信息读取不完整: code=$receivedCode, version=$receivedVersion")
            }
        }

        if (!infoReceived) {
            Timber.w("读取设备信息超时或失败")
        }

    } catch (e: Exception) {
        Timber.e(e, "设备信息初始化过程发生异常")
        // ✅ 记录异常错误
        btScanLogRecordDataSource.logConnectionError(
            deviceAddress = address,
            errorType = "DEVICE_INIT_EXCEPTION",
            errorMessage = e.message ?: "设备初始化失败",
        )
    }
}
