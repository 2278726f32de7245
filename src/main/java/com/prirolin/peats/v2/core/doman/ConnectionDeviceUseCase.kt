/*
 * Connects to a Bluetooth device over SPP and then completes its setup in the background,
 * recording diagnostic entries through the log data source at each step. connectAndSetupDevice
 * logs system state and lets a DynamicBluetoothRepository pick an implementation by device name.
 * It then connects and, on success, marks the device connected and returns at once, while a
 * detached coroutine reads the device's code and version. That coroutine saves the device, fires
 * the caller's callback, then runs product config, feature config and feature-state sync
 * concurrently. Failures are logged under distinct error types, and the collected logs are
 * uploaded on a failed connect when any exist.
 */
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
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * One shared instance means connectionRetryCount and the feature-state observer started in init
 * are shared by every caller of this class.
 */
@Singleton
class ConnectionDeviceUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    internal val deviceRepository: DeviceRepository,
    private val btScanLogReportRepository: BTScanConnLogReportRepository,
    internal val btScanLogRecordDataSource: BTScanConnLogRecordDataSource,
    observeFeatureStateUpdateUseCase: ObserveFeatureStateUpdateUseCase,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Counts consecutive failed connects across calls, and a successful connect resets it to 0.
     * For example, fail, fail, succeed, fail logs retry counts 1, 2 and then 1 again. The value
     * only feeds logConnectionRetry; nothing in this class retries the connection itself.
     */
    private var connectionRetryCount = 0

    /**
     * The flow is collected in a fresh scope on ioDispatcher that nothing here keeps or cancels,
     * so it runs from first injection for as long as the singleton lives.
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
        // A thrown exception from any step below, including the logging calls, lands in the outer
        // catch, which writes connected=false. A connect that returns a failed Result instead
        // takes the else branch, which leaves the stored connection state unchanged.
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
                repo.switchRepository(name)
                Timber.d("已根据设备名称[$name]切换蓝牙仓库，当前实现: ${repo.getCurrentRepositoryName()}")
            }

            // One start time serves the connectionTimeMs of both the success and the failure log
            // entries.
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
                    isSuccess = true,
                    connectionTimeMs = System.currentTimeMillis() - connectStartTime
                )

                // A success ends the failure streak, so the next failure is logged as retry 1.
                connectionRetryCount = 0
                // Update connection state in database
                deviceRepository.updateDeviceConnectionState(address, true)

                // Launch a separate coroutine to retrieve device info
                launchDeviceInfoJob(name, address, onDeviceInfoReceived)
                // Returned before any device info has been read. launchDeviceInfoJob runs in its
                // own scope and is not awaited, so callers learn code and version only through
                // onDeviceInfoReceived.
                Result.success(Unit)
            } else {
                val throwable = connectionResult.exceptionOrNull()
                Timber.w("设备连接失败: $name ($address), 错误: ${throwable?.message}")
                Timber.e(throwable, "连接错误详情")

                // 记录SPP连接失败
                btScanLogRecordDataSource.logSppConnectionAttempt(
                    deviceAddress = address,
                    deviceName = name,
                    isSuccess = false,
                    errorMessage = throwable?.message ?: "未知错误",
                    connectionTimeMs = System.currentTimeMillis() - connectStartTime
                )

                // 记录连接错误
                btScanLogRecordDataSource.logConnectionError(
                    deviceAddress = address,
                    errorType = "CONNECTION_FAILED",
                    errorMessage = throwable?.message ?: "未知错误"
                )

                // Incremented before logging, so the first failure after a success is recorded
                // with retryCount 1 and retryDelayMs 1000.
                connectionRetryCount++

                // 记录重试
                btScanLogRecordDataSource.logConnectionRetry(
                    deviceAddress = address,
                    retryCount = connectionRetryCount,
                    retryReason = "连接失败: ${throwable?.message ?: "未知错误"}",
                    retryDelayMs = 1000
                )

                // 日志不为空时上传连接日志
                val isUploadSuccess = try {
                    Timber.d("连接失败，开始上传日志...")
                    val logs = btScanLogRecordDataSource.getBtLogsJson()
                    Timber.d("当前日志数量: ${logs.size}")

                    // With no log entries the upload is skipped entirely, and the connect failure
                    // is still returned below.
                    if (logs.isEmpty()) {
                        Timber.w("连接失败但日志为空，无法上报")
                        false
                    } else {
                        // The Boolean from the upload is only logged here; connectAndSetupDevice
                        // returns the connect failure whatever the upload result.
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

                // A failed Result that carries no exception still becomes a failure, wrapped in a
                // generic Exception.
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
        // A new scope is created on every call and is not tied to the caller's coroutine, so
        // cancelling the caller does not stop device-info reading. connectAndSetupDevice ignores
        // the returned Job.
        return CoroutineScope(ioDispatcher).launch {
            Timber.d("开始获取设备:$address,name:$name 版本信息...")

            // Code and version arrive through readDeviceInfo; the saved device is then completed
            // from the backend once the read has finished.
            var pendingDeviceCode: String? = null
            // Both stay null unless the save path reaches the callback. That happens only once
            // both values are non-blank and updateDeviceInfo did not throw. joinDeviceInfoJob
            // reads them through lambdas, so it sees whatever the callback wrote before initJob
            // finished.
            var pendingDeviceVersion: String? = null
            // readDeviceInfoJob launches its work in initJob's own scope. Joining initJob
            // therefore waits for the read, the polling loop and the save launched from the
            // callback.
            val initJob = launch {
                readDeviceInfoJob(this, address, name) { code, version ->
                    pendingDeviceCode = code
                    pendingDeviceVersion = version
                    // The caller's callback receives the code and version as its two arguments,
                    // after saveDeviceInfo has stored them.
                    onDeviceInfoReceived?.invoke(code, version)
                }
            }
            // Runs only after initJob completes, so the backend fetches start after the device has
            // been saved.
            joinDeviceInfoJob(initJob, { pendingDeviceCode }, { pendingDeviceVersion }, address)
        }
    }

    /**
     * 读取设备信息
     */
    private suspend fun readDeviceInfoJob(
        scope:CoroutineScope,
        address: String,
        name: String,
        onDeviceInfoReceived: suspend(address: String, name: String)->Unit
    ) {
        // Two limits apply: the inner loop polls up to 8000 ms for a complete answer, and
        // withTimeoutOrNull caps this function's wait for that job at 10 000 ms.
        try {
            Timber.d("开始读取设备信息: $address")
            var receivedCode: String? = null
            var receivedVersion: String? = null
            var infoReceived = false
            // Launched on the given scope rather than run inline so the outer timeout can stop
            // waiting without cancelling the read.
            val job = scope.launch {
                try {
                    Timber.d("调用readDeviceInfo")
                    bluetoothRepository.readDeviceInfo(address) { code, version ->
                        Timber.d("收到设备信息回调: code=$code, version=$version")
                        receivedCode = code
                        receivedVersion = version
                        // Both values must be non-blank, so a callback with a blank version only
                        // updates receivedCode and receivedVersion. Once infoReceived is set,
                        // later complete callbacks no longer trigger a second save.
                        if (code.isNotBlank() && version.isNotBlank() && !infoReceived) {
                            infoReceived = true
                            // Started from the surrounding coroutine, so the enclosing job does
                            // not complete until the save and callback have run.
                            launch {
                                notifyDeviceInfo(address, name, code, version, onDeviceInfoReceived)
                            }
                        }
                    }
                    // The loop continues while checkCount * 100 < 8000, which allows at most 80
                    // delays of 100 ms. The wait log fires at checkCount 0, 10, 20 and so on;
                    // checkCount 30 reports 3 seconds.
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

                    // Reached both after the 8 s polling runs out and when readDeviceInfo returns
                    // without a complete answer.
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

            // Only this block is cancelled on timeout. Job is a child of scope, not of this block,
            // so it keeps running and initJob still waits for it.
            withTimeoutOrNull(timeout) {
                job.join()

                // Non-null is enough here, unlike the non-blank check that sets infoReceived, so
                // blank values still take the first branch.
                if (receivedCode != null && receivedVersion != null) {
                    Timber.d("设备信息读取成功: code=$receivedCode, version=$receivedVersion")
                } else {
                    Timber.w("设备信息读取不完整: code=$receivedCode, version=$receivedVersion")
                }
            }

            // Covers both the 8 s polling timeout and the 10 s join timeout, as well as a read
            // that only delivered blank values.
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

    /**
     * 设备信息读全后保存并回调
     */
    private suspend fun notifyDeviceInfo(
        address: String,
        name: String,
        code: String,
        version: String,
        onDeviceInfoReceived: suspend (String, String) -> Unit,
    ) {
        // Forwards its arguments unchanged, with the callback as non-null, to saveDeviceInfo.
        saveDeviceInfo(address, name, code, version, onDeviceInfoReceived)
    }

    /**
     * 保存设备信息到数据库并回调 onDeviceInfoReceived，发生异常时记录日志和连接错误。
     */
    private suspend fun saveDeviceInfo(
        address: String,
        name: String,
        code: String,
        version: String,
        onDeviceInfoReceived: (suspend (String, String) -> Unit)?,
    ) {
        // If updateDeviceInfo throws, the callback is skipped, so the pending values in
        // launchDeviceInfoJob stay null and no backend config is fetched. Repository calls that
        // return failed Results do not throw, so those cases still reach the callback.
        try {
            // 保存设备信息到数据库
            updateDeviceInfo(address, name, code, version)

            // 保存成功后回调设备信息
            onDeviceInfoReceived?.invoke(code, version)
        } catch (e: Exception) {
            Timber.e(e, "保存设备信息到数据库时发生异常")
            val errorMsg = e.message ?: "保存设备信息失败"
            btScanLogRecordDataSource.logConnectionError(
                deviceAddress = address,
                errorType = "DEVICE_INFO_SAVE_EXCEPTION",
                errorMessage = errorMsg,
            )
        }
    }

    /**
     * 等待 initJob 完成，然后检查 pendingDeviceCode 和 pendingDeviceVersion，
     * 如果都有值则并发拉取后台配置、同步功能状态，并等待它们完成。
     */
    private suspend fun joinDeviceInfoJob(
        initJob: Job,
        getPendingDeviceCode: () -> String?,
        getPendingDeviceVersion: () -> String?,
        address: String,
    ) {
        // 等待 initJob 完成
        initJob.join()

        // 初始化完成后，检查待处理的 deviceCode 和 deviceVersion
        val deviceCode = getPendingDeviceCode()
        val deviceVersion = getPendingDeviceVersion()

        // When the read never completed, all three backend steps are skipped for this connection.
        if (deviceCode != null && deviceVersion != null) {
            Timber.d("开始获取后台配置: code=$deviceCode, version=$deviceVersion")

            // 在 supervisorScope 中执行子任务
            supervisorScope {
                // 并发执行三个独立的子任务
                val productConfigJob = async {
                    // The getters are read again here. They return the values checked above,
                    // because the callback that sets them runs at most once per read.
                    fetchProductConfig(address, getPendingDeviceCode()!!)
                }

                // supervisorScope keeps one failing child from cancelling its siblings. Each of
                // these functions also catches its own exceptions into logConnectionError, so the
                // awaits below normally return without throwing.
                val featureConfigJob = async {
                    fetchFeatureConfig(address, getPendingDeviceCode()!!, getPendingDeviceVersion()!!)
                }

                val featureStateJob = async {
                    syncFeatureStates(address)
                }

                // 依次等待所有子任务完成
                productConfigJob.await()
                // Awaiting in sequence still lets all three run in parallel, so the total wait is
                // about the slowest of them, not their sum.
                featureConfigJob.await()
                featureStateJob.await()
            }
        }
    }

    /**
     * Update device information
     */
    private suspend fun updateDeviceInfo(address: String, name: String, code: String, version: String) {
        // 更新所有设备信息
        val updateResult = deviceRepository.updateBasicInfo(
            address = address,
            otaCode = code,
            version = version
        )

        // The result of updateBasicInfo is only logged; saveDevice below runs whether or not it
        // succeeded.
        Timber.d("更新设备版本信息:[${address}] code=${code},version=${version} ${updateResult.isSuccess}")

        // 创建更新后的设备对象
        // 获取当前时间戳，用于更新时间字段
        val timestamp = System.currentTimeMillis()
        // Fields not set here keep SpDevice.EMPTY's values in the object handed to saveDevice.
        // basicInfoUpdateAt and lastConnectedAt share one timestamp.
        val updatedDevice = SpDevice.EMPTY.copy(
            address = address,
            name = name,
            code = code,
            version = version,
            connected = true,
            basicInfoUpdateAt = timestamp,
            lastConnectedAt = timestamp,
        )
        // 保存/更新设备到数据库
        val saveResult = deviceRepository.saveDevice(updatedDevice)
        // saveResult is only logged, so a failed save does not throw and the caller still invokes
        // the callback.
        Timber.d("读取版本信息成功(初始存入数据库:${saveResult}): ${updatedDevice.name} [${updatedDevice.address}]\n${updatedDevice}")
    }

    /**
     * Fetch product configuration
     */
    private suspend fun fetchProductConfig(address: String, code: String) {
        try {
            // 获取并保存产品配置
            val result = deviceRepository.fetchAndSaveDeviceProduct(address, code)

            // A failed Result and a thrown exception are logged under different error types,
            // FETCH_FAILED versus EXCEPTION, so the log shows which path occurred.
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
            
            // Same split as fetchProductConfig: FEATURE_CONFIG_FETCH_FAILED for a failed Result,
            // FEATURE_CONFIG_EXCEPTION for a throw.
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
            
            // A failed sync Result is logged as FEATURE_SYNC_FAILED, while a throw below is logged
            // as FEATURE_SYNC_EXCEPTION.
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
        // Each call starts another collector, and collection lasts until the given scope is
        // cancelled or the flow completes.
        coroutineScope.launch {
            // While coroutineScope lives, a disconnect marks the connected device as disconnected.
            bluetoothRepository.observeConnectionState().collect(ConnectionStateCollector(this@ConnectionDeviceUseCase))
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
            
            // Unlike the failure paths in connectAndSetupDevice, this uploads without checking
            // whether any logs exist; any exception yields false.
            btScanLogReportRepository.uploadConnectionLogsAsync()
        } catch (e: Exception) {
            Timber.e(e, "手动上传蓝牙连接日志时出错")
            false
        }
    }
}
