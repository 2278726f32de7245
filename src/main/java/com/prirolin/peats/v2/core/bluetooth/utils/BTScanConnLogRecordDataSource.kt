/*
 * Records Bluetooth diagnostics as JSON objects in one in-memory synchronized list held by a
 * single injected instance: BLE scan results and settings, SPP connection attempts, connection
 * errors and retries, adapter, location and permission status, battery state, connected classic
 * profile devices and classic address extraction. Each log method builds its object, appends it
 * and catches any exception, so a failure loses only that entry. Two failure counters, an optional
 * session id and an upload callback set by the caller live beside the list, and the counters are
 * changed under the list's lock. A successful SPP attempt empties the list, clearStaleLogs keeps
 * it while failure entries remain unless forced, and getBtLogsJson returns a string copy.
 */
package com.prirolin.peats.v2.core.bluetooth.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES
import android.bluetooth.le.ScanSettings.CALLBACK_TYPE_FIRST_MATCH
import android.bluetooth.le.ScanSettings.CALLBACK_TYPE_MATCH_LOST
import android.bluetooth.le.ScanSettings.MATCH_MODE_AGGRESSIVE
import android.bluetooth.le.ScanSettings.MATCH_MODE_STICKY
import android.bluetooth.le.ScanSettings.MATCH_NUM_FEW_ADVERTISEMENT
import android.bluetooth.le.ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT
import android.bluetooth.le.ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT
import android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.content.ContextCompat

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * 连接日志数据源
 */
