/*
 * Looks up stored devices and connects to a remembered or freshly scanned one, reporting results
 * through caller callbacks rather than return values alone. Reads come from DeviceRepository, the
 * connection is made by ConnectionDeviceUseCase.connectAndSetupDevice, and the stored connected
 * flag is written back after each attempt. scanAndConnectDevice and navigateToDeviceHome both
 * route their connection work through connectHistoryDevice, so they share its callback behaviour.
 * Live Bluetooth connection state is passed through from BluetoothRepository unchanged.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SpDevice
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Held as a singleton by the injector, but it has no mutable fields, so each call keeps its own
 * state in locals such as the AtomicBoolean in connectHistoryDevice.
 */
@Singleton
class GetCurrentDeviceUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val bluetoothRepository: BluetoothRepository,
    private val deviceConnectionUseCase: ConnectionDeviceUseCase,
    private val deviceScanUseCase: ScanDeviceUseCase,
) {
    /**
     * 获取已连接设备
     */
    fun getConnectedDevice(): Flow<SpDevice?> {
        return deviceRepository.getConnectedDevice()
    }

    /**
     * 获取历史设备列表
     */
    fun getHistoryDevices(): Flow<List<SpDevice>> {
        // The list is re-sorted on every emission with the newest connection first.
        // sortedByDescending is stable, so devices with equal lastConnectedAt keep the
        // repository's order.
        return deviceRepository.getAllDevices().map { devices ->
            // 按最近连接时间排序
            devices.sortedByDescending { it.lastConnectedAt }
        }
    }

    /**
     * 检查设备是否已连接
     */
    suspend fun isDeviceConnected(deviceAddress: String): Boolean {
        // Only the first emission is read, so this is a snapshot. It is false if the flow emits
        // null or completes empty, and also when the address differs or the stored connected flag
        // is false.
        val device = getConnectedDevice().firstOrNull()
        return device != null && device.address == deviceAddress && device.connected
    }

    /**
     * 更新设备连接状态
     */
    suspend fun updateDeviceConnectionState(deviceAddress: String, isConnected: Boolean) {
        // A failing write is logged and swallowed, so the caller gets no signal that the state was
        // not updated.
        try {
            Timber.d("更新设备连接状态: $deviceAddress -> $isConnected")
            deviceRepository.updateDeviceConnectionState(deviceAddress, isConnected)
        } catch (e: Exception) {
            Timber.e(e, "更新设备连接状态失败: $deviceAddress")
        }
    }

    /**
     * 连接历史设备
     * @param deviceAddress 设备地址
     * @param deviceName 设备名称
     * @param onSuccess 设备连接成功时的回调
     * @param onFailure 设备连接失败时的回调
     * @return 连接是否成功
     */
    suspend fun connectHistoryDevice(
        deviceAddress: String,
        deviceName: String,
        onSuccess: suspend (SpDevice) -> Unit,
        onFailure: suspend (Throwable) -> Unit
    ): Boolean {
        Timber.d("尝试连接历史设备: $deviceName ($deviceAddress)")

        // 检查是否已连接
        if (isDeviceConnected(deviceAddress)) {
            Timber.d("设备已连接，无需重新连接")
            // 获取已连接设备并返回
            val connectedDevice = deviceRepository.getDeviceByAddress(deviceAddress)
            // If the device is reported as connected but no stored record is found, control falls
            // through to a fresh connection attempt instead of returning.
            if (connectedDevice != null) {
                onSuccess(connectedDevice)
                return true
            }
        }

        try {
            // 使用设备连接用例进行连接
            val successDelivered = AtomicBoolean(false)
            // Both the device-info callback and the success branch below may deliver onSuccess.
            // Whichever first finds the record and wins compareAndSet delivers it, and the other
            // skips it. onSuccess runs before updateBasicInfo, so the device it receives may still
            // carry the old otaCode and version.
            val result = deviceConnectionUseCase.connectAndSetupDevice(
                name = deviceName,
                address = deviceAddress,
                onDeviceInfoReceived = { otaCode, version ->
                    Timber.d("接收到设备信息: otaCode=$otaCode, version=$version")
                    // 设备信息接收成功后，获取完整设备对象并回调
                    val device = deviceRepository.getDeviceByAddress(deviceAddress)
                    if (device != null && successDelivered.compareAndSet(false, true)) {
                        // onSuccess fires here at most once; the connect result does not deliver
                        // the device again once it has been delivered here.
                        onSuccess(device)
                    }
                    //更新OtaCode 和 Version
                    deviceRepository.updateBasicInfo(
                        address = deviceAddress,
                        otaCode = otaCode,
                        version = version
                    )
                    Timber.d("更新设备版本信息:[$deviceAddress] otaCode=$otaCode,version=$version")
                }
            )

            // True is returned on success even if onSuccess never ran because neither path found a
            // stored record.
            if (result.isSuccess) {
                Timber.d("设备连接成功: ${deviceName}[$deviceAddress]")
                val device = deviceRepository.getDeviceByAddress(deviceAddress)
                if (device != null && successDelivered.compareAndSet(false, true)) {
                    onSuccess(device)
                }
                // 登记已连接状态
                deviceRepository.updateDeviceConnectionState(deviceAddress, true)
                return true
            } else {
                val error = result.exceptionOrNull()
                // If a failed result carries no exception, the state write and onFailure are both
                // skipped and the caller only sees false.
                if (error != null) {
                    Timber.e(error, "连接设备失败")
                    deviceRepository.updateDeviceConnectionState(deviceAddress, false)
                    onFailure(error)
                }
                return false
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by onSuccess inside the try, so onFailure can
            // follow an onSuccess that has already run.
            Timber.e(e, "连接过程中发生异常")
            deviceRepository.updateDeviceConnectionState(deviceAddress, false)
            onFailure(e)
            return false
        }
    }

    /**
     * 扫描并连接设备
     * @param onDeviceFound 找到设备时的回调
     * @param onConnected 连接成功时的回调
     * @param onFailure 连接失败时的回调
     */
    suspend fun scanAndConnectDevice(
        onDeviceFound: suspend (SpDevice) -> Unit,
        onConnected: suspend (SpDevice) -> Unit,
        onFailure: suspend (String) -> Unit
    ) {
        try {
            // 开始扫描设备
            Timber.d("开始扫描设备...")
            val scannedDevice = try {
                // Only the first device the scan emits is used. firstOrNull stops collecting after
                // that, and errors raised here are reported as a scan failure.
                deviceScanUseCase().firstOrNull()
            } catch (e: Exception) {
                Timber.e(e, "扫描设备失败")
                onFailure("扫描设备失败: ${e.message}")
                return
            }

            // 检查是否找到设备
            if (scannedDevice == null) {
                Timber.w("未找到可用设备")
                onFailure("未找到可用设备")
                return
            }

            // 通知找到设备
            onDeviceFound(scannedDevice)

            // 连接设备
            Timber.d("找到设备: ${scannedDevice.name} (${scannedDevice.address})")
            // The Boolean result is ignored, so the outcome reaches the caller only through
            // onConnected or onFailure.
            connectHistoryDevice(
                deviceAddress = scannedDevice.address,
                deviceName = scannedDevice.name,
                onSuccess = { device ->
                    onConnected(device)
                },
                onFailure = { error ->
                    onFailure("连接设备失败: ${error.message}")
                }
            )
        } catch (e: Exception) {
            // This handles exceptions that escape the steps above. Examples are an exception from
            // onDeviceFound, or from the already-connected branch of connectHistoryDevice, which
            // runs outside that method's own try.
            Timber.e(e, "扫描连接过程发生异常")
            onFailure("连接过程中发生错误: ${e.message}")
        }
    }

    /**
     * 根据地址导航到设备主页
     * @param deviceAddress 设备地址
     * @param forceConnect 是否强制连接设备
     * @param onNavigate 导航回调
     * @param onConnectionRequired 需要连接设备时的回调
     */
    suspend fun navigateToDeviceHome(
        deviceAddress: String,
        forceConnect: Boolean = false,
        onNavigate: suspend (SpDevice) -> Unit,
        onConnectionRequired: suspend () -> Unit
    ) {
        Timber.d("准备导航到设备主页: $deviceAddress, 强制连接: $forceConnect")

        // 获取设备信息
        val device = deviceRepository.getDeviceByAddress(deviceAddress)
        // An address with no stored record is treated the same as a device that needs connecting.
        if (device == null) {
            Timber.w("找不到设备信息: $deviceAddress")
            onConnectionRequired()
            return
        }

        // 如果不强制连接，直接使用本地信息进行导航
        if (!forceConnect) {
            // Without forceConnect, navigation uses the stored record whatever its connected flag
            // says.
            Timber.d("使用本地缓存导航到设备主页: ${device.name}")
            onNavigate(device)
            return
        }

        // 需要强制连接，但设备未连接
        if (!device.connected) {
            // On success, navigation receives the record re-read from the repository. On any
            // reported failure, it falls back to onConnectionRequired.
            connectHistoryDevice(
                deviceAddress = device.address,
                deviceName = device.name,
                onSuccess = { connectedDevice ->
                    onNavigate(connectedDevice)
                },
                onFailure = { error ->
                    Timber.w("连接失败，无法导航: ${error.message}")
                    onConnectionRequired()
                }
            )
            return
        }

        // 设备已连接，直接导航
        onNavigate(device)
    }

    /**
     * 监听蓝牙连接状态
     */
    fun observeConnectionState(): Flow<ConnectionState> {
        // Returned as is, without mapping or buffering.
        return bluetoothRepository.observeConnectionState()
    }
}
