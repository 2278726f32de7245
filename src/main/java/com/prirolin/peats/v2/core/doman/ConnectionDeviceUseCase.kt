package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class ConnectionDeviceUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    private val deviceRepository: DeviceRepository,
    private val btScanLogReportRepository: BTScanConnLogReportRepository,
    private val btScanLogRecordDataSource: BTScanConnLogRecordDataSource,
    observeFeatureStateUpdateUseCase: ObserveFeatureStateUpdateUseCase,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Counts consecutive failed connects across all devices, because this class is a singleton; it
     * is reset only by a successful connect and is only reported in the retry log, never used to
     * limit attempts.
     */
    private var connectionRetryCount = 0

    /**
     * The flow is collected in a scope that is never cancelled, so it lives as long as this
     * singleton.
     */
    init {
        // 观察功能状态更新
        observeFeatureStateUpdateUseCase()
            .launchIn(CoroutineScope(ioDispatcher))
    }

    /**
     * 连接设备并进行基本设置
     * @param name 设备名称
     * @param address 设备地址
     * @param onDeviceInfoReceived 设备信息接收回调
     */
    suspend fun connectAndSetupDevice(
        name: String,
        address: String,
        onDeviceInfoReceived: (suspend (name: String, address: String) -> Unit)? = null
    ): Result<Unit> {
        return try {
            // 在连接之前记录系统蓝牙状态
            btScanLogRecordDataSource.logSystemBluetoothStatus()

            // 记录电池和省电状态
            btScanLogRecordDataSource.logBatteryAndPowerSavingStatus()

            // 记录已连接的经典蓝牙设备
            btScanLogRecordDataSource.logConnectedClassicDevices()

            // Log current repository status, especially useful for DynamicBluetoothRepository
            when (bluetoothRepository) {
                is DynamicBluetoothRepository -> {
                    val repo = bluetoothRepository
                    Timber.d("连接前仓库状态: 动态仓库: ${repo.getCurrentRepositoryName()}")
                }

                else -> {
                    Timber.d("连接前仓库状态: 固定仓库: ${bluetoothRepository.javaClass.simpleName}")
                }
            }

            // Switch repository if using DynamicBluetoothRepository
            if (bluetoothRepository is DynamicBluetoothRepository) {
                val repo = bluetoothRepository
                // The implementation is chosen from the device name before connecting, so connect
                // and the later sendCommand calls go to the repository that matches this device.
                repo.switchRepository(name)
                Timber.d("已根据设备名称[$name]切换蓝牙仓库，当前实现: ${repo.getCurrentRepositoryName()}")
            }

            // Taken just before connect, so durationMs in the SPP logs covers only the connect
            // call, not the status logging above.
            val connectStartTime = System.currentTimeMillis()
            Timber.d("开始连接设备: $name ($address)")
            val connectionResult = bluetoothRepository.connect(
                address,
                BluetoothDataSource.ConnectionType.SPP
            )

            if (connectionResult.isSuccess) {
                Timber.d("设备连接成功: $name ($address)")

                // 记录SPP连接成功
                btScanLogRecordDataSource.logSppConnectionAttempt(
                    deviceAddress = address,
                    deviceName = name,
                    success = true,
                    durationMs = System.currentTimeMillis() - connectStartTime
                )

                // Only a successful connect clears the shared counter.
                connectionRetryCount = 0
                // Update connection state in database
                deviceRepository.updateDeviceConnectionState(address, true)

                // Launch a separate coroutine to retrieve device info
                launchDeviceInfoJob(name, address, onDeviceInfoReceived)
                // Success means the SPP link is up; device info is still being fetched in the
                // background and may fail later without changing this result.
                Result.success(Unit)
            } else {
                val throwable = connectionResult.exceptionOrNull()
                Timber.w("设备连接失败: $name ($address), 错误: ${throwable?.message}")
                Timber.e(throwable, "连接错误详情")

                // 记录SPP连接失败
                btScanLogRecordDataSource.logSppConnectionAttempt(
                    deviceAddress = address,
                    deviceName = name,
                    success = false,
                    errorType = throwable?.message ?: "未知错误",
                    durationMs = System.currentTimeMillis() - connectStartTime
                )

                // 记录连接错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "CONNECTION_FAILED",
                    errorMessage = throwable?.message ?: "未知错误"
                )

                // Incremented before logConnectionRetry so the first failure is logged as retry 1.
                connectionRetryCount++

                // 记录重试
                btScanLogRecordDataSource.logConnectionRetry(
                    deviceAddress = address,
                    retryCount = connectionRetryCount,
                    reason = "连接失败: ${throwable?.message ?: "未知错误"}",
                    delayMs = 1000
                )

                // 日志不为空时上传连接日志
                val isUploadSuccess = try {
                    Timber.d("连接失败，开始上传日志...")
                    val logs = btScanLogRecordDataSource.getBtLogsJson()
                    Timber.d("当前日志数量: ${logs.size}")

                    // An empty log list skips the upload, since there would be nothing to send.
                    if (logs.isEmpty()) {
                        Timber.w("连接失败但日志为空，无法上报")
                        false
                    } else {
                        btScanLogReportRepository.uploadConnectionLogsAsync().also { success ->
                            Timber.i("连接失败日志上传结果: $success, 日志条数: ${logs.size}")
                            if (!success) {
                                Timber.w("日志上传失败，但已记录日志")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "上传连接失败日志时发生异常")
                    false
                }

                // A failed Result without an exception still yields a failure, with a generic
                // exception in its place.
                Result.failure(throwable ?: Exception("连接设备失败"))
            }
        } catch (e: Exception) {
            Timber.e(e, "连接设备过程中发生异常: $name ($address)")

            // 记录异常
            btScanLogRecordDataSource.logConnectionError(
                deviceAddress = address,
                errorType = "CONNECTION_EXCEPTION",
                errorMessage = e.message ?: "未知异常"
            )

            // 日志不为空时上传连接日志
            try {
                Timber.d("连接异常，开始上传日志...")
                val logs = btScanLogRecordDataSource.getBtLogsJson()
                Timber.d("当前日志数量: ${logs.size}")

                if (logs.isEmpty()) {
                    Timber.w("连接异常但日志为空，无法上报")
                } else {
                    val success = btScanLogReportRepository.uploadConnectionLogsAsync()
                    Timber.i("连接异常日志上传结果: $success, 日志条数: ${logs.size}")
                    if (!success) {
                        Timber.w("日志上传失败，但已记录日志")
                    }
                }
            } catch (uploadEx: Exception) {
                Timber.e(uploadEx, "上传连接异常日志时发生异常")
            }

            // Update connection state in database to false
            deviceRepository.updateDeviceConnectionState(address, false)
            Result.failure(e)
        }
    }

    /**
     * Launch a separate coroutine to handle device info retrieval
     */
    private fun launchDeviceInfoJob(
        name: String,
        address: String,
        onDeviceInfoReceived: (suspend (name: String, address: String) -> Unit)?
    ): Job {
        // Runs in a fresh CoroutineScope rather than the caller's scope, so the info fetch keeps
        // going after connectAndSetupDevice returns and is not cancelled with the caller; the Job
        // is returned but the one call site ignores it.
        return CoroutineScope(ioDispatcher).launch {
            Timber.d("开始获取设备:$address,name:$name 版本信息...")

            // Get device code
            val codeResult = bluetoothRepository.sendCommand(Cmd1(address))
            codeResult.onSuccess {
                // When the response is not RespCode1.Content, three zero bytes stand in, so
                // indexing 0..2 cannot fail; the code is then built from zeros and the chain still
                // continues to the version request.
                val codeBytes = (it as? RespCode1.Content)?.bytes ?: byteArrayOf(0, 0, 0)
                val code1 = codeBytes[0]
                val code2 = codeBytes[1]
                val code3 = codeBytes[2]
                val code = toHex(code1, code2, code3)
                Timber.d("获取设备:$address,name:$name code=$code $code1 $code2 $code3")

                // Get device version
                val versionResult = bluetoothRepository.sendCommand(Cmd35(address))
                versionResult.onSuccess { response ->
                    val version = when (response) {
                        is RespVersion.A300 -> response.version
                        is RespVersion.A303 -> response.version
                    }
                    Timber.d("获取设备:$address,name:$name version=$version")

                    // 更新SP和基本设备信息
                    updateDeviceInfo(address, name, code, version)

                    // 获取产品配置
                    fetchProductConfig(address, code)
                    
                    // 获取功能配置
                    fetchFeatureConfig(address, code, version)
                    
                    // 同步功能开关状态
                    syncFeatureStates(address)

                    // Notify via callback
                    onDeviceInfoReceived?.invoke(name, address)
                }.onFailure {
                    Timber.w("获取设备:$address,name:$name 版本信息失败: ${it.message}")

                    // 记录错误
                    btScanLogRecordDataSource.logConnectionError(
                        deviceAddress = address,
                        errorType = "DEVICE_VERSION_FETCH_FAILED",
                        exception = it
                    )
                }
            }.onFailure {
                Timber.w("获取设备:$address,name:$name code信息失败: ${it.message}")

                // 记录错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "DEVICE_CODE_FETCH_FAILED",
                    exception = it
                )
            }
        }
    }

    /**
     * Update device information
     */
    private suspend fun updateDeviceInfo(address: String, name: String, code: String, version: String) {
        // 更新所有设备信息
        val updateResult = deviceRepository.updateBasicInfo(
            deviceAddress = address,
            deviceCode = code,
            deviceVersion = version
        )

        Timber.d("更新设备版本信息:[${address}] code=${code},version=${version} ${updateResult.isSuccess}")

        // 创建更新后的设备对象
        // 获取当前时间戳，用于更新时间字段
        val timestamp = System.currentTimeMillis()
        // Starts from SpDevice.EMPTY, so every field not set here takes its empty value; updatedAt
        // and lastConnTime share one timestamp.
        val updatedDevice = SpDevice.EMPTY.copy(
            address = address,
            name = name,
            code = code,
            version = version,
            isConnected = true,
            updatedAt = timestamp,
            lastConnTime = timestamp,
        )
        // 保存/更新设备到数据库
        val saveResult = deviceRepository.saveDevice(updatedDevice)
        Timber.d("读取版本信息成功(初始存入数据库:${saveResult}): ${updatedDevice.name} [${updatedDevice.address}]\n${updatedDevice}")
    }

    /**
     * Fetch product configuration
     */
    private suspend fun fetchProductConfig(address: String, code: String) {
        // Covers both a failed Result and a thrown exception, and logs them under different error
        // types.
        try {
            // 获取并保存产品配置
            val result = deviceRepository.fetchAndSaveDeviceProduct(address, code)

            result.onFailure { exception ->
                Timber.w("获取产品配置失败: ${exception.message}")

                // 记录错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "PRODUCT_CONFIG_FETCH_FAILED",
                    errorMessage = exception.message ?: "获取产品配置失败"
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "获取产品配置异常")

            // 记录错误
            btScanLogRecordDataSource.logConnectionError(
                deviceAddress = address,
                errorType = "PRODUCT_CONFIG_EXCEPTION",
                errorMessage = e.message ?: "获取产品配置异常"
            )
        }
    }

    /**
     * 获取功能配置
     * @param address 设备地址
     * @param code 设备代码
     * @param version 设备版本
     */
    private suspend fun fetchFeatureConfig(address: String, code: String, version: String) {
        try {
            val result = deviceRepository.fetchAndSaveDeviceFeatures(address, code, version)
            
            if (result.isFailure) {
                Timber.w("获取功能配置失败: ${result.exceptionOrNull()?.message}")
                
                // 记录错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "FEATURE_CONFIG_FETCH_FAILED",
                    errorMessage = result.exceptionOrNull()?.message ?: "获取功能配置失败"
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "获取功能配置异常")
            
            // 记录错误
            btScanLogRecordDataSource.logConnectionError(
                deviceAddress = address,
                errorType = "FEATURE_CONFIG_EXCEPTION",
                errorMessage = e.message ?: "获取功能配置异常"
            )
        }
    }

    /**
     * 同步设备功能状态
     * 在设备连接后调用此方法，同步功能开关状态
     * @param address 设备地址
     */
    private suspend fun syncFeatureStates(address: String) {
        try {
            val result = deviceRepository.syncDeviceFeatureStates(address)
            
            if (result.isFailure) {
                Timber.w("同步设备功能状态失败: ${result.exceptionOrNull()?.message}")
                
                // 记录错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "FEATURE_SYNC_FAILED",
                    errorMessage = result.exceptionOrNull()?.message ?: "同步设备功能状态失败"
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "同步设备功能状态异常")
            
            // 记录错误
            btScanLogRecordDataSource.logConnectionError(
                deviceAddress = address,
                errorType = "FEATURE_SYNC_EXCEPTION",
                errorMessage = e.message ?: "同步设备功能状态异常"
            )
        }
    }

    /**
     * Monitor connection state changes
     */
    fun monitorConnectionState(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // The states are collected and dropped; the call only keeps the repository flow active
            // while coroutineScope lives.
            bluetoothRepository.observeConnectionState().collect { }
        }
    }
    /**
     * 手动上传蓝牙连接日志
     * 可以随时调用此方法触发日志上传
     */
    suspend fun uploadBtConnectionLogs(): Boolean {
        return try {
            // 确保在上传前记录最新的系统蓝牙状态
            btScanLogRecordDataSource.logSystemBluetoothStatus()
            
            btScanLogReportRepository.uploadConnectionLogsAsync()
        } catch (e: Exception) {
            Timber.e(e, "手动上传蓝牙连接日志时出错")
            // Any exception becomes false, the same value as a failed upload.
            false
        }
    }
}