@Singleton
class BTScanConnLogRecordDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Shared store for every entry the log methods build. Single add, remove, size and clear calls
     * rely on the list's own internal lock, while any iteration or multi-step update (the map in
     * getBtLogsJson, the scan in clearStaleLogs, the counter changes) takes synchronized(_btLogs)
     * explicitly, which is the same lock.
     */
    private val _btLogs = Collections.synchronizedList(mutableListOf<JSONObject>())
    // 构造时生成的日志快照
    private val btLogs: List<JSONObject> = _btLogs.toList()

    // 获取格式化后的日志列表
    fun getBtLogsJson(): List<String> {
        // Iterating a synchronized list needs its lock held, so the whole map runs inside it; the
        // caller gets a fresh list of JSON strings in insertion order, unaffected by later
        // additions or clears.
        return synchronized(_btLogs) { _btLogs.map { it.toString() } }
    }

    // 经典蓝牙地址提取缓存（减少重复记录）
    private val classicAddressExtractionCache = Collections.synchronizedSet(mutableSetOf<String>())

    // 日志数量限制
    private val MAX_LOG_COUNT = 50

    // 上报触发阈值
    private val ERROR_COUNT_THRESHOLD = 5           // 错误计数阈值
    private val CONSECUTIVE_FAILURE_THRESHOLD = 3   // 连续失败阈值

    // 状态追踪
    private var currentSessionId: String? = null    // 当前连接会话ID
    /**
     * Incremented by every failed SPP attempt and by every recorded connection error; reset to 0
     * when the upload callback returns normally and when an SPP attempt succeeds.
     */
    private var errorCount = 0                      // 错误计数
    /**
     * Incremented only by failed SPP attempts; a successful attempt resets it, and a connection
     * error leaves it unchanged.
     */
    private var consecutiveFailures = 0             // 连续失败次数

    // 上报回调接口
    private var uploadCallback: (suspend () -> Unit)? = null

    /**
     * The stored callback is the only upload path this class drives: checkAndTriggerUpload invokes
     * it, and until it is set no upload is attempted. A later call replaces the earlier callback.
     */
    fun setUploadCallback(callback: suspend () -> Unit) {
        this.uploadCallback = callback
    }

    // 开始新的连接会话
    fun startNewSession(): String {
        // Each call replaces any open session with a fresh random UUID; SPP attempt and connection
        // error entries created afterwards carry it as session_id until endSession clears it.
        // Entries already recorded keep the id they were built with.
        currentSessionId = UUID.randomUUID().toString()
        Timber.d("开始新连接会话: $currentSessionId")
        return currentSessionId!!
    }

    // 结束当前会话
    fun endSession() {
        // After this, new SPP and error entries leave session_id out entirely rather than storing
        // a null value.
        Timber.d("结束连接会话: $currentSessionId")
        currentSessionId = null
    }

    // 检查是否需要立即触发上报
    private suspend fun checkAndTriggerUpload(force: Boolean = false) {
        // 只有强制触发才立即上报CRITICAL级别错误
        if (force && uploadCallback != null) {
            // Only a forced call with a callback present reaches the upload; logConnectionError
            // forces it for CRITICAL severity.
            Timber.i("触发自动上报: CRITICAL 级别错误")
            try {
                // The callback runs in the caller's coroutine, so the logging call that triggered
                // it suspends until the upload finishes.
                uploadCallback?.invoke()
                // 成功后清零计数
                synchronized(_btLogs) {
                    // Counters are reset only when the callback returns normally; if it throws,
                    // the catch keeps them. The log list itself is not touched here either way.
                    errorCount = 0
                    consecutiveFailures = 0
                }
            } catch (e: Exception) {
                Timber.e(e, "自动上报失败")
            }
        }
    }

    // 内部使用的日期格式化器
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).apply {
        // Timestamps are always rendered in this fixed zone, independent of the device's time zone
        // setting, e.g. an instant at 00:30 UTC prints as 08:30.
        timeZone = TimeZone.getTimeZone("Asia/Shanghai")
    }

    // 蓝牙系统服务延迟初始化
    private val bluetoothManager by lazy { context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    /**
     * Null on hardware without a Bluetooth adapter; every use goes through ?. and falls back to
     * false, 0 or STATE_DISCONNECTED, skips the field, or returns null.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy { bluetoothManager.adapter }
    /**
     * Resolved on first use; it is read only on API 28 and above, for isLocationEnabled.
     */
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    /**
     * 记录BLE扫描结果
     */
    fun logBleScanResults(
        results: List<ScanResult>,
        scanStartTime: Long,
        scanDuration: Long,
        filterCriteria: String? = null,
        targetAddress: String? = null,
        targetDeviceFound: Boolean? = null
    ) {
        // Any exception while building the entry is caught below, so a partly built object is
        // discarded and nothing is appended.
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "BLE_SCAN_COMPLETE")
                put("scan_start_time", dateFormatter.format(Date(scanStartTime)))
                put("scan_duration_ms", scanDuration)
                put("devices_found", results.size)

                // 目标设备信息
                if (targetAddress != null) {
                    put("target_address", targetAddress)
                }
                if (targetDeviceFound != null) {
                    put("target_device_found", targetDeviceFound)
                }
                // Blank filter text is treated like null and leaves the key out, whereas
                // targetAddress and targetDeviceFound are written whenever they are non-null.
                if (!filterCriteria.isNullOrEmpty()) {
                    put("filter_criteria", filterCriteria)
                }

                val devices = JSONArray()
                // One object per ScanResult, in the order given, so devices_found above equals the
                // length of this array.
                results.forEach { result ->
                    val device = result.device
                    devices.put(JSONObject().apply {
                        put("address", device.address)
                        put("name", device.name ?: "Unknown")
                        put("rssi", result.rssi)
                        put("tx_power", result.txPower)

                        // 广播数据详情
                        result.scanRecord?.let { record ->
                            put("advertise_flags", record.advertiseFlags)

                            // 原始广播数据
                            record.bytes?.let { bytes ->
                                val hexString = bytes.joinToString(":") {
                                    "%02X".format(it)
                                }
                                /**
                                 * Each byte becomes two uppercase hex digits joined by colons,
                                 * e.g. bytes 0x0A and 0xFF give "0A:FF".
                                 */
                                put("raw_data", hexString)
                            }

                            // 服务UUID
                            record.serviceUuids?.let { uuids ->
                                if (uuids.isNotEmpty()) {
                                    // An empty UUID list is skipped like a missing one, so
                                    // service_uuids appears only with at least one entry.
                                    val uuidArray = JSONArray()
                                    uuids.forEach { uuidArray.put(it.toString()) }
                                    put("service_uuids", uuidArray)
                                }
                            }

                            // 设备类型
                            put("device_type", getDeviceTypeName(device.type))
                            // device_type and the class fields are written inside the scanRecord
                            // block, so a result without a scan record carries only address, name,
                            // rssi and tx_power, and one without a BluetoothClass has no class
                            // fields.
                            device.bluetoothClass?.let { btClass ->
                                put("device_class", btClass.deviceClass)
                                put("major_class", btClass.majorDeviceClass)
                            }
                        }
                    })
                }
                put("devices", devices)
            }
            // A single add on the synchronized list needs no explicit lock; this method does not
            // touch the counters or the size limit.
            _btLogs.add(log)
            Timber.v("BLE扫描日志已记录: 发现${results.size}个设备")
        } catch (e: Exception) {
            Timber.e(e, "记录BLE扫描结果时出错")
        }
    }

    /**
     * 记录SPP连接尝试结果（成功或失败）
     */
    suspend fun logSppConnectionAttempt(
        deviceAddress: String?,
        deviceName: String?,
        isSuccess: Boolean,
        errorMessage: String? = null,
        connectionTimeMs: Long? = null,
        attemptNumber: Int? = null,
        maxAttempts: Int? = null,
        exceptionClass: String? = null,
        deviceBondState: String? = null,
        deviceType: String? = null,
        connectionMethod: String? = null
    ) {
        // Failures while building or appending are logged and swallowed, and the success cleanup
        // after the try block still runs.
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))

                put("event", "SPP_CONNECTION_ATTEMPT")

                // 会话信息
                currentSessionId?.let { put("session_id", it) }

                // With org.json, putting a null value removes the key, so a null address or name
                // simply leaves that field out.
                put("device_address", deviceAddress)
                put("device_name", deviceName)
                put("success", isSuccess)

                if (errorMessage != null) {
                    put("error", errorMessage)
                }
                if (connectionTimeMs != null) {
                    put("connection_time_ms", connectionTimeMs)
                }
                if (attemptNumber != null) {
                    put("attempt_number", attemptNumber)
                }
                if (maxAttempts != null) {
                    put("max_attempts", maxAttempts)
                }
                if (exceptionClass != null) {
                    put("exception_class", exceptionClass)
                }
                if (deviceBondState != null) {
                    put("device_bond_state", deviceBondState)
                }
                if (deviceType != null) {
                    put("device_type", deviceType)
                }
                if (connectionMethod != null) {
                    put("connection_method", connectionMethod)
                }
            }
            // Appended before the counters change, so a failure entry is already in the list when
            // the upload check runs.
            _btLogs.add(log)
            if (isSuccess) {
                // A success only resets the consecutive count here; errorCount is reset together
                // with the list further down.
                synchronized(_btLogs) { consecutiveFailures = 0 }
                Timber.v("SPP连接成功日志已记录")
            } else {
                // Both counters move together under the list lock, e.g. three failed attempts in a
                // row starting from zero leave consecutiveFailures at 3 and errorCount at 3.
                synchronized(_btLogs) {
                    consecutiveFailures++
                    errorCount++
                }
                Timber.v("SPP连接失败日志已记录 (连续失败: $consecutiveFailures, 错误计数: $errorCount)")
                // No force argument is passed, so the check returns without invoking the callback
                // and the failure entry stays until a later upload or clear.
                checkAndTriggerUpload() // 连接失败时也检查上报条件
            }
        } catch (e: Exception) {
            Timber.e(e, "记录SPP连接尝试时出错")
        }

        // 连接成功时，清除之前的所有日志
        if (isSuccess) {
            // Runs after the try block, so the list is emptied even if recording the success entry
            // threw, and the success entry just added is removed with everything else. The address
            // extraction fingerprint cache is not cleared here, so extractions already
            // fingerprinted stay suppressed.
            Timber.d("连接成功，清除历史日志")
            // The clear and both resets happen under one hold of the lock, so a concurrent add or
            // counter update cannot interleave between them.
            synchronized(_btLogs) {
                _btLogs.clear()
                errorCount = 0  // 手动重置错误计数
                consecutiveFailures = 0  // 手动重置连续失败计数
            }
        }
    }

    /**
     * 记录系统蓝牙状态（包括已配对设备和连接设备）
     */
    fun logSystemBluetoothStatus() {
        // Takes a one-shot snapshot of adapter, profile, location and permission state; a
        // SecurityException or any other exception from these system calls drops the whole entry.
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "BLUETOOTH_SYSTEM_STATUS")

                // 基本状态
                put("bluetooth_enabled", bluetoothAdapter?.isEnabled ?: false)
                // Reports whether the device declares BLE support at all, independent of whether
                // Bluetooth is currently on.
                put("supports_ble", context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                put("bluetooth_le_max_advertising_data_length", bluetoothAdapter?.leMaximumAdvertisingDataLength ?: 0)

                // 已配对设备（静默获取）
                bluetoothAdapter?.bondedDevices?.let { bonded ->
                    val devices = JSONArray()
                    // bond_state and type go through the same name mappers used elsewhere, so
                    // unexpected values appear as UNKNOWN or UNDEFINED.
                    bonded.forEach { device ->
                        devices.put(JSONObject().apply {
                            put("address", device.address)
                            put("name", device.name ?: "Unknown")
                            put("bond_state", getBondStateName(device.bondState))
                            put("type", getDeviceTypeName(device.type))
                        })
                    }
                    put("bonded_devices", devices)
                    put("bonded_device_count", bonded.size)
                }

                // GATT连接设备（静默获取）
                bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).let { connected ->
                    if (connected.isNotEmpty()) {
                        // GATT keys are written only when at least one device is connected, so
                        // their absence means zero, unlike bonded_device_count, which is written
                        // even when it is 0.
                        val devices = JSONArray()
                        connected.forEach { device ->
                            devices.put(JSONObject().apply {
                                put("address", device.address)
                                put("name", device.name ?: "Unknown")
                            })
                        }
                        put("gatt_connected_devices", devices)
                        put("gatt_connected_count", connected.size)
                    }
                }

                // A2DP和HFP配置状态
                val profileStatus = JSONObject()
                // Without an adapter both profiles report DISCONNECTED rather than being omitted.
                profileStatus.put("a2dp_state", getProfileConnectionStateName(
                    bluetoothAdapter?.getProfileConnectionState(BluetoothProfile.A2DP) ?: BluetoothProfile.STATE_DISCONNECTED))
                profileStatus.put("hfp_state", getProfileConnectionStateName(
                    bluetoothAdapter?.getProfileConnectionState(BluetoothProfile.HEADSET) ?: BluetoothProfile.STATE_DISCONNECTED))
                put("classic_profile_status", profileStatus)

                // 位置服务（静默获取）
                val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // API 28 and above ask LocationManager directly; older versions read the
                    // LOCATION_MODE secure setting, treating a missing value as off.
                    locationManager.isLocationEnabled
                } else {
                    @Suppress("DEPRECATION")
                    Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
                }

                put("location_enabled", locationEnabled)

                if (locationEnabled) {
                    // The mode label is written only when location is on. On API 28 and above it
                    // is always "Unknown"; older versions map the secure setting to Chinese labels
                    // for high accuracy, device only and battery saving, with any other value
                    // giving 未知.
                    put("location_mode", when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                            "Unknown"
                        }
                        else -> {
                            // This getInt has no default and throws SettingNotFoundException if
                            // the setting is absent; the outer catch then drops the whole status
                            // entry.
                            @Suppress("DEPRECATION")
                            when (Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)) {
                                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY -> "高精度"
                                Settings.Secure.LOCATION_MODE_SENSORS_ONLY -> "仅设备"
                                Settings.Secure.LOCATION_MODE_BATTERY_SAVING -> "低功耗"
                                else -> "未知"
                            }
                        }
                    })
                }

                // 权限状态（静默检查）
                val permissions = JSONObject().apply {
                    put("BLUETOOTH", checkPermission(Manifest.permission.BLUETOOTH))
                    put("BLUETOOTH_ADMIN", checkPermission(Manifest.permission.BLUETOOTH_ADMIN))
                    put("ACCESS_FINE_LOCATION", checkPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                    put("ACCESS_COARSE_LOCATION", checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION))

                    // The runtime Bluetooth scan and connect permissions exist only from API 31,
                    // so below that the two keys are omitted rather than reported as false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        put("BLUETOOTH_SCAN", checkPermission(Manifest.permission.BLUETOOTH_SCAN))
                        put("BLUETOOTH_CONNECT", checkPermission(Manifest.permission.BLUETOOTH_CONNECT))
                    }
                }
                put("permissions", permissions)
            }
            _btLogs.add(log)
            Timber.v("系统蓝牙状态日志已记录")
        } catch (e: Exception) {
            Timber.e(e, "记录系统蓝牙状态时出错")
        }
    }

    /**
     * 记录连接错误
     * 如果提供了disconnectReason且为正常断开，则跳过记录
     * 仅记录到内存中，不写入硬盘
     */
    // 统一错误日志接口：自动记录错误并触发上报检查
    suspend fun logConnectionError(
        deviceAddress: String?,
        errorType: String,
        errorCode: Int? = null,
        errorMessage: String? = null,
        disconnectReason: DisconnectReason? = null,
        severity: ErrorSeverity = ErrorSeverity.MEDIUM,
        // 结构化字段
        exceptionClass: String? = null,
        stackTrace: String? = null,
        deviceBondState: String? = null,
        deviceType: String? = null,
        connectionAttemptNumber: Int? = null,
        connectionMethod: String? = null,
        // 设备名称和阶段
        deviceName: String? = null,
        phase: ConnectionPhase? = null
    ) {
        // 如果是正常断开（用户主动断开），则不记录错误日志
        if (disconnectReason != null && disconnectReason.isNormal) {
            // Returns before building anything, so a normal disconnect neither adds an entry nor
            // increments errorCount nor reaches the upload check.
            Timber.d("正常断开: $errorType - $errorMessage")
            return
        }

        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "CONNECTION_ERROR")
                // 会话信息
                currentSessionId?.let { put("session_id", it) }
                // A null deviceAddress drops the key, as putting null does in org.json.
                put("device_address", deviceAddress)
                put("error_type", errorType)
                // 设备名称（方便排查问题）
                if (deviceName != null) {
                    put("device_name", deviceName)
                }
                //添加阶段信息
                if (phase != null) {
                    // phase and disconnectReason each contribute a code plus a description field,
                    // both read from the object passed in.
                    put("phase", phase.code)
                    put("phase_description", phase.description)
                }
                // 可选字段（仅在提供时添加）
                if (errorCode != null) {
                    put("error_code", errorCode)
                }
                if (errorMessage != null) {
                    put("error_message", errorMessage)
                }
                if (disconnectReason != null) {
                    put("disconnect_reason", disconnectReason.code)
                    put("disconnect_description", disconnectReason.description)
                }
                // Severity is always written, defaulting to MEDIUM, both as a name and as a
                // numeric level.
                put("severity", severity.severityName)
                put("severity_level", severity.level)

                // 结构化字段
                if (exceptionClass != null) {
                    put("exception_class", exceptionClass)
                }
                if (stackTrace != null) {
                    // 只取前3行堆栈，避免日志过大
                    val truncatedStack = stackTrace.split("\n").take(3).joinToString("\n")
                    // Keeps at most the first three newline-separated lines, e.g. a ten-line trace
                    // keeps lines one to three, and a two-line trace is kept whole.
                    put("stack_trace_preview", truncatedStack)
                }
                if (deviceBondState != null) {
                    put("device_bond_state", deviceBondState)
                }
                if (deviceType != null) {
                    put("device_type", deviceType)
                }
                if (connectionAttemptNumber != null) {
                    put("connection_attempt_number", connectionAttemptNumber)
                }
                if (connectionMethod != null) {
                    put("connection_method", connectionMethod)
                }
            }
            _btLogs.add(log)
            // errorCount rises for every recorded error of any severity, while consecutiveFailures
            // is left to the SPP path. The check that follows forces an upload only for CRITICAL
            // severity, and a successful upload resets both counters.
            synchronized(_btLogs) { errorCount++ }  // 增加错误计数
            Timber.v("连接错误日志已记录: $errorType (错误计数: $errorCount)")

            // 记录错误后立即检查是否需要触发上报
            checkAndTriggerUpload(severity == ErrorSeverity.CRITICAL)
        } catch (e: Exception) {
            Timber.e(e, "记录连接错误时出错")
        }
    }

    /**
     * 异步记录连接错误（非阻塞）
     * 不等待写入完成，立即返回
     */
    fun logConnectionErrorAsync(
        deviceAddress: String,
        errorType: String,
        errorCode: Int? = null,
        errorMessage: String? = null,
        disconnectReason: DisconnectReason? = null,
        severity: ErrorSeverity = ErrorSeverity.MEDIUM,
        exceptionClass: String? = null,
        stackTrace: String? = null,
        deviceBondState: String? = null,
        deviceType: String? = null,
        connectionAttemptNumber: Int? = null,
        connectionMethod: String? = null,
        // 设备名称和阶段
        deviceName: String? = null,
        phase: ConnectionPhase? = null
    ) {
        // Each call starts a new coroutine in a fresh scope on the IO dispatcher that nothing
        // holds or cancels. The method therefore returns at once, calls made close together may
        // record in any order, and any upload triggered inside runs on that background thread.
        CoroutineScope(Dispatchers.IO).launch {
            logConnectionError(
                deviceAddress = deviceAddress,
                errorType = errorType,
                errorCode = errorCode,
                errorMessage = errorMessage,
                disconnectReason = disconnectReason,
                severity = severity,
                exceptionClass = exceptionClass,
                stackTrace = stackTrace,
                deviceBondState = deviceBondState,
                deviceType = deviceType,
                connectionAttemptNumber = connectionAttemptNumber,
                connectionMethod = connectionMethod,
                deviceName = deviceName,
                phase = phase
            )
        }
    }

    /**
     * 异步记录SPP连接尝试结果（非阻塞）
     * 不等待写入完成，立即返回
     */
    fun logSppConnectionAttemptAsync(
        deviceAddress: String,
        deviceName: String,
        isSuccess: Boolean,
        errorMessage: String? = null,
        connectionTimeMs: Long? = null,
        attemptNumber: Int? = null,
        maxAttempts: Int? = null,
        exceptionClass: String? = null,
        deviceBondState: String? = null,
        deviceType: String? = null,
        connectionMethod: String? = null
    ) {
        // Same fire-and-forget launch as logConnectionErrorAsync; the list clear triggered by a
        // success therefore happens after this method has already returned.
        CoroutineScope(Dispatchers.IO).launch {
            logSppConnectionAttempt(
                deviceAddress = deviceAddress,
                deviceName = deviceName,
                isSuccess = isSuccess,
                errorMessage = errorMessage,
                connectionTimeMs = connectionTimeMs,
                attemptNumber = attemptNumber,
                maxAttempts = maxAttempts,
                exceptionClass = exceptionClass,
                deviceBondState = deviceBondState,
                deviceType = deviceType,
                connectionMethod = connectionMethod
            )
        }
    }

    /**
     * 仅使用内存暂存日志，不直接上报服务器
     */

    @Deprecated("请使用 BTScanConnLogReportRepository.uploadConnectionLogs() 代替",
        ReplaceWith("BTScanConnLogReportRepository.uploadConnectionLogs()"))
    /**
     * Emits a single false and neither reads nor clears the stored logs.
     */
    fun uploadConnectionLogs(): Flow<Boolean> {
        Timber.w("BTScanConnLogRecordDataSource.uploadConnectionLogs() 已废弃，请使用 BTScanConnLogReportRepository.uploadConnectionLogs()")
        return flow { emit(false) }
    }

    @Deprecated("请使用 BTScanConnLogReportRepository.uploadConnectionLogsAsync() 代替",
        ReplaceWith("BTScanConnLogReportRepository.uploadConnectionLogsAsync()"))
    /**
     * Always returns false without touching the log list or the counters.
     */
    suspend fun uploadConnectionLogsAsync(): Boolean {
        Timber.w("BTScanConnLogRecordDataSource.uploadConnectionLogsAsync() 已废弃，请使用 BTScanConnLogReportRepository.uploadConnectionLogsAsync()")
        return false
    }

    /**
     * 清除所有日志
     * 注意：只有在确认日志已上报后才能清除
     */
    fun clearStaleLogs(forceClear: Boolean = false) {
        // The scan holds the list lock while iterating. Failure entries are SPP attempts whose
        // success flag is false (a missing flag counts as success), plus any CONNECTION_ERROR or
        // CONNECTION_RETRY entry; scan, status and settings entries never block the clear.
        val hasFailedLogs = synchronized(_btLogs) { _btLogs.any { log ->
            when (log.optString("event", "")) {
                "SPP_CONNECTION_ATTEMPT" -> !log.optBoolean("success", true)
                "CONNECTION_ERROR", "CONNECTION_RETRY" -> true
                else -> false
            }
        } }

        // 如果有失败日志且未强制清除，则暂不清除
        if (hasFailedLogs && !forceClear) {
            // Without forceClear, a single remaining failure entry keeps every entry, successes
            // included, and keeps the fingerprint cache too.
            Timber.w("检测到有失败日志未上报，暂不清除日志。日志数量: ${_btLogs.size}")
            Timber.w("请先调用 BTScanConnLogReportRepository.uploadConnectionLogsAsync() 上报日志后再清除")
            return
        }

        val count = _btLogs.size
        _btLogs.clear()
        // Clearing the fingerprints as well lets classic address extractions be logged again once
        // the list is emptied.
        classicAddressExtractionCache.clear()
        Timber.v("已清除所有蓝牙连接日志，共清除 $count 条")
    }

    /**
     * 强制清除所有日志（不检查是否已上报）
     * 仅在上报成功后使用
     */
    fun forceClearAllLogs() {
        // Same as clearStaleLogs(forceClear = true) without the failure scan; neither method
        // resets the counters.
        val count = _btLogs.size
        _btLogs.clear()
        classicAddressExtractionCache.clear()
        Timber.v("强制清除所有蓝牙连接日志，共清除 $count 条")
    }

    /**
     * 记录电池和省电模式状态（仅一行日志）
     */
    fun logBatteryAndPowerSavingStatus() {
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "BATTERY_STATUS")

                // 电池状态
                val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
                // without registering anything; when that intent is null the battery fields are
                // omitted and only power_saving_mode is written.
                batteryIntent?.let { intent ->
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // Converted to a float percentage, e.g. level 45 with scale 50 gives 90.0; if
                    // both extras are missing, the -1 defaults give 100.0.
                    put("battery_level", level * 100f / scale)

                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // A full battery counts as charging; discharging, not-charging and unknown
                    // statuses all give false.
                    put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL)
                }

                // 省电模式状态
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                put("power_saving_mode", powerManager.isPowerSaveMode)
            }
            _btLogs.add(log)
            Timber.v("电池和省电模式状态已记录")
        } catch (e: Exception) {
            Timber.e(e, "记录电池状态时出错")
        }
    }

    /**
     * 记录当前连接的经典蓝牙设备（A2DP/HFP）
     */
    fun logConnectedClassicDevices() {
        // Both requests are asynchronous: this returns before any entry exists, and the A2DP and
        // HFP entries are appended whenever their proxies connect, in no fixed order.
        logProfileConnectedDevices(BluetoothProfile.A2DP, "A2DP")
        logProfileConnectedDevices(BluetoothProfile.HEADSET, "HFP")
    }

    private fun logProfileConnectedDevices(profileType: Int, profileName: String) {
        try {
            // If the adapter is null or getProfileProxy returns false, no callback arrives, so no
            // entry and no log line are written.
            bluetoothAdapter?.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    try {
                        // An entry is written even with zero devices, so connected_count 0
                        // confirms that the profile was queried.
                        val connectedDevices = proxy.connectedDevices

                        // 记录所有已连接的设备（包括0个的情况）
                        val log = JSONObject().apply {
                            put("timestamp", dateFormatter.format(Date()))
                            put("event", "CLASSIC_CONNECTED_DEVICES")
                            put("profile", profileName)
                            put("connected_count", connectedDevices.size)

                            if (connectedDevices.isNotEmpty()) {
                                val devices = org.json.JSONArray()
                                connectedDevices.forEach { device ->
                                    devices.put(org.json.JSONObject().apply {
                                        put("address", device.address)
                                        put("name", device.name ?: "Unknown")
                                        put("type", getDeviceTypeName(device.type))
                                        put("bond_state", getBondStateName(device.bondState))
                                    })
                                }
                                put("devices", devices)
                            }
                        }
                        _btLogs.add(log)
                        Timber.v("$profileName 已连接设备日志已记录: ${connectedDevices.size} 个设备")
                    } catch (e: Exception) {
                        Timber.e(e, "获取 $profileName 已连接设备时出错")
                    } finally {
                        // The proxy is released in finally, so it is closed whether or not
                        // building the entry succeeded.
                        bluetoothAdapter?.closeProfileProxy(profile, proxy)
                    }
                }

                // Only traced; nothing is recorded when the profile service goes away.
                override fun onServiceDisconnected(profile: Int) {
                    Timber.v("蓝牙Profile服务断开: $profileName")
                }
            }, profileType)
        } catch (e: Exception) {
            // Catches only failures of the proxy request itself; errors inside the callback are
            // handled by its own catch.
            Timber.e(e, "记录 $profileName 已连接设备时出错")
        }
    }



    /**
     * 记录BLE扫描设置
     */
    fun logBleScanSettings(
        scanMode: Int,
        callbackType: Int,
        reportDelayMillis: Long,
        matchMode: Int? = null,
        numOfMatches: Int? = null
    ) {
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "BLE_SCAN_SETTINGS")
                // Values not listed in these when blocks, including combined callback type flags,
                // are written as UNKNOWN.
                put("scan_mode", when(scanMode) {
                    SCAN_MODE_LOW_POWER -> "LOW_POWER"
                    SCAN_MODE_BALANCED -> "BALANCED"
                    SCAN_MODE_LOW_LATENCY -> "LOW_LATENCY"
                    else -> "UNKNOWN"
                })
                put("callback_type", when(callbackType) {
                    CALLBACK_TYPE_ALL_MATCHES -> "ALL_MATCHES"
                    CALLBACK_TYPE_FIRST_MATCH -> "FIRST_MATCH"
                    CALLBACK_TYPE_MATCH_LOST -> "MATCH_LOST"
                    else -> "UNKNOWN"
                })
                put("report_delay_ms", reportDelayMillis)

                // match_mode and num_of_matches are written only when passed, so callers can omit
                // both.
                if (matchMode != null) {
                    put("match_mode", when(matchMode) {
                        MATCH_MODE_AGGRESSIVE -> "AGGRESSIVE"
                        MATCH_MODE_STICKY -> "STICKY"
                        else -> "UNKNOWN"
                    })
                }

                if (numOfMatches != null) {
                    put("num_of_matches", when(numOfMatches) {
                        MATCH_NUM_ONE_ADVERTISEMENT -> "ONE_ADVERTISEMENT"
                        MATCH_NUM_FEW_ADVERTISEMENT -> "FEW_ADVERTISEMENT"
                        MATCH_NUM_MAX_ADVERTISEMENT -> "MAX_ADVERTISEMENT"
                        else -> "UNKNOWN"
                    })
                }
            }
            _btLogs.add(log)
            Timber.v("BLE扫描设置已记录")
        } catch (e: Exception) {
            Timber.e(e, "记录BLE扫描设置时出错")
        }
    }

    /**
     * 记录经典蓝牙地址提取过程（带缓存防重复）
     */
    fun logClassicAddressExtraction(
        deviceAddress: String,
        manufacturerData: ByteArray?,
        extractionSuccess: Boolean,
        extractedAddress: String? = null,
        extractionMethod: String? = null
    ) {
        // Duplicate suppression and the size limit live only in this method; the other log methods
        // neither consult the cache nor trim the list.
        try {
            // 防重复记录：使用指纹缓存
            val fingerprint = "${deviceAddress}_${extractionMethod ?: "unknown"}_${extractedAddress ?: "null"}"
            // The fingerprint joins address, method and extracted address, writing null as
            // "unknown" and "null", e.g. address X with no method and no result gives
            // "X_unknown_null". extractionSuccess and manufacturerData are not part of it, so a
            // repeat that differs only in those is skipped.
            if (classicAddressExtractionCache.contains(fingerprint)) {
                Timber.v("经典蓝牙地址提取已记录过，跳过重复记录")
                return
            }

            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "CLASSIC_ADDRESS_EXTRACTION")

                put("device_ble_address", deviceAddress)

                // 原始厂商数据
                manufacturerData?.let { data ->
                    val hexString = data.joinToString(":") {
                        "%02X".format(it)
                    }
                    // Uses the same colon-separated uppercase hex as the raw scan data.
                    put("manufacturer_data", hexString)
                }

                put("extraction_success", extractionSuccess)

                if (extractedAddress != null) {
                    put("extracted_classic_address", extractedAddress)
                }
                if (extractionMethod != null) {
                    put("extraction_method", extractionMethod)
                }
            }
            _btLogs.add(log)

            // 添加到缓存，防止重复记录
            classicAddressExtractionCache.add(fingerprint)

            // 限制日志数量，避免内存占用过大
            if (_btLogs.size > MAX_LOG_COUNT) {
                // Drops at most one entry per call, always the oldest, so a list that grew well
                // past 50 through other methods shrinks by only one here each time.
                val removed = _btLogs.removeAt(0)
                // When the dropped entry is an extraction, its fingerprint is rebuilt from the
                // stored fields. The optString defaults "unknown" and "null" match how an absent
                // method and address were encoded, so the key matches and that extraction can be
                // logged again.
                if (removed.optString("event") == "CLASSIC_ADDRESS_EXTRACTION") {
                    // 从缓存中移除最旧的指纹
                    val oldFingerprint = "${removed.optString("device_ble_address")}_${removed.optString("extraction_method", "unknown")}_${removed.optString("extracted_classic_address", "null")}"
                    classicAddressExtractionCache.remove(oldFingerprint)
                }
                Timber.v("日志数量超过限制($MAX_LOG_COUNT)，已移除最旧的日志")
            }

            Timber.v("经典蓝牙地址提取过程已记录: ${if (extractionSuccess) "成功" else "失败"}")
        } catch (e: Exception) {
            Timber.e(e, "记录经典蓝牙地址提取过程时出错")
        }
    }

    /**
     * 记录连接重试信息
     */
    fun logConnectionRetry(
        deviceAddress: String,
        retryCount: Int,
        retryReason: String,
        retryDelayMs: Long,
        maxRetries: Int? = null,
        previousError: String? = null
    ) {
        try {
            val log = JSONObject().apply {
                put("timestamp", dateFormatter.format(Date()))
                put("event", "CONNECTION_RETRY")
                put("device_address", deviceAddress)
                put("retry_count", retryCount)
                put("retry_reason", retryReason)
                put("retry_delay_ms", retryDelayMs)

                if (maxRetries != null) {
                    put("max_retries", maxRetries)
                }
                if (previousError != null) {
                    put("previous_error", previousError)
                }
            }
            // Retry entries count as failures in clearStaleLogs, so a single retry entry blocks an
            // unforced clear.
            _btLogs.add(log)
            Timber.v("连接重试信息已记录: 第${retryCount}次尝试")
        } catch (e: Exception) {
            Timber.e(e, "记录连接重试信息时出错")
        }
    }

    // --- Private Helper Methods ---

    private fun checkPermission(permission: String): Boolean {
        // True only when the permission is granted; it reports the app's own grant state without
        // prompting.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun getDeviceTypeName(type: Int): String {
        return when (type) {
            BluetoothDevice.DEVICE_TYPE_CLASSIC -> "CLASSIC"
            BluetoothDevice.DEVICE_TYPE_LE -> "LE"
            BluetoothDevice.DEVICE_TYPE_DUAL -> "DUAL"
            // A raw 0 is reported as UNKNOWN; any value outside the four handled cases becomes
            // UNDEFINED.
            0 -> "UNKNOWN"
            else -> "UNDEFINED"
        }
    }

    private fun getBondStateName(bondState: Int): String {
        return when (bondState) {
            BluetoothDevice.BOND_NONE -> "NONE"
            BluetoothDevice.BOND_BONDING -> "BONDING"
            BluetoothDevice.BOND_BONDED -> "BONDED"
            else -> "UNKNOWN"
        }
    }

    private fun getProfileConnectionStateName(state: Int): String {
        return when (state) {
            BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
            BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
            BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
            BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
            else -> "UNKNOWN"
        }
    }

    /**
     * 获取设备信息用于日志记录
     * 返回 Pair<bondState, deviceType>
     */
    fun getDeviceInfo(address: String): Pair<String?, String?>? {
        return try {
            // Returns null when there is no adapter or getRemoteDevice rejects the address, since
            // it throws for a malformed one and the throw is caught below. Otherwise both pair
            // members are mapped names, never null, ready for the deviceBondState and deviceType
            // parameters of the log methods.
            bluetoothAdapter?.getRemoteDevice(address)?.let { device ->
                val bondState = getBondStateName(device.bondState)
                val deviceType = getDeviceTypeName(device.type)
                Pair(bondState, deviceType)
            }
        } catch (e: Exception) {
            Timber.w(e, "获取设备信息失败: $address")
            null
        }
    }

    /**
     * 获取异常信息用于结构化记录
     * 返回 Pair<exceptionClass, stackTrace>
     */
    fun getExceptionInfo(exception: Throwable?): Pair<String?, String?> {
        return if (exception != null) {
            // Returns the simple class name and the full stack text; logConnectionError keeps only
            // the first three lines of that text.
            Pair(exception.javaClass.simpleName, exception.stackTraceToString())
        } else {
            Pair(null, null)
        }
    }
}
