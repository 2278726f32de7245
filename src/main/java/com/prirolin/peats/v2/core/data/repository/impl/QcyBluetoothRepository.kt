/*
 * Implements BluetoothRepository for QCY earbuds by driving a QCYHeadsetClient from the QCY SDK,
 * exposing each device setting as a StateFlow and each command as a suspend call that returns a
 * Result. Public calls hop to the injected IO dispatcher and then run SDK work on
 * Dispatchers.Main; many read calls only issue a request and report success once it has been sent.
 * The internal flows and fields are meant to be written by listener, action and task classes that
 * receive this repository. Connection goes through connect, which serialises attempts with a mutex
 * and a flag, waits up to ten seconds for a deferred result, and drives updateConnectionState.
 * That method starts the periodic sync loop on Connected and stops both background loops on
 * Disconnected. Features the earbuds lack return a failed Result without contacting the device.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.renmeza.qcylibrary.QCYHeadsetClient
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.Dispatchers as Dispatcher
import com.prirolin.peats.v2.core.network.PaDispatchers as PeatsDispatcher
import com.prirolin.peats.v2.core.network.di.ApplicationScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * One instance serves the whole app, so every caller shares the connection fields, jobs and flows
 * below with the listener and action classes that are handed this repository.
 */
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val bluetoothDataSource: BluetoothDataSource,
    val bluetoothDeviceManager: BluetoothDeviceManager,
    @Dispatcher(PeatsDispatcher.IO) val ioDispatcher: CoroutineDispatcher,
    @param:ApplicationContext val appContext: Context,
    @param:ApplicationScope val coroutineScope: CoroutineScope,
    val deviceDao: DeviceDao,
) : BluetoothRepository {

    // Job引用，用于控制同步和心跳任务
    private var syncJob: Job? = null
    /**
     * Only one heartbeat job is tracked at a time. startHeartbeatMonitoring cancels any previous
     * job before storing a new one, and a Disconnected state or cleanup sets it back to null.
     */
    private var heartbeatJob: Job? = null
    // Connection mutex and state
    private val connectionMutex = Mutex()
    /**
     * connect sets this before scanning and clears it itself only on timeout or exception. While
     * it is true, every later connect fails at once with an IOException, even after the mutex has
     * been released.
     */
    internal val isConnecting = AtomicBoolean(false)
    /**
     * These are internal so that classes given this repository can set them. connect compares
     * currClassicMac with the requested address, while the heartbeat, disconnect and the device
     * reads use currBleMac. cleanup sets all of them to null.
     */
    internal var currBluetoothDevice: BluetoothDevice? = null
    internal var currBtName: String? = null
    internal var currBleMac: String? = null
    internal var currClassicMac: String? = null
    /**
     * readDeviceInfo stores its callback here, so other code holding this repository can invoke it
     * later with a name and uuid. It stays set until cleanup clears it.
     */
    internal var onBaseInfo: (suspend (name: String, uuid: String) -> Unit)? = null

    companion object {
        private const val FUNID_NONE = 0
        private const val PROMPT_NAME_EN = "English"
        private const val PROMPT_NAME_ZH = "Chinese"
        private const val PROMPT_NAME_JA = "Japanese"
        private const val PROMPT_NAME_DE = "German"
        /**
         * Upper bound of 10 000 ms on how long connect waits for connectionDeferred before it
         * stops the scan and reports a timeout.
         */
        private const val CONNECT_TIMEOUT_MS = 10000L

    }

    init {
        Timber.d( "QcyBluetoothRepository 初始化")
    }

    // 连接状态
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    override fun getCurrentRepositoryName(): String = "QcyBluetoothRepository"

    // 设备属性状态
    internal val _deviceBasicInfo = MutableStateFlow<BasicDeviceInfo?>(null)
    override val deviceBasicInfo: StateFlow<BasicDeviceInfo?> = _deviceBasicInfo.asStateFlow()

    /**
     * Internal flows such as this one are not assigned anywhere in this class. Other classes given
     * the repository write them, and the public getters wrap them read-only with asStateFlow.
     */
    internal val _batteryInfo = MutableStateFlow<Battery?>(null)
    override fun getBatteryInfo(): StateFlow<Battery?> = _batteryInfo.asStateFlow()

    /**
     * setGameMode writes this only after its action returns normally. getGameMode only sends a
     * read and leaves the value as it is.
     */
    internal val _gameModeEnabled = MutableStateFlow(false)
    override fun getGameModeEnabled(): StateFlow<Boolean> = _gameModeEnabled.asStateFlow()

    internal val _currentEqMode = MutableStateFlow<Equalizer?>(null)
    override fun getCurrentEqMode(): StateFlow<Equalizer?> = _currentEqMode.asStateFlow()

    internal val _noiseControlMode = MutableStateFlow(NoiseControlMode.NORMAL)
    override val noiseControlMode: StateFlow<NoiseControlMode> = _noiseControlMode.asStateFlow()

    internal val _touchControlEnabled = MutableStateFlow(true)
    override val touchControlEnabled: StateFlow<Boolean> = _touchControlEnabled.asStateFlow()

    internal val _keyFunctionsEnum = MutableStateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>>(emptyList())
    override fun getKeyFunctionsEnum(): StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>> = _keyFunctionsEnum.asStateFlow()

    /**
     * This flow is private and never assigned in this class, so it stays false, and
     * setWearDetectionEnabled always fails. The same holds for the other private flows whose
     * setters below only return a failure.
     */
    private val _wearDetectionEnabled = MutableStateFlow(false)
    override val wearDetectionEnabled: StateFlow<Boolean> = _wearDetectionEnabled.asStateFlow()

    private val _enableDrainage = MutableStateFlow(false)
    override fun getEnableDrainage(): StateFlow<Boolean> = _enableDrainage.asStateFlow()

    /**
     * Handed out as a plain Flow, not through asStateFlow. It starts at ENGLISH until something
     * holding this repository writes a reported language.
     */
    internal val _voiceLanguage = MutableStateFlow(VoiceLanguageEnum.ENGLISH)
    override fun getVoiceLanguageEnum(): Flow<VoiceLanguageEnum> = _voiceLanguage

    private val _ledEnabled = MutableStateFlow(false)
    override val ledEnabled: StateFlow<Boolean> = _ledEnabled.asStateFlow()

    /**
     * Stays at 50, because nothing here assigns it and setPromptVolume fails for every value.
     */
    private val _promptVolume = MutableStateFlow(50)
    override val promptVolume: StateFlow<Int> = _promptVolume.asStateFlow()

    internal val _dualConnectEnabled = MutableStateFlow(false)
    override val dualConnectEnabled: StateFlow<Boolean> = _dualConnectEnabled.asStateFlow()

    private val _dualDevices = MutableStateFlow<List<BtPhoneDevice>>(emptyList())
    override fun getDualDevices(): StateFlow<List<BtPhoneDevice>> = _dualDevices.asStateFlow()

    private val _movieModeEnabled = MutableStateFlow(false)
    override val movieModeEnabled: StateFlow<Boolean> = _movieModeEnabled.asStateFlow()

    private val _dynamicEqEnabled = MutableStateFlow(false)
    override val dynamicEqEnabled: StateFlow<Boolean> = _dynamicEqEnabled.asStateFlow()

    private val _leftEarRing = MutableStateFlow(false)
    override val leftEarRing: StateFlow<Boolean> = _leftEarRing.asStateFlow()

    private val _rightEarRing = MutableStateFlow(false)
    override val rightEarRing: StateFlow<Boolean> = _rightEarRing.asStateFlow()

    private val _dynamicLowPass = MutableStateFlow(false)
    override val dynamicLowPass: StateFlow<Boolean> = _dynamicLowPass.asStateFlow()

    private val _supportsDolby = MutableStateFlow(false)
    override fun getSupportsDolby(): StateFlow<Boolean> = _supportsDolby.asStateFlow()

    private val _dolby = MutableStateFlow(false)
    override val dolby: StateFlow<Boolean> = _dolby.asStateFlow()

    private val _dolbyMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)
    override fun getDolbyMode(): StateFlow<BluetoothRepository.DolbyMode> = _dolbyMode.asStateFlow()

    internal val _enabledLdac = MutableStateFlow(false)
    override val enabledLdac: StateFlow<Boolean> = _enabledLdac.asStateFlow()

    private val _enableInEarDetection = MutableStateFlow(false)
    override val enableInEarDetection: StateFlow<Boolean> = _enableInEarDetection.asStateFlow()

    /**
     * Kept as the inverse of _touchControlEnabled by both touch setters below.
     */
    internal val _disabledTouchControl = MutableStateFlow(false)
    override val disabledTouchControl: StateFlow<Boolean> = _disabledTouchControl.asStateFlow()

    private val _activeAncScene = MutableStateFlow(0)
    override val activeAncScene: StateFlow<Int> = _activeAncScene.asStateFlow()

    private val _activeTransparencyScene = MutableStateFlow(0)
    override val activeTransparencyScene: StateFlow<Int> = _activeTransparencyScene.asStateFlow()

    private val _enabledLeAudio = MutableStateFlow(false)
    override val enabledLeAudio: StateFlow<Boolean> = _enabledLeAudio.asStateFlow()

    private val _earbudColor = MutableStateFlow(0)
    override val earbudColor: StateFlow<Int> = _earbudColor.asStateFlow()

    private val _fitStatus = MutableStateFlow(SealDetectionEnum.IDLE)
    override fun getFitStatus(): StateFlow<SealDetectionEnum> = _fitStatus.asStateFlow()

    private val _space = MutableStateFlow(false)
    override val space: StateFlow<Boolean> = _space.asStateFlow()

    private val _spaceMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)
    override fun getSpaceMode(): StateFlow<BluetoothRepository.DolbyMode> = _spaceMode.asStateFlow()

    private val _enableFallDetection = MutableStateFlow(false)
    override val enableFallDetection: StateFlow<Boolean> = _enableFallDetection.asStateFlow()

    private val _enableEnvironmentAdaptive = MutableStateFlow(false)
    override val enableEnvironmentAdaptive: StateFlow<Boolean> = _enableEnvironmentAdaptive.asStateFlow()

    // QCY headset SDK client, created lazily on the main dispatcher.
    internal val qcyHeadsetClient: QCYHeadsetClient by lazy {
        // Lazy initialisation is synchronised by default, so the client is built once. runBlocking
        // on Main.immediate runs the factory in place when the client is first touched on the main
        // thread. Otherwise it blocks the calling thread until the main thread has built the
        // client.
        val client = runBlocking(Dispatchers.Main.immediate) {
            this@QcyBluetoothRepository.createQcyHeadsetClient()
        }
        client
    }

    /**
     * Factories that pass this repository into the listener objects, which gives them access to
     * the internal fields and flows above.
     */
    internal fun createHeadsetListener() = QcyHeadsetListener(this)
    internal fun createScanBLEListener(targetClassicMac: String, onConnected: (BluetoothDevice?) -> Unit) =
        QcyScanBleListener(targetClassicMac, this, onConnected)

    /**
     * Every state change goes through here. Connected (re)starts the sync loop, Disconnected stops
     * sync and heartbeat, and Connecting or Failure leave both jobs alone. A repeated Connected
     * restarts the sync job even if the StateFlow, which drops equal values, does not emit again.
     */
    internal fun updateConnectionState(newState: ConnectionState) {
        val oldState = _connectionState.value
        Timber.d("连接状态变化: $oldState -> $newState")
        _connectionState.value = newState

        // For example, Connected followed by Failure leaves the sync loop running until its loop
        // check, after at most its 3000 ms delay, sees a state other than Connected and exits.
        if (newState is ConnectionState.Connected) {
            // 启动周期性同步
            startPeriodicSync()
        } else if (newState is ConnectionState.Disconnected) {
            // 停止周期性同步和心跳监测
            stopPeriodicSync()
            stopHeartbeatMonitoring()
        }
    }

    /**
     * Polls isHeadsetConnected for currBleMac every 5000 ms while the state stays Connected.
     * updateConnectionState never starts this loop, and its condition fails at once unless the
     * state is already Connected, so callers must start it after that state is published.
     */
    internal fun startHeartbeatMonitoring() {
        // Cancels any earlier heartbeat first, so this method never leaves two of them running.
        stopHeartbeatMonitoring()
        heartbeatJob = coroutineScope.launch {
            while (isActive && _connectionState.value is ConnectionState.Connected) {
                try {
                    // 没有当前设备地址时视为已断开
                    val isConnected = currBleMac?.let { mac ->
                        withContext(Dispatchers.Main) {
                            isHeadsetConnected(mac)
                        }
                    } ?: false

                    if (!isConnected) {
                        Timber.w("心跳检测发现设备已断开连接")
                        // This call reaches stopHeartbeatMonitoring and cancels the very job
                        // running this loop. The break then leaves the loop directly instead of
                        // waiting for the next suspension point to notice the cancellation.
                        updateConnectionState(ConnectionState.Disconnected)
                        break
                    }
                    delay(5000) // 每5秒检测一次心跳
                } catch (e: Exception) {
                    Timber.e(e, "心跳监测异常")
                    delay(1000) // 异常时短暂延迟
                }
            }
        }
    }

    private fun stopHeartbeatMonitoring() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * Runs runPeriodicSyncStep on the main thread about every 3000 ms. A failed step is logged and
     * the loop carries on, and the loop ends within one delay after the state leaves Connected.
     */
    private fun startPeriodicSync() {
        // Cancels any earlier loop, so a repeated Connected leaves exactly one sync job.
        stopPeriodicSync()
        syncJob = coroutineScope.launch {
            while (isActive && _connectionState.value is ConnectionState.Connected) {
                try {
                    // 切换到主线程进行定时同步
                    withContext(Dispatchers.Main) {
                        runPeriodicSyncStep()
                    }
                } catch (e: Exception) {
                    Timber.e(e, "周期性同步失败")
                }
                delay(3000)
            }
        }
    }

    private fun stopPeriodicSync() {
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * 读取设备信息
     */
    internal suspend fun readDeviceInfos() {
        // Only sends the four requests and does not wait for replies. Any exception is logged and
        // swallowed, so callers cannot tell whether the requests went out.
        try {
            Timber.d("开始读取设备信息")
            // After this 800 ms pause the requests go out 300 ms apart on the main thread, so at
            // least 1700 ms pass before the method returns. Every request uses currBleMac as it
            // stands at that moment.
            delay(800)

            withContext(Dispatchers.Main) {
                qcyHeadsetClient.getVersion(currBleMac)
                delay(300)
                qcyHeadsetClient.getBattery(currBleMac)
                delay(300)
                qcyHeadsetClient.readEarbudSetting(currBleMac)
                delay(300)
                qcyHeadsetClient.readButtonFunction(currBleMac)
            }
            Timber.d("设备信息读取完成")
        } catch (e: Exception) {
            Timber.e(e, "读取设备信息过程发生异常")
        }
    }

    /**
     * Returns the same flow as connectionState, typed as Flow. Being a StateFlow, it replays the
     * current state to each new collector.
     */
    override fun observeConnectionState(): Flow<ConnectionState> {
        return _connectionState
    }

    /**
     * Each device from readyToConnectDeviceFlow goes to ScanDevicesCollector, which receives both
     * this repository and this flow's collector. Upstream errors go to scanErrorHandler, and
     * anything thrown past it is logged, so the flow completes normally instead of failing.
     */
    override fun scanDevices(): Flow<SpDevice> = flow {
        try {
            bluetoothDataSource.readyToConnectDeviceFlow
                .catch(scanErrorHandler())
                .collect(ScanDevicesCollector(this@QcyBluetoothRepository, this))
        } catch (e: Exception) {
            Timber.e(e, "Error in device scanning: ${e.message}")
        }
    }

    /**
     * Creates a fresh ScanErrorLogger for each error and invokes it with the downstream collector
     * and the throwable.
     */
    private fun scanErrorHandler(): suspend FlowCollector<SpDevice>.(Throwable) -> Unit = { e ->
        ScanErrorLogger()(this, e)
    }

    // 连接状态流
    val connectionState: StateFlow<ConnectionState> = _connectionState

    /**
     * 连接到指定的蓝牙设备（线程安全版本）
     * @param address 设备地址
     * @param connectionType 连接类型（传统蓝牙、BLE）
     * @return 连接结果，成功时返回设备地址，失败时返回错误信息
     */
    override suspend fun connect(address: String, connectionType: BluetoothDataSource.ConnectionType): Result<String> =
        withContext(ioDispatcher) {
            // 尝试获取锁，防止并发连接请求
            connectionMutex.withLock {
                // 如果已经有正在进行的连接，直接返回失败
                if (isConnecting.get()) {
                    // The mutex is held through the whole attempt, including the wait below, so a
                    // second caller queues on it. This check rejects callers that get the lock
                    // while isConnecting is still true after an earlier holder has returned.
                    Timber.w("已有正在进行的连接请求，忽略此次连接: $address")
                    // return@withContext also leaves the withLock block. withLock unlocks in a
                    // finally block, so these early returns release the mutex.
                    return@withContext Result.failure(
                        IOException("已有连接请求正在处理中")
                    )
                }

                // 如果已连接到相同设备，直接返回成功
                if (_connectionState.value is ConnectionState.Connected &&
                    currClassicMac == address
                ) {
                    // Only the classic MAC is compared here. A Connected state whose
                    // currClassicMac equals address returns success without scanning, while any
                    // other address, or any state other than Connected, goes on to a fresh
                    // connection.
                    Timber.d("已经连接到目标设备: $address")
                    return@withContext Result.success(address)
                }

                // 标记为正在连接
                isConnecting.set(true)
                // 更新连接状态为正在连接
                updateConnectionState(ConnectionState.Connecting)

                // Everything below runs with isConnecting set to true. This method clears it only
                // in the timeout and exception branches.
                try {
                    Timber.d("开始连接设备: $address")

                    // A BLE link stored from an earlier device is dropped on the main thread
                    // before scanning. When no BLE address is stored, this step is skipped.
                    currBleMac?.let {
                        withContext(Dispatchers.Main) {
                            val bleRes = disconnectBleIfConnected(it)
                            Timber.d("断开BLE连接结果: $bleRes ")
                        }
                    }

                    // 创建一个CompletableDeferred，用于等待连接结果
                    val connectionDeferred = kotlinx.coroutines.CompletableDeferred<Result<String>>()

                    // 在主线程上执行连接操作
                    withContext(Dispatchers.Main) {
                        // startEarbudScan is given connectionDeferred. On the success path, this
                        // method returns whatever Result completes that deferred.
                        startEarbudScan(address, connectionDeferred)
                    }

                    try {
                        // 设置超时并等待连接结果
                        withTimeout(CONNECT_TIMEOUT_MS) {
                            // withTimeout throws TimeoutCancellationException after
                            // CONNECT_TIMEOUT_MS. The inner catch just below handles it before the
                            // outer handler can.
                            connectionDeferred.await()
                        }
                    } catch (e: TimeoutCancellationException) {
                        // 在超时时，执行取消连接操作
                        withContext(Dispatchers.Main) {
                            // Stops the scan on the main thread, then clears isConnecting and
                            // publishes a Failure state. Failure neither starts nor stops the
                            // background jobs.
                            stopEarbudScan()
                        }

                        isConnecting.set(false)
                        updateConnectionState(
                            ConnectionState.Failure(
                                TimeoutException("连接超时")
                            )
                        )
                        Result.failure(TimeoutException("连接超时"))
                    }
                } catch (e: Exception) {
                    // Covers failures from the BLE disconnect, from starting the scan and from the
                    // wait. The same exception is stored in the Failure state and returned, and
                    // isConnecting is cleared so the next connect is not rejected.
                    Timber.e(e, "连接过程出错")
                    isConnecting.set(false)
                    updateConnectionState(ConnectionState.Failure(e))
                    Result.failure(e)
                }
            }
        }
    /**
     * 断开蓝牙连接
     */
    override suspend fun disconnect(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            Timber.d("断开连接: $currBleMac")

            // 停止相关任务
            stopPeriodicSync()
            // Both loops are stopped before the address check. So when currBleMac is null they
            // stay stopped, while the failure returned below leaves the connection state
            // unchanged.
            stopHeartbeatMonitoring()
            // The elvis branch returns from withContext without calling updateConnectionState.
            // With an address, disconnectDevice runs on the main thread and Disconnected is
            // published only afterwards, which repeats the two stop calls on jobs that are already
            // null.
            currBleMac?.let {
                // 在主线程上执行断开
                withContext(Dispatchers.Main) {
                    disconnectDevice(it)
                }
            } ?: return@withContext Result.failure(Exception("没有已连接的设备"))
            updateConnectionState(ConnectionState.Disconnected)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "断开连接失败")
            return@withContext Result.failure(e)
        }
    }

    /**
     * 本地状态更新,直接返回成功
     */
    override suspend fun updateLocalState(featureCmd: Int, value: Int): Result<Unit> {
        // Both arguments are ignored, and neither the device nor any flow changes.
        return Result.success(Unit)
    }

    /**
     * 获取设备基本信息
     */
    override suspend fun getDeviceBasicInfo(): Result<Unit> = withContext(ioDispatcher) {
        // Success means only that requestDeviceBasicInfo returned on the main thread. The data it
        // asks for is not awaited here.
        try {
            withContext(Dispatchers.Main) {
                requestDeviceBasicInfo()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 获取电量
     */
    override suspend fun getBattery(): Result<Unit> = withContext(ioDispatcher) {
        // Same pattern: a Result of success says the battery request was issued, and _batteryInfo
        // is left for other code to fill.
        try {
            withContext(Dispatchers.Main) {
                requestBattery()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 设置游戏模式
     */
    override suspend fun setGameMode(enabled: Boolean): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                SetGameModeAction(this@QcyBluetoothRepository, enabled).run()
            }
            // The flow changes only after the action returns normally on the main thread. If the
            // action throws, the old value stays and the exception comes back as a failure.
            _gameModeEnabled.value = enabled
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    override suspend fun getGameMode(): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                readGameMode()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setEqMode(equalizer: Equalizer): Result<Unit> = withContext(ioDispatcher) {
        // Returns SetEqModeTask's Result directly, with no try block here and no write to
        // _currentEqMode in this class.
        SetEqModeTask(equalizer, this@QcyBluetoothRepository).run()
    }

    override suspend fun getEqMode(): Result<Unit> {
        // Reports success without sending any request, so _currentEqMode keeps whatever value it
        // last held.
        return Result.success(Unit)
    }

    override suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit> =
        withContext(ioDispatcher) {
            // The action is started on the IO dispatcher and its Result is returned unchanged.
            SetNoiseControlModeAction(mode, this@QcyBluetoothRepository).run()
        }

    /**
     * Only triggers readNoiseControlMode on the main thread; _noiseControlMode is not assigned in
     * this class.
     */
    override suspend fun getNoiseControlMode(): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                readNoiseControlMode()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    SetTouchControlEnabledAction(this@QcyBluetoothRepository, enabled).run()
                }
                // Both touch flows change together as mirror images. With enabled = false,
                // touchControlEnabled becomes false and disabledTouchControl becomes true.
                _touchControlEnabled.value = enabled
                _disabledTouchControl.value = !enabled
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    // ==================== 触摸控制 ====================

    /**
     * 查询触摸控制设置
     */
    override suspend fun getTouchControlEnabled(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                readTouchControlEnabled()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ==================== 按键功能配置 ====================

    /**
     * 设置按键功能
     */
    override suspend fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Result<Unit> = withContext(ioDispatcher) {
        // Returns the action's Result as is. Only the IO hop happens here, so any switch to the
        // main thread is left to the action.
        return@withContext SetKeyFunctionAction(operation, function, this@QcyBluetoothRepository).run()
    }

    /**
     * 查询按键功能
     */
    override suspend fun getKeyFunction(): Result<Unit> = withContext(ioDispatcher) {
        // A Result of success means only that readKeyFunction returned. _keyFunctionsEnum is
        // filled elsewhere, if at all.
        return@withContext try {
            withContext(Dispatchers.Main) {
                readKeyFunction()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 重置按键功能：两次在主线程发送，中间间隔 500 毫秒
     */
    override suspend fun resetKeyFunctions(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                // The 500 ms delay sits outside both main-thread blocks, so the main thread stays
                // free during the pause. If the first action throws, the read action never runs
                // and the failure is returned.
                ResetKeyFunctionsDefaultAction(this@QcyBluetoothRepository)()
            }
            delay(500)
            withContext(Dispatchers.Main) {
                ResetKeyFunctionsReadAction(this@QcyBluetoothRepository)()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ==================== 佩戴检测和排水功能 ====================

    /**
     * QCY不支持佩戴检测功能
     */
    @Suppress("UNUSED_PARAMETER")
    override suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持佩戴检测功能"))

    /**
     * Fails at once, with no dispatcher switch and no client call.
     */
    override suspend fun getWearDetectionEnabled(): Result<Unit> = Result.failure(Exception("此设备不支持佩戴检测功能"))

    /**
     * QCY不支持排水功能
     */
    @Suppress("UNUSED_PARAMETER")
    override suspend fun startDrainage(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持排水功能"))

    override suspend fun getDrainageStatus(): Result<Unit> = Result.failure(Exception("此设备不支持排水功能"))

    /**
     * 设置设备语音语种
     * @param language 语音语种枚举
     */
    override suspend fun setVoiceLanguage(
        language: VoiceLanguageEnum
    ): Result<Unit> = withContext(ioDispatcher) {
        // Delegates to setVoiceLanguageResult on the IO dispatcher and returns its Result
        // unchanged.
        setVoiceLanguageResult(language)
    }


    /**
     * 获取设备语音语种
     */
    override suspend fun getVoiceLanguage(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                // The log line runs only after readVoiceLanguage has returned, so it marks the
                // request as issued, not answered.
                readVoiceLanguage()
                Timber.d("获取语音语言命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * 设置LED灯开关
     * 注意：Qcy 设备不支持 LED 控制
     * @param enabled true 为开启，false 为关闭
     */
    override suspend fun setLedEnabled(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持LED控制"))
    }

    /**
     * 获取LED灯开关状态
     * 注意：Qcy 设备不支持 LED 控制
     */
    override suspend fun getLedEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持LED控制"))
    }

    /**
     * 设置提示音音量
     * 注意：Qcy 设备不支持调节提示音音量
     * @param volumePercent 音量百分比 0-100
     */
    override suspend fun setPromptVolume(volumePercent: Int): Result<Unit> {
        // volumePercent is never checked; every value fails.
        return Result.failure(Exception("此设备不支持调节提示音音量"))
    }

    /**
     * 获取提示音音量
     * 注意：Qcy 设备不支持调节提示音音量
     */
    override suspend fun getPromptVolume(): Result<Unit> {
        return Result.failure(Exception("此设备不支持调节提示音音量"))
    }

    /**
     * 复位设备
     * 向设备发送复位指令
     */
    override suspend fun resetDevice(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                // ResetDeviceAction is invoked as a function object on the main thread. Success
                // means only that it returned without throwing.
                ResetDeviceAction(this@QcyBluetoothRepository)()
                Timber.d("复位设备命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 重启设备
     * 注意：Qcy 设备不支持重启命令
     */
    override suspend fun restartDevice(): Result<Unit> {
        return Result.failure(Exception("此设备不支持重启命令"))
    }

    /**
     * 设置双连接开关
     * @param enabled true开启双连接，false关闭双连接
     */
    override suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            // Returns SetDualConnectEnabledTask's Result. _dualConnectEnabled is not assigned in
            // this class.
            SetDualConnectEnabledTask(enabled, this@QcyBluetoothRepository).run()
        }

    /**
     * 获取双连接开关状态
     */
    override suspend fun getDualConnectEnabled(): Result<Unit> = withContext(ioDispatcher) {
        // Only sends the dual-connect query on the main thread, then reports success.
        return@withContext try {
            withContext(Dispatchers.Main) {
                requestDualConnectEnabled()
                Timber.d("获取双连接状态命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // QCY设备不支持此功能
    override suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit> {
        // Both operations fail for every input, so _dualDevices keeps its empty initial list.
        return Result.failure(Exception("QCY 设备不支持此操作"))
    }

    override suspend fun getHistoricalConnectedDevices(): Result<Unit> {
        return Result.failure(Exception("QCY 设备不支持此操作"))
    }

    override suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持电影模式"))
    }

    override suspend fun getMovieModeEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持电影模式"))
    }

    override suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态EQ"))
    }

    override suspend fun getDynamicEqEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态EQ"))
    }

    override suspend fun setLeftEarRing(earRing: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun getLeftEarRing(): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun setRightEarRing(earRing: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun getRightEarRing(): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    override suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    override suspend fun getDynamicLowPass(): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    /**
     * 获取设备信息
     * @param address 设备地址
     * @return 设备信息
     */
    override suspend fun readDeviceInfo(
        address: String,
        onBaseInfo: suspend (address: String, version: String) -> Unit
    ): BluetoothDevice? {
        return withContext(ioDispatcher) {
            try {
                // Stored before the read starts, so it is already in place while the connector
                // runs. It stays set after this call returns, until cleanup.
                this@QcyBluetoothRepository.onBaseInfo = onBaseInfo
                Timber.d("读取设备信息: $address")
                // 添加超时机制，10秒后超时
                withTimeoutOrNull(10000L) {
                    ReadDeviceInfoConnector(this@QcyBluetoothRepository, address)()
                }
                // 如果上面方法中成功设置了设备信息，现在直接返回
                try {
                    // Prefers the device already held in currBluetoothDevice and otherwise asks
                    // bluetoothDeviceManager for address. An exception from that lookup is logged,
                    // and null is returned.
                    return@withContext currBluetoothDevice ?: this@QcyBluetoothRepository.bluetoothDeviceManager.getBluetoothDevice(address)
                } catch (e: Exception) {
                    Timber.e(e, "读取设备信息失败")
                }
                return@withContext null
            } catch (e: Exception) {
                Timber.e(e, "读取设备信息失败")
            }
            // Both catch paths end with null, so callers see null, never an exception, for a
            // failed or absent device.
            return@withContext null
        }
    }



    override suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setDolby(dolby: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun getDolby(): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setDolbyMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setSpace(space: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun getSpace(): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun setSpaceMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持环境自适应功能"))
    }

    override suspend fun getEnableEnvironmentAdaptive(): Result<Unit> {
        return Result.failure(Exception("此设备不支持环境自适应功能"))
    }

    /**
     * 设置LDAC
     * @param enabled 是否启用LDAC
     * @return 设置操作的结果
     */
    override suspend fun setEnabledLdac(enabled: Boolean): Result<Unit> {
        return withContext(ioDispatcher) {
            SetEnabledLdacTask(enabled, this@QcyBluetoothRepository).run()
        }
    }

    /**
     * 获取LDAC状态
     * @return 获取操作的结果
     */
    override suspend fun getEnabledLdac(): Result<Unit> {
        return withContext(ioDispatcher) {
            // Same read pattern as above: success once readEnabledLdac returns on the main thread.
            try {
                withContext(Dispatchers.Main) {
                    readEnabledLdac()
                }
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
    override suspend fun setEnableInEarDetection(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持入耳检测"))
    override suspend fun getEnableInEarDetection(): Result<Unit> = Result.failure(Exception("此设备不支持入耳检测"))
    override suspend fun setDisabledTouchControl(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    SetDisabledTouchControlAction(this@QcyBluetoothRepository, enabled)()
                }
                // Inverse of setTouchControlEnabled. setDisabledTouchControl(true) sets
                // disabledTouchControl to true and touchControlEnabled to false, so the pair stays
                // consistent whichever setter is used.
                _disabledTouchControl.value = enabled
                _touchControlEnabled.value = !enabled
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun getDisabledTouchControl(): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    // Only sends the read; neither touch flow changes here.
                    readDisabledTouchControl()
                }
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * The scene setters and getters fail for every scene number, so activeAncScene and
     * activeTransparencyScene stay at 0.
     */
    override suspend fun setActiveAncScene(scene: Int): Result<Unit> = Result.failure(Exception("此设备不支持ANC场景模式"))
    override suspend fun getActiveAncScene(): Result<Unit> = Result.failure(Exception("此设备不支持ANC场景模式"))

    override suspend fun setActiveTransparencyScene(scene: Int): Result<Unit> = Result.failure(Exception("此设备不支持通透场景模式"))
    override suspend fun getActiveTransparencyScene(): Result<Unit> = Result.failure(Exception("此设备不支持通透场景模式"))

    override suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持LE-Audio"))
    override suspend fun getEnabledLeAudio(): Result<Unit> = Result.failure(Exception("此设备不支持LE-Audio"))
    override suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持防跌落功能"))
    override suspend fun getEnableFallDetection(): Result<Unit> = Result.failure(Exception("此设备不支持防跌落功能"))

    override suspend fun getEarbudColor(): Result<Unit> = Result.failure(Exception("此设备不支持颜色查询"))
    override suspend fun startSealDetection(): Result<Unit> = Result.failure(Exception("此设备不支持密封检测"))
    override suspend fun stopSealDetection(): Result<Unit> = Result.failure(Exception("此设备不支持密封检测"))
    override suspend fun setInitialized(initialized: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持初始化"))
    override suspend fun getInitialized(): Result<Unit> = Result.failure(Exception("此设备不支持初始化"))
    override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray?) {
        Timber.d("通用命令发送: command=${byteArray.contentToString()}, payload=${payload?.contentToString()}")

        // The command is sent from a coroutine on the application scope, so this method returns
        // right after logging. The action's outcome or failure never reaches the caller, and
        // nothing here orders two quickly launched commands.
        coroutineScope.launch {
            SendCommonCmdAction(byteArray, this@QcyBluetoothRepository, payload)()
        }
    }
    // 清理资源
    fun cleanup() {
        // Both loops are cancelled before the connection fields are cleared below.
        stopHeartbeatMonitoring()
        stopPeriodicSync()

        // 状态在下面被清空，先取出当前地址
        val bleMac = currBleMac

        // 在主线程中断开连接
        coroutineScope.launch(Dispatchers.Main) {
            // Runs on the main thread, possibly after currBleMac has already been cleared, which
            // is why it works from the captured bleMac. It disconnects only when the client still
            // reports a BLE link for that address, and errors are just logged.
            try {
                bleMac?.let { mac ->
                    if (qcyHeadsetClient.isBleConnected(mac)) {
                        qcyHeadsetClient.disConnectDevice(mac)
                    }
                }

            } catch (e: Exception) {
                Timber.e(e, "清理资源时断开连接失败")
            }
        }

        // 清理状态
        currBtName = null
        currBleMac = null
        currClassicMac = null
        currBluetoothDevice = null
        onBaseInfo = null
        // The fields are cleared before this call, so observers reacting to Disconnected see no
        // current device. updateConnectionState also repeats the two stop calls.
        updateConnectionState(ConnectionState.Disconnected)
    }
}
