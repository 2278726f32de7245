/*
 * Runs a scan for one target device, reports the result or the failure, and resets the connecting
 * flag when the scan ends. The function first clears the earlier scan state and records system
 * status into the log store when that store is empty. It then collects the flow from
 * scanDeviceUseCase. A non-empty result is saved and connected in a separate coroutine. Failures
 * are routed by type into the log data source, followed by an upload request and a call to
 * handleScanTimeout. Errors from inside the flow go to the flow's catch operator, while errors
 * thrown from collection itself reach the outer try.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

private suspend fun ScanAddNewDeviceViewModel.performBleScan(
    targetAddress: String?,
    timeoutMillis: Long?,
    navigateToDevices: () -> Unit,
) {
    try {
        // Taken before any work, so the elapsed time in timeout logs covers the whole attempt,
        // including the log-store checks.
        val startTime = System.currentTimeMillis()
        
        try {
            Timber.d("开始扫描设备: $targetAddress, 超时: $timeoutMillis ms")

            // 清除之前的扫描结果
            _scannedDevices.update { emptyList() }
            // Resetting these before the flow starts keeps results or a timeout flag from an
            // earlier scan from showing during this one.
            _scanTimedOut.update { false }
            
            // 检查是否有现有日志，只在日志为空时记录系统状态
            val existingLogs = btScanLogRecordDataSource.getBtLogsJson()
            // System and battery status are only written into an empty log store, so repeated
            // scans do not add them again while earlier entries are still stored.
            if (existingLogs.isEmpty()) {
                Timber.d("日志为空，记录系统状态")
                btScanLogRecordDataSource.logSystemBluetoothStatus()
                btScanLogRecordDataSource.logBatteryAndPowerSavingStatus()
            }

            // 使用UseCase进行扫描，传递目标地址和超时参数
            scanDeviceUseCase(targetAddress, timeoutMillis)
                .catch { error ->
                    done()

                    // done() runs before any branch, so it runs for every upstream error, whatever
                    // its type.
                    when (error) {
                        is BleScanLogException -> {
                            Timber.e(
                                error,
                                "扫描设备异常: $targetAddress, 类型: ${error.operationType.name}"
                            )
                            // The exception carries its own log entry, and its message and stack
                            // trace are copied into the connection-error record.
                            val logEntry = error.logEntry
                            
                            // 确保错误日志被记录到本地
                            btScanLogRecordDataSource.logConnectionError(
                                error.address,
                                logEntry.exceptionMessage,
                                logEntry.exceptionStackTrace,
                                error.message ?: "扫描异常"
                            )
                            
                            // 主动上传错误日志
                            try {
                                val logsJson = btScanLogRecordDataSource.getBtLogsJson()
                                // An upload is only requested when the store holds entries. The
                                // generic branch below requests one without this check.
                                if (logsJson.isNotEmpty()) {
                                    btScanLogReportRepository.uploadConnectionLogsAsync()
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "上传扫描错误日志时发生异常")
                            }
                        }
                        is TimeoutCancellationException -> {
                            Timber.e(error, "扫描超时: $targetAddress, 超时时间: $timeoutMillis ms")
                            
                            // 记录超时日志
                            val addr = targetAddress ?: "Unknown"
                            // Both the address and the name fall back to "Unknown", so the log
                            // calls never receive null for them.
                            val name = _targetName.value ?: "Unknown"
                            // For example, a 10000 ms timeout that surfaces 10040 ms after
                            // startTime is logged with an elapsed value of 10040.
                            val elapsed = System.currentTimeMillis() - startTime
                            
                            // The timeout is recorded twice: once as a failed attempt with its
                            // duration, and once as an error entry with a fixed code and no stack
                            // trace.
                            btScanLogRecordDataSource.logSppConnectionAttempt(
                                addr,
                                name,
                                false,
                                "扫描超时: ${timeoutMillis}ms",
                                elapsed
                            )
                            btScanLogRecordDataSource.logConnectionError(
                                addr,
                                "SCAN_TIMEOUT",
                                null,
                                "扫描设备超时: ${timeoutMillis}ms"
                            )
                            
                            // 主动上传超时日志
                            try {
                                val logsJson = btScanLogRecordDataSource.getBtLogsJson()
                                if (logsJson.isNotEmpty()) {
                                    btScanLogReportRepository.uploadConnectionLogsAsync()
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "上传扫描超时日志时发生异常")
                            }
                        }
                        else -> {
                            // Unlike the typed branches, this one stores the full stack trace
                            // string of the error.
                            Timber.e(error, "扫描设备异常: $targetAddress")
                            
                            // 记录通用错误
                            btScanLogRecordDataSource.logConnectionError(
                                targetAddress ?: "Unknown",
                                "SCAN_ERROR",
                                error.stackTraceToString(),
                                error.message ?: "扫描设备异常"
                            )
                            
                            // 上传错误日志
                            try {
                                btScanLogReportRepository.uploadConnectionLogsAsync()
                            } catch (e: Exception) {
                                Timber.e(e, "上传扫描错误日志失败")
                            }
                        }
                    }
                    // Every flow-level error passes false here. Only the outer timeout handler
                    // passes true.
                    handleScanTimeout(false)
                }
                .collect { deviceList ->
                    if (deviceList.isEmpty()) {
                        // An empty emission only logs a warning, so _scannedDevices keeps the
                        // empty list set at the start.
                        Timber.w("扫描完成: 未找到任何设备")
                    } else {
                        // Each non-empty emission replaces the published list and starts a new
                        // connection attempt.
                        Timber.d("扫描完成: 找到${deviceList.size}个设备")

                        // 更新扫描到的设备列表
                        _scannedDevices.value = deviceList

                        // 扫描结果中的设备即为目标设备，尝试连接
                        val targetDevice = deviceList.first()
                        // The collector does not wait for this coroutine, so the finally block
                        // below can run before the connection finishes.
                        viewModelScope.launch {
                            try {
                                _scanTimedOut.value = false
                                // All state updates below happen only after saveAndConnect
                                // returns. If it throws, _connectedDeviceId and the connect state
                                // are left unchanged.
                                val deviceId = saveAndConnect(targetDevice)
                                _connectedDeviceId.value = deviceId
                                _scanning.value = false
                                isConnecting.set(false)

                                // 更新连接状态
                                _deviceConnectState.value =
                                    DeviceConnectState(targetDevice.address, true)

                                // 显示连接消息
                                showMessage("已连接到 ${targetDevice.name ?: targetDevice.address}")

                                // 连接成功后返回设备页面
                                if (deviceId > 0L) {
                                    // The screen only navigates for a positive id. With an id of
                                    // 0, the device is still marked connected, but the screen
                                    // stays.
                                    navigateToDevices()
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "自动连接设备失败: ${targetDevice.address}")
                                
                                // If the exception has no message, the text shows "null".
                                showMessage("连接设备失败: ${e.message}")
                                isConnecting.set(false)
                                handleScanTimeout(false)
                            }
                        }
                    }
                }
        } catch (e: TimeoutCancellationException) {
            // This handler is reached when the timeout propagates out of collect instead of being
            // handled by the flow's catch operator.
            Timber.w("扫描超时异常（外层catch）: $targetAddress, 超时时间: $timeoutMillis ms")
            
            // 记录超时日志
            val addr = targetAddress ?: "Unknown"
            val name = _targetName.value ?: "Unknown"
            val elapsed = System.currentTimeMillis() - startTime
            
            btScanLogRecordDataSource.logSppConnectionAttempt(
                addr,
                name,
                false,
                "扫描超时: ${timeoutMillis}ms",
                elapsed
            )
            btScanLogRecordDataSource.logConnectionError(
                addr,
                "SCAN_TIMEOUT",
                null,
                "扫描设备超时: ${timeoutMillis}ms"
            )
            
            // 主动上传超时日志
            try {
                val logsJson = btScanLogRecordDataSource.getBtLogsJson()
                if (logsJson.isNotEmpty()) {
                    btScanLogReportRepository.uploadConnectionLogsAsync()
                }
            } catch (e: Exception) {
                Timber.e(e, "上传扫描超时日志时发生异常")
            }
            // This is the only path that reports the scan as timed out.
            handleScanTimeout(true)
        } catch (e: Exception) {
            // This catch comes after the timeout catch. TimeoutCancellationException is itself an
            // Exception, so in the other order this block would take it.
            Timber.e(e, "扫描设备时发生未预期的错误: ${e.message}")
            
            // 记录未预期错误
            val addr = targetAddress ?: "Unknown"
            // Unlike the flow-level generic branch, no stack trace is stored here.
            btScanLogRecordDataSource.logConnectionError(
                addr,
                "SCAN_EXCEPTION",
                null,
                e.message ?: "扫描异常"
            )
            
            // 主动上传错误日志
            try {
                val logsJson = btScanLogRecordDataSource.getBtLogsJson()
                if (logsJson.isNotEmpty()) {
                    btScanLogReportRepository.uploadConnectionLogsAsync()
                }
            } catch (e: Exception) {
                Timber.e(e, "上传扫描异常日志时发生异常")
            }
            handleScanTimeout(false)
        }
    } finally {
        // 无论扫描如何结束，都重置连接状态
        isConnecting.set(false)
        // The finally block runs on every exit from the scan, including when the coroutine is
        // cancelled.
        Timber.d("扫描任务结束，重置连接状态")
    }
}
