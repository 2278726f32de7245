/*
 * Handles each device emitted by a scan flow: it records the device in the view model's scanned
 * list, marks the UI as scanning that device, then tries to connect to it up to two times. On
 * success it saves the device and navigates to the device list. If both attempts fail, it clears
 * the connecting flag and shows the connection guide. Because emit suspends through the retries,
 * the upstream scan waits until this handling finishes.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class PerformBleScanCollector(
    private val model: ScanAddNewDeviceViewModel,
    private val navigateToDevices: () -> Unit
) : FlowCollector<SpDevice> {
    override suspend fun emit(value: SpDevice) {
        val device = value
        Timber.d("扫描到设备: ${device.name}, ${device.address}")
        // Upserts by address: a device already in the list is replaced at its position, so
        // repeated scan results for one address keep a single entry, while a new address is
        // appended.
        model._scannedDevices.update { list ->
            val bleDevice = device
            val mutableList = list.toMutableList()
            val index = mutableList.indexOfFirst { it.address == bleDevice.address }
            if (index >= 0) {
                mutableList[index] = bleDevice
            } else {
                mutableList.add(bleDevice)
            }
            mutableList
        }
        model._uiState.update {
            ScanAddNewDeviceDeviceUiState.NewDeviceScanning(device.name, device.address)
        }
        val maxRetries = 2
        // The wait grows with the attempt number, giving 1000 ms after attempt 1; with two
        // attempts this is the only wait.
        val delayMs: (Int) -> Long = { attempt -> attempt.toLong() * 1000 }
        var lastError: Throwable? = null
        var isConnected = false
        var attempt = 1
        // Runs attempts 1 and 2, matching maxRetries.
        while (attempt < 2 + 1) {
            try {
                Timber.d("尝试连接设备: ${device.name} (${device.address}) (第 $attempt/$maxRetries 次)")
                val connectResult = model.connectionDeviceUseCase.connectAndSetupDevice(
                    name = device.name,
                    address = device.address,
                ) { _, _ -> true }
                if (connectResult.isSuccess) {
                    Timber.d("连接设备成功: ${device.address} (第 $attempt 次尝试)")
                    isConnected = true
                    model.saveNewlyConnectedDevice(device.name, device.address)
                    navigateToDevices()
                    break
                } else {
                    val e = connectResult.exceptionOrNull()
                    lastError = e
                    Timber.w(
                        e, "连接设备失败: ${device.address} (第 $attempt/$maxRetries 次)"
                    )
                    // There is no wait after the last attempt, so the final-failure path is
                    // reached at once.
                    if (attempt < maxRetries) {
                        val wait = delayMs(attempt)
                        Timber.d("${wait}ms 后重试连接")
                        delay(wait)
                    }
                }
            } catch (e: Exception) {
                lastError = e
                Timber.e(
                    e, "连接设备时发生异常: ${device.address} (第 $attempt/$maxRetries 次)"
                )
                if (attempt < maxRetries) {
                    val wait = delayMs(attempt)
                    Timber.d("${wait}ms 后重试连接")
                    delay(wait)
                }
            }
            attempt++
        }
        // Reached only when both attempts failed, since success breaks out with isConnected true.
        if (!isConnected) {
            Timber.w(
                lastError, "连接设备最终失败: ${device.address} (已重试 $maxRetries 次)"
            )
            model.isConnecting.set(false)
            model.showConnectionGuide(model.bluetoothEnabled.value, scanTimedOut = false)
        }
    }
}
