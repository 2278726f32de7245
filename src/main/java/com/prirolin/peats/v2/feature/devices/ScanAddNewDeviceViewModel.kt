/*
 * Drives the add-new-device screen by watching the system's list of already connected classic
 * Bluetooth devices and the adapter's on/off broadcasts, and turning both into a
 * ScanAddNewDeviceDeviceUiState. init must be called first, and only its first call starts the two
 * observers and runs an immediate device check. When a device is chosen, startDeviceScan either
 * goes through connectDeviceDirectly or runs a BLE scan via ScanDeviceUseCase, whose results go to
 * PerformBleScanCollector. The shared AtomicBoolean isConnecting is set when a connect or scan
 * begins, and while it is set further scan requests are refused.
 */
package com.prirolin.peats.v2.feature.devices

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.ClassicDeviceRepository
import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase
import com.prirolin.peats.v2.core.doman.ScanDeviceUseCase
import com.prirolin.peats.v2.core.model.data.SpDevice
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

private const val TARGET_NAME = "targetName"
private const val TARGET_ADDRESS = "targetAddress"
private const val MAX_CONNECTION_RETRIES = 2
/**
 * 15000 ms, that is 15 seconds, the same timeout value the scan paths below pass as literals.
 */
private const val DEFAULT_SCAN_TIMEOUT = 15000L

@SuppressLint("MissingPermission")
@HiltViewModel
class ScanAddNewDeviceViewModel @Inject constructor(
    private val defaultClassicDeviceRepository: ClassicDeviceRepository,
    private val savedStateHandle: SavedStateHandle,
    private val scanDeviceUseCase: ScanDeviceUseCase,
    internal val connectionDeviceUseCase: ConnectionDeviceUseCase,
    private val btScanLogReportRepository: BTScanConnLogReportRepository,
    private val btScanLogRecordDataSource: BTScanConnLogRecordDataSource,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Target name from the latest init call; when it is null, screen states fall back to a
     * placeholder SOUNDPEATS name.
     */
    var _targetName = MutableStateFlow<String?>(null)

    /**
     * Target address from the latest init call; null means no specific device, which changes how
     * findBestMatchingDevice and startDeviceScan choose.
     */
    var _targetAddress = MutableStateFlow<String?>(null)

    internal val _scannedDevices = MutableStateFlow<List<SpDevice>>(emptyList())
    val scannedDevices = _scannedDevices.asStateFlow()

    /**
     * Starts as a connection guide showing Bluetooth enabled and not connected, until init or an
     * observer replaces it.
     */
    internal val _uiState = MutableStateFlow<ScanAddNewDeviceDeviceUiState>(
        ScanAddNewDeviceDeviceUiState.ConnectionGuide(true, "SOUNDPEATS xxx", false)
    )

    val uiState = _uiState.asStateFlow()

    private val bluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * Null when the phone has no Bluetooth adapter; every isEnabled check below then reads as
     * disabled.
     */
    private val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter

    /**
     * Written only by handleScanTimeout: true on a timeout, false when the scan flow fails.
     */
    private val _scanTimedOut = MutableStateFlow(false)
    val scanTimedOut = _scanTimedOut.asStateFlow()

    private val _lastConnectedDeviceCount = MutableStateFlow(0)

    // 标记是否正在进行设备连接过程
    internal val isConnecting = AtomicBoolean(false)

    // 用于记录已处理过的设备地址
    private val processedDevices = mutableSetOf<String>()

    /**
     * True once a non-empty system device list is seen; startScan and startDeviceScan refuse to
     * scan while it is false.
     */
    private val _hasSystemConnectedDevices = MutableStateFlow(false)

    // 标记是否已初始化
    private val isInitialized = AtomicBoolean(false)

    // 最后一个连接的设备地址
    private var lastConnectedDeviceAddress: String? = null

    // 观察系统已连接的设备列表
    private val systemConnectedDevices = defaultClassicDeviceRepository
        .getSystemConnectedClassicDevices()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Seeded from the adapter at construction, and afterwards overwritten only by the state-change
     * receiver in observeBluetoothState.
     */
    private val _bluetoothEnabled = MutableStateFlow(bluetoothAdapter?.isEnabled == true)
    val bluetoothEnabled = _bluetoothEnabled.asStateFlow()

    // 导航到设备列表页面的回调
    private var navigateToDevicesCallback: (() -> Unit)? = null

    /**
     * Writes the pair into SavedStateHandle under the same key strings as TARGET_NAME and
     * TARGET_ADDRESS.
     */
    private fun setTargetDevice(name: String?, address: String?) {
        savedStateHandle["targetName"] = name
        savedStateHandle["targetAddress"] = address
    }

    /**
     * Strips colons and hyphens and upper-cases, so "aa:bb-cc" becomes "AABBCC"; null or blank
     * input gives an empty string.
     */
    private fun normalizeAddress(addr: String?): String {
        if (addr.isNullOrBlank()) return ""
        return addr.replace(":", "").replace("-", "").uppercase()
    }

    /**
     * Compares normalized forms, so separator and case differences are ignored; two null or blank
     * addresses both normalize to "" and therefore match.
     */
    private fun addressesMatch(addr1: String?, addr2: String?): Boolean =
        normalizeAddress(addr1) == normalizeAddress(addr2)

    // 判断是否为SOUNDPEATS设备
    private fun isSoundpeatsDevice(deviceName: String?): Boolean {
        // Null or blank names never count; otherwise a case-insensitive search for either brand
        // substring decides.
        if (deviceName.isNullOrBlank()) return false
        val name = deviceName.uppercase()
        return name.contains("SOUNDPEATS", ignoreCase = true) || 
               name.contains("QCY-APP", ignoreCase = true)
    }

    // 智能设备匹配逻辑
    private fun findBestMatchingDevice(
        systemDevices: List<BluetoothDevice>, 
        targetAddress: String?
    ): BluetoothDevice? {
        // Picks in three steps: an exact address match, then a brand-named device, then, only when
        // no target is given, the last system device. Example: if the target is 11:22:33:44:55:66,
        // that address is absent, and one SOUNDPEATS device is connected, the result is that
        // device despite the target. With no brand device and a target set, the result is null. An
        // empty list returns null at once.
        if (systemDevices.isEmpty()) {
            Timber.d("系统已连接设备列表为空")
            return null
        }

        Timber.d("开始智能匹配设备，系统设备数量: ${systemDevices.size}, 目标地址: ${targetAddress ?: "未指定"}")

        // 1. 优先查找地址精确匹配的设备
        if (targetAddress != null) {
            // find returns the first device in list order whose normalized address equals the
            // target.
            val exactMatch = systemDevices.find { addressesMatch(it.address, targetAddress) }
            if (exactMatch != null) {
                Timber.d("找到精确匹配设备: ${exactMatch.name} (${exactMatch.address})")
                return exactMatch
            }
            Timber.d("未找到精确匹配的设备，目标地址: $targetAddress")
        }

        // 2. 查找SOUNDPEATS设备
        val soundpeatsDevices = filterSoundpeatsDevices(systemDevices)
        
        return when {
            soundpeatsDevices.isNotEmpty() -> {
                Timber.d("发现 ${soundpeatsDevices.size} 个SOUNDPEATS设备")
                // 优先选择与目标地址匹配的SOUNDPEATS设备
                val targetSoundpeats = if (targetAddress != null) {
                    // When a target is set, step 1 has already failed to find it among all
                    // devices, so this branch goes on to the first brand device in list order.
                    soundpeatsDevices.find { addressesMatch(it.address, targetAddress) }
                } else null
                
                targetSoundpeats?.also {
                    Timber.d("在SOUNDPEATS设备中找到匹配: ${it.name} (${it.address})")
                } ?: soundpeatsDevices.first().also {
                    Timber.d("选择第一个SOUNDPEATS设备: ${it.name} (${it.address})")
                }
            }
            else -> {
                Timber.w("系统已连接设备中没有发现SOUNDPEATS设备，设备列表: ${systemDevices.map { "${it.name} (${it.address})" }}")
                // 3. 如果都没有找到，使用系统最后一个设备作为兜底
                val fallbackDevice = systemDevices.lastOrNull()
                // The fallback takes the last entry in the system list, and only when no target
                // was given; with a target, null sends callers down their not-found path.
                if (fallbackDevice != null && targetAddress == null) {
                    Timber.w("未找到SOUNDPEATS设备，使用兜底策略选择: ${fallbackDevice.name} (${fallbackDevice.address})")
                    fallbackDevice
                } else {
                    null // 如果指定了目标地址但找不到，不使用兜底设备
                }
            }
        }
    }

    // 过滤SOUNDPEATS设备
    private fun filterSoundpeatsDevices(devices: List<BluetoothDevice>): List<BluetoothDevice> {
        // Keeps list order; devices with a null name are dropped because isSoundpeatsDevice
        // rejects it.
        return devices.filter { device ->
            val deviceName = device.name
            val isSoundpeats = isSoundpeatsDevice(deviceName)
            
            if (isSoundpeats) {
                Timber.d("发现SOUNDPEATS设备: $deviceName (${device.address})")
            } else {
                Timber.v("过滤非SOUNDPEATS设备: $deviceName (${device.address})")
            }
            
            isSoundpeats
        }
    }

    /**
     * Stores name and address on every call, so a later call changes the target. The observers,
     * the stored callback and the first device check run only on the first call, and onCleared
     * resets that flag.
     */
    fun init(name: String?, address: String?, navigateToDevices: () -> Unit) {
        // 记录传入的参数
        _targetName.value = name
        _targetAddress.value = address

        if (isInitialized.compareAndSet(false, true)) {
            Timber.d("初始化ScanAddNewDeviceViewModel")
            // 确保之前的状态被清理
            isConnecting.set(false)
            processedDevices.clear()
            lastConnectedDeviceAddress = null

            // 保存回调函数
            this.navigateToDevicesCallback = navigateToDevices

            // 观察蓝牙状态
            observeBluetoothState(navigateToDevices)

            // 观察系统连接设备
            observeSystemConnectedDevices(navigateToDevices)

            // 立即检查是否有系统已连接的设备
            if (bluetoothAdapter?.isEnabled == true) {
                // The observers above are launched before this check, which reads the StateFlow's
                // current value; that value is its empty initial list until the repository flow
                // has emitted.
                viewModelScope.launch {
                    val devices = systemConnectedDevices.value
                    if (devices.isNotEmpty()) {
                        _hasSystemConnectedDevices.value = true

                        // 尝试直接找到匹配的设备并连接
                        val bestMatchingDevice = findBestMatchingDevice(
                            devices,
                            _targetAddress.value
                        )
                        if (bestMatchingDevice != null) {
                            Timber.d("发现匹配的系统连接设备: ${bestMatchingDevice.name} (${bestMatchingDevice.address})")
                            // Remembered before scanning; startDeviceScan repeats the matching
                            // itself with the same target.
                            lastConnectedDeviceAddress = bestMatchingDevice.address
                            startDeviceScan(_targetAddress.value, 15000L, navigateToDevices)
                        } else {
                            Timber.d("未找到匹配的系统连接设备，显示连接指南")
                            showConnectionGuide(true)
                        }
                    } else {
                        Timber.d("没有系统连接设备，显示连接指南")
                        showConnectionGuide(true)
                    }
                }
            } else {
                Timber.d("蓝牙未启用，显示连接指南")
                showConnectionGuide(false)
            }

        } else {
            Timber.d("ViewModel已经初始化过，跳过重复初始化")
        }
    }

    /**
     * 显示连接指南
     */
    internal fun showConnectionGuide(isBluetoothEnabled: Boolean, scanTimedOut: Boolean = false) {
        // The guide is written when the launched coroutine runs, not before this call returns, so
        // its order relative to direct _uiState updates follows coroutine dispatch.
        viewModelScope.launch {
            _uiState.update {
                // A missing target name shows "SOUNDPEATS xxx", and isConnect is always false on
                // this path.
                ScanAddNewDeviceDeviceUiState.ConnectionGuide(
                    enableBluetooth = isBluetoothEnabled,
                    deviceName = _targetName.value ?: "SOUNDPEATS xxx",
                    isConnect = false,
                    scanTimedOut = scanTimedOut
                )
            }
        }
    }

    /**
     * 处理系统连接设备更新
     */
    private fun observeSystemConnectedDevices(navigateToDevices: () -> Unit) {
        viewModelScope.launch {
            // collectLatest cancels the work for an older list when a newer one arrives. A
            // non-empty list while Bluetooth is off matches neither branch and leaves the state
            // unchanged.
            systemConnectedDevices.collectLatest { devices ->
                if (devices.isNotEmpty() && bluetoothEnabled.value) {
                    _hasSystemConnectedDevices.value = true
                    Timber.d("检测到系统连接设备，自动开始扫描: ${devices.map { it.address }}")

                    // 尝试直接找到匹配的设备并连接
                    val bestMatchingDevice = findBestMatchingDevice(devices, _targetAddress.value)

                    if (bestMatchingDevice != null) {
                        Timber.d("发现匹配的系统连接设备: ${bestMatchingDevice.name} (${bestMatchingDevice.address})")
                        // 使用传入的目标地址，由扫描流程重新匹配设备
                        startDeviceScan(_targetAddress.value, 15000L, navigateToDevices)
                    } else {
                        Timber.d("未找到匹配的系统连接设备，显示连接指南")
                        // 显示连接指南而不是直接退出
                        showConnectionGuide(_bluetoothEnabled.value)
                    }

                } else if (devices.isEmpty()) {
                    Timber.d("未检测到系统连接设备，显示连接指南")
                    // Clearing the flag makes later startScan calls show the guide instead of
                    // scanning.
                    _hasSystemConnectedDevices.value = false
                    showConnectionGuide(_bluetoothEnabled.value)
                }
            }
        }
    }

    /**
     * 开始设备扫描
     * @param targetAddress 目标设备地址，可为null表示不指定目标
     * @param timeoutMillis 扫描超时时间（毫秒）
     * @param navigateToDevices 连接成功或超时后导航到设备列表的回调
     */
    private fun startDeviceScan(
        targetAddress: String?,
        timeoutMillis: Long? = 15000L,
        navigateToDevices: () -> Unit
    ) {
        // 检查是否有系统已连接的设备
        if (!_hasSystemConnectedDevices.value) {
            // This repeats startScan's guards so that calls from init and the device observer are
            // checked too: with no known system devices the guide is shown, and an active connect
            // or scan makes the call a no-op.
            Timber.d("没有系统连接的设备，不进行扫描")
            showConnectionGuide(_bluetoothEnabled.value)
            return
        }

        if (isConnecting.get()) {
            Timber.d("已有正在进行的连接，跳过扫描: $targetAddress")
            return
        }

        // 检查是否有匹配的系统连接设备
        val systemDevices = systemConnectedDevices.value
        if (systemDevices.isNotEmpty()) {
            // Example: with no target and only a non-brand headset connected,
            // findBestMatchingDevice returns the headset through its fallback, and the check below
            // sends it to a BLE scan instead of a direct connect.
            val matchingDevice = findBestMatchingDevice(systemDevices, targetAddress)

            if (matchingDevice != null) {
                val deviceName = matchingDevice.name ?: "Unknown"
                // A null name becomes "Unknown", which fails the brand check, and a null address
                // becomes empty.
                val deviceAddress = matchingDevice.address ?: ""
                
                // 如果找到的设备不是SOUNDPEATS设备且没有指定特定目标，则回退到扫描流程
                if (!isSoundpeatsDevice(deviceName) && targetAddress == null) {
                    Timber.w("警告：选择的设备不是SOUNDPEATS设备: $deviceName ($deviceAddress)，将回退到扫描流程")
                    performBleScan(targetAddress, timeoutMillis, navigateToDevices)
                    return
                }
                
                Timber.d("设备已系统连接，跳过BLE扫描，直接建立SPP连接: $deviceName ($deviceAddress)")

                // 直接建立连接
                connectDeviceDirectly(deviceName, deviceAddress, navigateToDevices)
                return
            } else {
                Timber.d("未找到匹配的系统连接设备，执行BLE扫描")
            }
        }

        // 没有系统连接设备或未找到匹配的设备，执行BLE扫描
        performBleScan(targetAddress, timeoutMillis, navigateToDevices)
    }

    /**
     * 执行BLE扫描
     */
    private fun performBleScan(
        targetAddress: String?,
        timeoutMillis: Long?,
        navigateToDevices: () -> Unit
    ) {
        // Set before the UI update and the scan, so startScan, startDeviceScan and
        // updateBluetoothState refuse a second scan; handleScanTimeout or Bluetooth turning off
        // clears it.
        isConnecting.set(true)

        // Shows the target name, falling back to "SOUNDPEATS", and the target address, or an empty
        // string when scanning without a target.
        _uiState.update {
            ScanAddNewDeviceDeviceUiState.NewDeviceScanning(
                _targetName.value ?: "SOUNDPEATS",
                targetAddress ?: ""
            )
        }

        viewModelScope.launch {
            // Each scanned device of the brand is connected and saved by PerformBleScanCollector.
            scanDeviceUseCase(targetAddress, timeoutMillis)
                .catch { e ->
                    Timber.e(e, "扫描失败")
                    // Any upstream error ends in the guide with scanTimedOut false; catch does not
                    // see exceptions thrown inside the collector.
                    handleScanTimeout(false)
                    isConnecting.set(false)
                }
                .collect(PerformBleScanCollector(this@ScanAddNewDeviceViewModel, navigateToDevices))
        }
    }

    /**
     * 直接连接已系统连接的设备（跳过BLE扫描）
     */
    private fun connectDeviceDirectly(
        deviceName: String,
        deviceAddress: String,
        navigateToDevices: () -> Unit
    ) {
        // Claimed before the coroutine starts, so a repeated trigger during the attempt is
        // refused.
        isConnecting.set(true)
        
        _uiState.update {
            ScanAddNewDeviceDeviceUiState.NewDeviceScanning(deviceName, deviceAddress)
        }

        viewModelScope.launch {
            // Wall-clock start, used to report connectionTimeMs in the log entry below.
            val startTime = System.currentTimeMillis()

            try {
                // 记录直接连接开始事件
                btScanLogRecordDataSource.startNewSession()

                // 暂不直接连接，按连接失败处理
                val result = Result.failure<SpDevice>(Exception())

                // 计算连接时间
                val endTime = System.currentTimeMillis()
                val duration = endTime - startTime

                val isSuccess = result.isSuccess
                // For a failure the log gets the exception's message, which may be null.
                val errorMessage = if (!isSuccess && result.isFailure) {
                    result.exceptionOrNull()?.message
                } else null

                // 记录直接连接结束事件
                btScanLogRecordDataSource.logSppConnectionAttempt(
                    deviceAddress = deviceAddress,
                    deviceName = deviceName,
                    isSuccess = isSuccess,
                    errorMessage = errorMessage,
                    connectionTimeMs = duration,
                    connectionMethod = "direct_connect"
                )

                if (isSuccess) {
                    // 保存连接设备信息
                    saveNewlyConnectedDevice(deviceName, deviceAddress)

                    // 更新UI状态
                    _uiState.update {
                        ScanAddNewDeviceDeviceUiState.ConnectionGuide(
                            enableBluetooth = _bluetoothEnabled.value,
                            deviceName = _targetName.value ?: "SOUNDPEATS xxx",
                            isConnect = true,
                            scanTimedOut = true
                        )
                    }
                } else {
                    // 如果直接连接失败，回退到BLE扫描
                    performBleScan(deviceAddress, 15000L, navigateToDevices)
                    // the scan now owns isConnecting; clearing it here let a second connect start
                    return@launch
                }

                isConnecting.set(false)

            } catch (e: Exception) {
                // If starting the session or logging throws, the flag is released and
                // performBleScan sets it again while scanning toward this address.
                Timber.e(e, "直接连接失败，回退到BLE扫描")
                isConnecting.set(false)
                // 回退到扫描流程
                performBleScan(deviceAddress, 15000L, navigateToDevices)
            }
        }
    }

    /**
     * 保存新连接的设备信息到共享偏好设置
     */
    internal fun saveNewlyConnectedDevice(deviceName: String, deviceAddress: String) {
        // Stored in the private "peats_device_prefs" file; commit = false applies the edit
        // asynchronously, so the write may not be on disk when this returns.
        val prefs: SharedPreferences =
            context.getSharedPreferences("peats_device_prefs", Context.MODE_PRIVATE)
        prefs.edit(commit = false) {
            putBoolean("has_new_connected_device", true)
            putString("new_device_name", deviceName)
            putString("new_device_address", deviceAddress)
        }

        // Also kept in memory; onCleared resets it to null.
        lastConnectedDeviceAddress = deviceAddress
    }

    /**
     * 设置扫描超时标志
     */
    private fun handleScanTimeout(timedOut: Boolean = true) {
        // The flag reaches both scanTimedOut and the guide state, and isConnecting is released so
        // that startScan can run again.
        Timber.d("处理扫描超时，scanTimedOut: $timedOut")
        _scanTimedOut.update { timedOut }
        showConnectionGuide(_bluetoothEnabled.value, timedOut)
        // 重置连接状态
        isConnecting.set(false)
    }

    /**
     * 开始扫描设备
     */
    fun startScan(
        timeoutMillis: Long = 15000L,
        navigateToDevices: () -> Unit = navigateToDevicesCallback ?: {}
    ) {
        // 检查是否有系统已连接的设备
        if (!_hasSystemConnectedDevices.value) {
            // The default callback is the one stored by init, or a no-op if init never ran, and it
            // is read at each call.
            Timber.d("没有系统连接的设备，不进行扫描")
            showConnectionGuide(_bluetoothEnabled.value)
            return
        }

        if (isConnecting.get()) {
            Timber.d("已有正在进行的连接，忽略扫描请求")
            return
        }

        val targetAddress = _targetAddress.value
        // Clearing processed addresses lets devices seen in an earlier scan be handled again.
        processedDevices.clear()
        startDeviceScan(targetAddress, timeoutMillis, navigateToDevices)
    }

    fun stopScan() {

    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, which closes the callbackFlow
     * below and unregisters its receiver; the resets here only touch in-memory flags.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.d("ViewModel被清除，重置所有状态")
        stopScan()
        isConnecting.set(false)
        processedDevices.clear()
        isInitialized.set(false)
        lastConnectedDeviceAddress = null
    }

    /**
     * 观察蓝牙状态变化
     */
    private fun observeBluetoothState(navigateToDevices: () -> Unit) {
        // Only ACTION_STATE_CHANGED broadcasts are received, so nothing is emitted until the
        // adapter state changes after init.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        viewModelScope.launch {
            callbackFlow {
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Only STATE_ON counts as enabled; TURNING_ON, TURNING_OFF, STATE_OFF and
                        // a missing extra all map to false.
                        val isEnabled =
                            intent?.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.STATE_OFF
                            ) == BluetoothAdapter.STATE_ON
                        trySend(isEnabled)
                    }
                }
                // Registered with the application context; awaitClose keeps the flow open and
                // unregisters the receiver when the collecting coroutine is cancelled.
                context.registerReceiver(receiver, filter)
                awaitClose { context.unregisterReceiver(receiver) }
            }.collect { isEnabled ->
                _bluetoothEnabled.value = isEnabled
                updateBluetoothState(isEnabled, navigateToDevices)
            }
        }
    }

    /**
     * 更新蓝牙状态
     */
    private fun updateBluetoothState(isEnabled: Boolean, navigateToDevices: () -> Unit) {
        if (isEnabled) {
            // When enabled, a scan starts only if a system device was already seen and nothing is
            // in flight; otherwise the guide is shown with Bluetooth on.
            if (_hasSystemConnectedDevices.value && !isConnecting.get()) {
                Timber.d("蓝牙已启用，检测到系统连接设备，开始扫描")
                processedDevices.clear()
                startScan(navigateToDevices = navigateToDevices)
            } else {
                Timber.d("蓝牙已启用，但没有检测到系统连接设备或已有连接进行中")
                showConnectionGuide(true)
            }
        } else {
            Timber.d("蓝牙已禁用，显示连接指南")
            showConnectionGuide(false)
            stopScan()
            // Turning Bluetooth off releases the flag even if a scan flow is still running, so a
            // later enable can start another.
            isConnecting.set(false)
            processedDevices.clear()
        }
    }
}
