/*
 * Drives the device home screen: it loads the connected device into a single HomeUiState flow,
 * keeps feature states current, and sends user commands to the earbuds. Loading runs through
 * loadConnectedDevice, which merges freshly read device data with what is already shown so that
 * partial reads do not blank out known states. Connection changes, feature-state events and
 * language changes each have a collector started from init(), and these collectors hold back while
 * the isSyncing flag is set by syncDeviceFeatures. Writes such as switches and ANC modes first
 * show an optimistic value, tracked per setCmd in pendingFeatureStates, and updateSuccessState
 * lays that value over every later reload until clearPendingState keeps or reverts it.
 */
package com.prirolin.peats.v2.feature.home

import android.Manifest
import androidx.annotation.RequiresPermission
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.BtConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.doman.C30PatchUseCase
import com.prirolin.peats.v2.core.doman.CheckEqConflictResetUseCase
import com.prirolin.peats.v2.core.doman.CheckOtaUpdateAvailabilityUseCase
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase
import com.prirolin.peats.v2.core.doman.FeatureStateUpdate
import com.prirolin.peats.v2.core.doman.GetIsDolbySupportedUseCase
import com.prirolin.peats.v2.core.doman.GetLdacConflictFeaturesUseCase
import com.prirolin.peats.v2.core.doman.ManageAncEnvAdaptiveUseCase
import com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase
import com.prirolin.peats.v2.core.doman.ResetDeviceUseCase
import com.prirolin.peats.v2.core.doman.SetFeatureStateUseCase
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureCommand
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 设备详情/首页页面的ViewModel
 * 处理设备信息显示和控制功能
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val bluetoothRepository: BluetoothRepository,
    private val btConnLogReportRepository: BtConnLogReportRepository,
    private val setFeatureStateUseCase: SetFeatureStateUseCase,
    private val resetDeviceUseCase: ResetDeviceUseCase,
    private val observeFeatureStateUpdateUseCase: ObserveFeatureStateUpdateUseCase,
    private val dolbySupportedUseCase: GetIsDolbySupportedUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    private val ancEnvAdaptiveUseCase: ManageAncEnvAdaptiveUseCase,
    private val ldacConflictFeatureUseCase: dagger.Lazy<GetLdacConflictFeaturesUseCase>,
    private val c30PatchUseCase: C30PatchUseCase,
    private val checkOtaUpdateAvailabilityUseCase: CheckOtaUpdateAvailabilityUseCase,
    private val resetEqUseCase: CheckEqConflictResetUseCase,
    private val coveProDydDynamicBassUseCase: CoveProDydDynamicBassUseCase,
    private val i18nRepository: I18nRepository,
    private val userDataRepository: UserDataRepository
) : ViewModel() {

    /**
     * UI状态
     */
    private val _uiState = MutableStateFlow<HomeUiState>(HomeUiState.Loading)
    /**
     * Starts as Loading, becomes Success or Error through loadConnectedDevice, and every Success
     * value is built by updateSuccessState so that pending optimistic states are always laid over
     * it.
     */
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Logs the identity hash so that separate ViewModel instances can be told apart in the logs;
     * loading itself only starts when init() is called.
     */
    init {
        Timber.d("HomeViewModel 创建，实例ID: ${System.identityHashCode(this)}")
    }

    /**
     * 用户偏好数据（包含完整 feature groups 顺序）
     * 使用 stateIn 转换为 StateFlow，方便使用 value 属性同步获取
     */
    val userData = userDataRepository.userData.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    /**
     * 设备是否支持dolby
     */
    private var _isCovePro = false
    /**
     * Handles to the long-running collectors, kept so that a repeated init() cancels the old
     * collector before starting a new one and onCleared can stop them.
     */
    private var deviceStateJob: Job? = null
    private var featureStateJob: Job? = null
    private var lastAncModeJob: Job? = null

    /**
     * ANC模式防抖控制
     */
    private var isProcessingAncMode = false
    /**
     * Quiet period in milliseconds that setAncMode waits before acting, so a fast series of taps
     * sends only the last value.
     */
    private val debounceDelay = 500L

    /**
     * 记录上次设置的ANC模式，用于去重
     */
    private val lastAncModeValue = AtomicInteger(-1)
    /**
     * Holds only the most recently launched debounce job; the per-command jobs live in
     * featureStateUpdateJobs.
     */
    private var featureStateUpdateJob: Job? = null
    /**
     * Debounce jobs keyed by setCmd, so a new event for one command cancels only that command's
     * pending update and leaves the others running.
     */
    private val featureStateUpdateJobs = mutableMapOf<Int, Job>()
    private val featureStateUpdateDebounceDelay = 500L // 防抖延迟500ms

    /**
     * 数据同步状态标志，防止观察者在同步过程中触发刷新
     */
    private var isSyncing = false

    /**
     * 上次刷新时间记录，避免频繁刷新
     */
    private var lastRefreshTime = 0L
    /**
     * Minimum gap in milliseconds between refresh calls; refresh records the time both before and
     * after its work, so the gap counts from whichever was set last.
     */
    private val minRefreshInterval = 500L

    /**
     * 上次处理的语言代码，用于避免重复处理
     */
    private var lastLanguageCode: String? = null

    /**
     * 语言变化监听 job
     */
    private var languageObserverJob: Job? = null

    /**
     * Dolby模式 - 直接使用repository的StateFlow确保状态一致性
     */
    val dolbyMode: StateFlow<BluetoothRepository.DolbyMode> = bluetoothRepository.getDolbyMode()

    /**
     * Space模式 - 直接使用repository的StateFlow确保状态一致性
     */
    val spaceMode: StateFlow<BluetoothRepository.DolbyMode> = bluetoothRepository.getSpaceMode()

    /**
     * LDAC开关状态（用于强制显示/隐藏空间音效）
     */
    val ldacState: StateFlow<Boolean> = bluetoothRepository.enabledLdac

    /**
     * LDAC软件开关对应的底层FeatureGroup的IDs
     */
    private val _ldacConflictFeatures = MutableStateFlow<List<Int>>(emptyList())
    /**
     * Refilled from the lazily created use case on every successful device load.
     */
    val ldacConflictFeatures: StateFlow<List<Int>> = _ldacConflictFeatures.asStateFlow()

    /**
     * 电池信息
     */
    val battery = bluetoothRepository.getBatteryInfo()

    /**
     * ota升级弹窗
     */
    private val _showOtaUpgradeDialog = MutableStateFlow<Pair<Boolean, String>>(Pair(false, ""))
    /**
     * First value tells whether the dialog is visible; the pair comes straight from the OTA
     * availability use case and is reset to (false, "") on dismiss.
     */
    val showOtaUpgradeDialog = _showOtaUpgradeDialog.asStateFlow()

    /**
     * 传感器开关
     */
    val showAncEnvAdaptive: StateFlow<Boolean> = ancEnvAdaptiveUseCase.visibilityAncEnvAdaptive
    /**
     * Both flows are taken as is from the use case, so the switch state and its visibility are
     * owned there.
     */
    val ancEnvAdaptive: StateFlow<Boolean> = ancEnvAdaptiveUseCase.ancEnvAdaptive

    /**
     * 关闭ota升级弹窗并忽略该版本
     */
    fun dismissOtaUpgradeDialog() = viewModelScope.launch {
        // The dialog is hidden before the ignore call, so it disappears at once even if that call
        // suspends.
        _showOtaUpgradeDialog.value = Pair(false, "")
        checkOtaUpdateAvailabilityUseCase.ignoreOtaUpgradeVersion()
    }

    /**
     * 初始化
     */
    fun init() = viewModelScope.launch {
        // Starts the language collector first, then runs three sibling coroutines concurrently:
        // the Dolby check, the device and feature observers, and the initial load followed by the
        // OTA check.
        Timber.d("初始化首页数据，当前状态: ${_uiState.value::class.simpleName}, 实例ID: ${System.identityHashCode(this@HomeViewModel)}")
        observeLanguageChange()

        // Runs on ioDispatcher and stores the Dolby support result in _isCovePro.
        launch(ioDispatcher) {
            // 任务1: Dolby支持检查
            _isCovePro = dolbySupportedUseCase.invoke()
        }

        // Both observer methods only launch collectors and return at once, so this child finishes
        // immediately while the collectors keep running in viewModelScope.
        launch {
            // 任务2: 设备状态观察和功能状态更新观察
            startObservingDeviceState()
            observeFeatureStateUpdates()
        }

        // The OTA check runs only after loadConnectedDevice has finished, because it reads the
        // state that the load produced.
        launch(ioDispatcher) {
            // 任务3: 连接设备和版本检查合并
            loadConnectedDevice().also {
                // Reads the state once after the load; if the load ended in Error or is still
                // Loading, the OTA check and the connection log are skipped.
                when (val deviceState = _uiState.value) {
                    is HomeUiState.Success -> {
                        // The OTA code only gates whether the check runs; it is not passed to the
                        // use case.
                        val productCode = deviceState.data.product?.otaCode
                        // 并发执行版本检查和蓝牙日志上报
                        coroutineScope {
                            // coroutineScope keeps this block suspended until the OTA collection
                            // and the nested log report have both finished.
                            launch {
                                // When a product OTA code exists, each emitted dialog pair is
                                // pushed to the dialog flow, and the log report below starts only
                                // after that collection completes.
                                if (productCode != null) {
                                    checkOtaUpdateAvailabilityUseCase.invoke().collect {
                                        _showOtaUpgradeDialog.value = it
                                    }
                                }
                                // 蓝牙日志上报异步执行，不阻塞UI
                                launch {
                                    // Launched as a child so that the report does not hold up
                                    // anything after it in this block, though coroutineScope still
                                    // waits for it.
                                    btConnLogReportRepository.reportBluetoothConnectionLog("设备连接成功: ${deviceState.data.name}[${deviceState.data.address}]")
                                }
                            }
                        }
                    }

                    else -> {
                        // 设备加载失败，跳过版本检查
                    }
                }
            }
        }
    }

    /**
     * 刷新数据
     * 需要权限检查
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun refresh(forceSync: Boolean = true) = viewModelScope.launch {
        // 检查刷新频率，避免过于频繁的刷新
        val currentTime = System.currentTimeMillis()
        // Throttle check, for example with lastRefreshTime at 1000 ms a call at 1300 ms gives 300
        // < 500 and is dropped, while a call at 1600 ms goes ahead.
        if (currentTime - lastRefreshTime < minRefreshInterval) {
            Timber.v("刷新过于频繁，跳过此次刷新请求")
            return@launch
        }

        // 如果正在同步中，跳过刷新
        if (isSyncing) {
            Timber.d("正在同步中，跳过刷新请求")
            return@launch
        }

        // Stamped before the work starts so that calls arriving during a slow refresh are also
        // throttled.
        lastRefreshTime = currentTime

        // forceSync only adds a full feature sync when a device is already shown; without a
        // Success state there is no address to sync, so it falls back to a plain load.
        if (forceSync) {
            // 强制同步模式：总是从设备同步最新功能状态
            when (val state = _uiState.value) {
                is HomeUiState.Success -> {
                    val deviceAddress = state.data.address
                    Timber.d("强制从设备同步功能状态: $deviceAddress")
                    // Loads first so the screen shows current data, then syncDeviceFeatures sets
                    // isSyncing and loads again once its sync is done.
                    loadConnectedDevice(skipIfRefreshing = false)
                    syncDeviceFeatures(deviceAddress)
                    // Stamped again after completion so that the 500 ms window is measured from
                    // the end of a slow sync.
                    lastRefreshTime = System.currentTimeMillis()
                }

                else -> {
                    Timber.d("当前状态不是Success，执行常规刷新")
                    loadConnectedDevice(skipIfRefreshing = false)
                    lastRefreshTime = System.currentTimeMillis()
                }
            }
        } else {
            // 常规刷新模式：仅更新界面状态
            loadConnectedDevice(skipIfRefreshing = false)
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * 加载当前连接的设备信息
     * @param skipIfRefreshing 同步进行中时仅记录日志，加载照常进行并合并已有状态
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private suspend fun loadConnectedDevice(skipIfRefreshing: Boolean = false) =
        withContext(ioDispatcher) {
            // Runs on ioDispatcher; any exception thrown here is caught below, which keeps
            // existing Success data and turns a first failure into Error.
            try {
                val currentState = _uiState.value

                // The flag only adds a log line: the load always continues, and the merge below is
                // what keeps existing states.
                if (skipIfRefreshing && isSyncing && currentState is HomeUiState.Success) {
                    Timber.v("正在同步中，使用合并逻辑刷新以避免覆盖已有状态")
                    // 不直接跳过，继续执行刷新，后续会使用合并逻辑保护已有状态
                }

                // 保持当前状态，只更新刷新状态
                if (currentState is HomeUiState.Success) {
                    // Shows the refresh indicator while keeping the current data, so the screen
                    // does not flash back to Loading.
                    updateSuccessState(data = currentState.data, isRefreshing = true)
                } else {
                    // 首次加载时才设置Loading状态
                    if (!isSyncing) {
                        // Loading is shown only on a first load outside a sync; during a sync the
                        // previous non-Success state stays.
                        _uiState.value = HomeUiState.Loading
                    }
                }

                // 获取最新设备信息
                val deviceResult = deviceRepository.getCurrentConnectedDevice()

                // A failed result and a successful null both give null here and take the
                // keep-or-Error path below.
                val newDevice = deviceResult.getOrNull()
                if (newDevice != null) {

                    // 如果当前已有Success状态数据，智能合并功能状态
                    val deviceToUse = if (currentState is HomeUiState.Success) {
                        // 如果新设备的功能组为空，保留旧设备的功能组
                        if (newDevice.featureGroups.isEmpty() && currentState.data.featureGroups.isNotEmpty()) {
                            // A read that returns no feature groups keeps the old groups but still
                            // takes new battery and product values, falling back to the old ones
                            // where the new are null.
                            Timber.d("新设备功能组为空，保留旧设备的功能组和状态")
                            currentState.data.copy(
                                battery = newDevice.battery ?: currentState.data.battery,
                                product = newDevice.product ?: currentState.data.product
                            )
                        } else if (newDevice.featureGroups.isNotEmpty()) {
                            // 使用合并逻辑来避免覆盖已有的状态
                            Timber.v("合并功能状态以保留已有状态")
                            // In this path the new device has groups, so mergeDeviceState fills in
                            // states missing from the new read with those already on screen.
                            mergeDeviceState(currentState.data, newDevice)
                        } else {
                            newDevice
                        }
                    } else {
                        newDevice
                    }

                    Timber.d("刷新设备信息成功: ${deviceToUse.name}[${deviceToUse.address}]，功能组数量：${deviceToUse.featureGroups.size}")

                    // The LDAC conflict list is recomputed on each successful load before the new
                    // state is published.
                    _ldacConflictFeatures.value = ldacConflictFeatureUseCase.get().invoke()
                    updateSuccessState(deviceToUse, isRefreshing = false)
                } else {
                    // 如果刷新失败但已有数据，保留原数据只更新刷新状态
                    if (currentState is HomeUiState.Success) {
                        // The device was not found but data is already shown, so only the refresh
                        // indicator is cleared.
                        updateSuccessState(currentState.data, isRefreshing = false)
                    } else {
                        // Without earlier data the repository's error message is shown, or a
                        // default text when it carries none.
                        _uiState.value = HomeUiState.Error(
                            deviceResult.exceptionOrNull()?.message ?: "未找到连接的设备"
                        )
                    }
                }
            } catch (e: Exception) {
                // Reads _uiState again rather than currentState, because the refresh marker set
                // above may have changed it since the load began.
                Timber.e(e, "加载设备信息失败: ${e.message}")

                // 如果刷新异常但已有数据，保留原数据
                if (_uiState.value is HomeUiState.Success) {
                    updateSuccessState((_uiState.value as HomeUiState.Success).data, isRefreshing = false)
                } else {
                    _uiState.value = HomeUiState.Error("加载设备信息失败: ${e.message}")
                }
            }
        }

    /**
     * 智能合并设备状态，保留已有的功能状态
     */
    private fun mergeDeviceState(oldDevice: SpDevice, newDevice: SpDevice): SpDevice {
        // 如果新设备功能组完全为空，但旧设备有功能组，保留旧设备的功能组
        if (newDevice.featureGroups.isEmpty() && oldDevice.featureGroups.isNotEmpty()) {
            // Same rule as in loadConnectedDevice: empty new groups keep the old groups with
            // battery and product updated.
            Timber.d("新设备功能组为空，保留旧设备的功能组")
            return oldDevice.copy(
                battery = newDevice.battery ?: oldDevice.battery,
                product = newDevice.product ?: oldDevice.product
            )
        }

        // 如果新设备有功能组但旧设备为空，使用新设备的功能组
        if (newDevice.featureGroups.isNotEmpty() && oldDevice.featureGroups.isEmpty()) {
            // Nothing old to merge with, so the new device is used as read.
            Timber.d("新设备有功能组，使用新设备的功能组")
            return newDevice
        }

        // 创建旧设备中所有功能的状态和children映射
        val oldStateMap = mutableMapOf<String, FeatureState?>()
        // States are collected by feature code from top-level features and their direct children,
        // so a code appearing twice keeps the last value seen.
        val oldChildrenMap = mutableMapOf<String, List<Feature>?>()

        // Walks the old tree in group order, reading only two levels deep: each feature and its
        // immediate children.
        oldDevice.featureGroups.forEach { group ->
            group.features.forEach { feature ->
                val code = feature.code
                if (code != null) {
                    oldStateMap[code] = feature.currentState
                    oldChildrenMap[code] = feature.children
                }
                // 处理子功能
                feature.children?.forEach { childFeature ->
                    val childCode = childFeature.code
                    if (childCode != null) {
                        oldStateMap[childCode] = childFeature.currentState
                        oldChildrenMap[childCode] = childFeature.children
                    }
                }
            }
        }

        // 合并新旧功能状态
        val mergedGroups = newDevice.featureGroups.map { group ->
            group.copy(
                features = group.features.map { feature ->
                    mergeFeatureWithOldState(feature, oldStateMap, oldChildrenMap)
                }
            )
        }

        // New groups, battery and product win, and old values fill in only where the new ones are
        // null.
        return newDevice.copy(
            featureGroups = mergedGroups,
            // 保留新的电池和产品信息
            battery = newDevice.battery ?: oldDevice.battery,
            product = newDevice.product ?: oldDevice.product
        )
    }

    /**
     * 合并单个功能的状态，并递归处理children
     */
    private fun mergeFeatureWithOldState(
        newFeature: Feature,
        oldStateMap: Map<String, FeatureState?>,
        oldChildrenMap: Map<String, List<Feature>?>
    ): Feature {
        // State precedence: a non-null new state wins; otherwise the old state with the same code
        // is used; a feature without a code keeps whatever the new read gave it.
        val code = newFeature.code
        var mergedState: FeatureState? = null

        if (code != null) {
            val oldState = oldStateMap[code]
            // 如果新feature的currentState为null但旧的不为null，使用旧的
            mergedState = if (newFeature.currentState != null) {
                newFeature.currentState
            } else if (oldState != null) {
                // 记录状态保留情况
                Timber.v("保留功能状态: ${newFeature.name}($code) = ${oldState.value}")
                oldState
            } else {
                null
            }
        } else {
            mergedState = newFeature.currentState
        }

        // 递归处理children，保留旧状态
        val mergedChildren = newFeature.children?.map { child ->
            mergeFeatureWithOldState(child, oldStateMap, oldChildrenMap)
        }

        return newFeature.copy(
            currentState = mergedState,
            children = mergedChildren
        )
    }

    /**
     * 递归统计功能状态数量
     */
    private fun countFeatureStatesRecursively(feature: Feature): Int {
        // Counts this feature if it has a state, then adds the counts of all its descendants; a
        // feature with a state and two children, one of them with a state, gives 2.
        var count = if (feature.currentState != null) 1 else 0
        feature.children?.forEach { child ->
            count += countFeatureStatesRecursively(child)
        }
        return count
    }

    /**
     * 同步设备功能状态
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private suspend fun syncDeviceFeatures(deviceAddress: String) {
        // 检查是否正在同步，避免重复同步
        if (isSyncing) {
            // The flag makes overlapping syncs a no-op, so a second forced refresh during a sync
            // does nothing.
            Timber.d("已有同步正在进行，跳过此次同步")
            return
        }

        // While this flag is set, the connection collector, the feature-update collector and
        // refresh all skip their work, so they cannot overwrite the state being synced.
        isSyncing = true

        try {
            Timber.d("开始同步设备功能状态: $deviceAddress")

            // Loads once before syncing so the screen has the device data and the refresh
            // indicator shown.
            loadConnectedDevice(skipIfRefreshing = true)

            // 优先从蓝牙缓存同步，速度更快
            val cacheResult = deviceRepository.syncFeatureStatesFromCache(deviceAddress)

            // The cache path is tried first; only its failure leads to the direct device query.
            if (cacheResult.isSuccess) {
                Timber.d("从蓝牙缓存同步功能状态成功")
                lastRefreshTime = System.currentTimeMillis()
                loadConnectedDevice(skipIfRefreshing = false)
            } else {
                // 如果缓存同步失败，尝试调用蓝牙SDK主动查询设备状态
                Timber.d("从缓存同步失败，尝试主动查询设备状态")
                // Queries the device directly; the loads below run whether this call succeeds or
                // fails.
                val result = deviceRepository.syncDeviceFeatureStates(deviceAddress)

                // On success it waits 500 ms before the fallback reload so that the device's
                // answers have time to arrive.
                if (result.isSuccess) {
                    Timber.d("同步设备功能状态成功，等待状态更新")
                    // 给一点时间让状态通过flow传播到UI
                    delay(500)
                } else {
                    Timber.w("同步设备功能状态失败: ${result.exceptionOrNull()?.message}")
                }

                // 主动刷新一次作为兜底
                lastRefreshTime = System.currentTimeMillis()
                // Reload that always runs after the direct query, with the refresh time stamped
                // first so that refresh calls right after it are throttled.
                loadConnectedDevice(skipIfRefreshing = false)
            }
        } catch (e: Exception) {
            Timber.e(e, "同步设备功能状态失败")

            // 即使发生错误，也执行一次刷新以确保UI数据一致性
            loadConnectedDevice(skipIfRefreshing = false)
        } finally {
            // Cleared in finally, so an exception during the sync cannot leave the observers
            // blocked for good.
            isSyncing = false
            Timber.d("同步完成，isSyncing 设置为 false，观察者可以开始触发刷新")
        }
    }

    /**
     * 开始连接状态监听
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun startObservingDeviceState() {
        // Cancelling first keeps one connection collector even when init() runs more than once.
        deviceStateJob?.cancel()
        // Only Connected emissions trigger work; every other connection state is ignored here.
        deviceStateJob = viewModelScope.launch {
            // 监听设备连接状态变化
            bluetoothRepository.observeConnectionState().collect { spDevice ->
                if (spDevice != ConnectionState.Connected) return@collect

                Timber.d("connectBTConnStateObserve==spDeviceSharedFlow.collect=${spDevice}==")

                // During a sync the reload is skipped, because syncDeviceFeatures reloads on its
                // own when it finishes.
                if (isSyncing) {
                    Timber.d("正在同步中，跳过刷新以避免覆盖状态")
                } else {
                    // 只有在不同步时才进行完整刷新
                    loadConnectedDevice(skipIfRefreshing = false)
                }
            }
        }
    }

    /**
     * 监听语言变化
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun observeLanguageChange() {
        // Cancelling first keeps one language collector per ViewModel.
        languageObserverJob?.cancel()
        languageObserverJob = viewModelScope.launch {
            i18nRepository.currentLanguageCode.collect { languageCode ->
                Timber.tag("LanguageSwitch").d("HomeViewModel检测到语言变化: $languageCode")

                // The first emitted code differs from the initial null and so also triggers a
                // config refresh; if no device is loaded yet that refresh returns at once, but the
                // code is still recorded and will not trigger again.
                if (lastLanguageCode != languageCode) {
                    lastLanguageCode = languageCode

                    // 语言变化时重新从设备获取配置，因为这会影响整个配置文件的内容
                    refreshDeviceConfigurationForLanguageChange()
                }
            }
        }
    }

    /**
     * 语言变化时刷新设备配置，因为这会影响整个配置文件内容
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private suspend fun refreshDeviceConfigurationForLanguageChange() {
        // Needs a Success state together with both the product code and the firmware version;
        // without any of them nothing is synced.
        withContext(ioDispatcher) {
            val currentState = _uiState.value
            if (currentState !is HomeUiState.Success) {
                return@withContext
            }

            val device = currentState.data
            val productCode = device.code
            val firmwareVersion = device.version

            if (productCode != null && firmwareVersion != null) {
                // 由于语言变化会影响整个配置文件，我们需要强制重新同步设备配置
                Timber.d("强制重新同步设备配置以获取新语言的功能数据")
                // forceUpdate makes the repository fetch the configuration again even if one is
                // cached, so that feature names follow the new language.
                val syncResult = deviceRepository.syncDeviceConfiguration(
                    device.address,
                    productCode,
                    firmwareVersion,
                    forceUpdate = true
                )
                if (syncResult.isSuccess) {
                    Timber.d("设备配置同步成功，重新加载设备信息")
                    // 同步成功后，重新加载设备信息以获取新语言下的功能数据
                    loadConnectedDevice(skipIfRefreshing = false)
                } else {
                    // On failure the screen keeps its current data in the old language.
                    Timber.w("设备配置同步失败: ${syncResult.exceptionOrNull()?.message}")
                }
            }
        }
    }

    /**
     * 观察功能状态更新
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun observeFeatureStateUpdates() {
        // Cancelling featureStateJob also cancels every debounce job launched inside it, because
        // they are its children.
        featureStateJob?.cancel()
        featureStateJob = viewModelScope.launch {
            // Only Success events whose feature has a setCmd go on; other events are dropped.
            observeFeatureStateUpdateUseCase().collect { event ->
                val update = event as? FeatureStateUpdate.Success ?: return@collect
                val setCmd = update.feature.command?.setCmd ?: return@collect
                Timber.v("收到功能状态更新: ${setCmd} -> ${update.state.value}")

                // The early checks stop events that arrive while nothing is shown or while a sync
                // is running, and nothing is queued for later.
                val currentState = _uiState.value

                // 只在Success状态下处理功能状态更新
                if (currentState !is HomeUiState.Success) {
                    Timber.v("当前UI状态不是Success，忽略状态更新")
                    return@collect
                }

                // 如果正在同步中，跳过刷新，避免覆盖已有状态
                if (isSyncing) {
                    Timber.v("正在同步中，跳过状态更新以避免覆盖")
                    return@collect
                }

                // 实现防抖机制，避免频繁UI更新
                featureStateUpdateJobs[setCmd]?.cancel()
                // Per-command debounce: events for one setCmd at 0, 200 and 400 ms cancel each
                // other, so only the last is applied at about 900 ms, and each job is stored under
                // its setCmd by the also call.
                featureStateUpdateJob = launch {
                    // Both checks are repeated after the wait, since the state or the sync flag
                    // may have changed during the 500 ms.
                    delay(featureStateUpdateDebounceDelay)

                    // 再次检查状态是否支持刷新，防止延迟期间状态已经改变
                    val latestState = _uiState.value
                    if (latestState !is HomeUiState.Success) {
                        Timber.v("状态已经改变，取消功能状态更新")
                        return@launch
                    }

                    // 再次检查同步状态，确保防抖期间没有开始新的同步
                    if (isSyncing) {
                        Timber.v("防抖期间检测到新的同步开始，取消功能状态更新")
                        return@launch
                    }

                    Timber.d("执行防抖后功能状态更新: ${setCmd} -> ${update.state.value}")

                    // 尝试直接更新单个功能状态，避免完全刷新
                    val currentDevice = latestState.data
                    // Searches all groups and children depth-first and takes the first feature
                    // with this setCmd.
                    val targetFeature = findFeatureBySetCmd(currentDevice, setCmd)

                    if (targetFeature != null) {
                        Timber.d("使用增量模式更新单个功能状态")
                        // The meaning text is rebuilt from the feature's own meaning tables so
                        // that the label matches the new value.
                        val newState = FeatureState(
                            value = update.state.value,
                            meaning = resolveMeaning(targetFeature, update.state.value),
                            lastUpdateAt = System.currentTimeMillis()
                        )
                        // Incremental path: only features with this setCmd are replaced, and
                        // pending optimistic states are still laid on top.
                        updateSuccessState(
                            updateFeatureState(currentDevice, setCmd, newState),
                            isRefreshing = false
                        )
                    } else {
                        // 整个功能列表找不到目标功能时，刷新整个列表
                        Timber.d("整个功能列表找不到，刷新整个列表")
                        // When no feature has this setCmd the whole device is reloaded instead.
                        loadConnectedDevice(skipIfRefreshing = false)
                    }
                }.also { featureStateUpdateJobs[setCmd] = it }
            }
        }
    }

    /**
     * 设置功能开关
     * 支持所有设备功能特性（包括降噪、增量、定制化等）
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setFeatureSwitch(
        command: FeatureCommand,
        enabled: Boolean
    ) = viewModelScope.launch(ioDispatcher) {
        // Runs on ioDispatcher; any exception reverts the optimistic value by setCmd in the catch
        // below.
        try {
            val currentState = _uiState.value
            if (currentState !is HomeUiState.Success) {
                Timber.w("设置功能开关失败: UI状态不正确")
                return@launch
            }

            val deviceAddress = currentState.data.address
            val setCmd = command.setCmd
            if (setCmd == null) {
                Timber.e("设置功能开关失败: 命令不包含setCmd")
                return@launch
            }
            // The switch is sent as 1 for enabled and 0 for disabled.
            val status = if (enabled) 1 else 0

            Timber.d("设置功能开关: ${command.featureName} = ${if (enabled) "开启" else "关闭"}")
            // The EQ conflict check runs before the optimistic update and before the write.
            resetEqUseCase.checkEqFeatureConflictReset(setCmd, enabled)

            // 乐观更新UI，提升切换即时性
            applyOptimisticState(setCmd, status, command)

            // 使用统一的API设置功能状态
            val result = if (coveProDydDynamicBassUseCase.checkIsCovePro() && setCmd == 0x033D) {
                // 当前设备是 Cove pro设备，需要特殊处理
                coveProDydDynamicBassUseCase.setDynamicBassFeatEqSwitch(enabled)
                // This branch has no result of its own to check, so it always counts as success.
                Result.success(Unit)
            } else {
                // All other commands go through the shared write by address, setCmd and value.
                setFeatureStateUseCase.setFeatureByCommand(deviceAddress, setCmd, status)
            }

            // On success the optimistic value is written into the data and its overlay removed,
            // then after 300 ms a reload brings in the device's real state.
            if (result.isSuccess) {
                Timber.d("设置功能开关成功: ${command.featureName} = ${if (enabled) "开启" else "关闭"}")

                // 请求成功，保留乐观状态
                clearPendingState(setCmd, revertToPrevious = false)

                // 延迟一小段时间，确保设备状态已更新
                delay(300)

                // 刷新设备信息
                loadConnectedDevice(skipIfRefreshing = false)
            } else {
                Timber.e(
                    result.exceptionOrNull(),
                    "设置功能开关失败: ${command.setCmdHex}(${command.setCmd})"
                )
                clearPendingState(setCmd, revertToPrevious = true)
            }

        } catch (e: Exception) {
            Timber.e(e, "设置功能开关异常")
            // Without a setCmd no pending entry was created, so there is nothing to revert.
            command.setCmd?.let { clearPendingState(it, revertToPrevious = true) }
        }
    }

    /**
     * 设置降噪模式
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setNoiseControlMode(mode: NoiseControlMode) {
        // Sends the mode and then reloads without any optimistic value; a failure is only logged.
        viewModelScope.launch {
            try {
                bluetoothRepository.setNoiseControlMode(mode)
                // 刷新设备信息
                loadConnectedDevice(skipIfRefreshing = false)
            } catch (e: Exception) {
                // 记录错误信息
                Timber.e(e, "设置降噪模式失败")
            }
        }
    }

    /**
     * 设置ANC模式
     * 包含快速连续设置的去重和防抖机制
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setAncMode(value: Int) {
        // 去重检查：如果与上次设置的值相同，跳过
        if (lastAncModeValue.get() == value) {
            // A call with the value already waiting or in progress is dropped; the finally block
            // at the end resets the marker to -1.
            Timber.d("跳过重复的ANC模式设置: $value")
            return
        }

        // 取消上一个ANC设置任务
        lastAncModeJob?.cancel()

        // 更新上次设置的值
        lastAncModeValue.set(value)

        // Each new value cancels the previous job, so for example 1 then 2 within 500 ms sends
        // only 2.
        lastAncModeJob = viewModelScope.launch {
            try {
                // 防抖等待完成后，使用同步块原子性地检查和设置处理标志
                delay(debounceDelay)

                // The flag lets only one ANC write run at a time; a job that finds it set returns,
                // and its value is then dropped, not retried.
                synchronized(this) {
                    if (isProcessingAncMode) {
                        Timber.d("跳过重复的ANC模式处理: $value (正在处理中)")
                        return@launch
                    }
                    isProcessingAncMode = true
                }

                try {
                    // Values outside 0..2 are rejected after the wait; the mode mapped from the
                    // value is used only in the log lines.
                    Timber.d("执行ANC模式设置: $value")

                    // 验证value的有效性
                    if (value < 0 || value >= 3) {
                        Timber.e("无效的ANC模式值: $value")
                        return@launch
                    }

                    val currentState = _uiState.value
                    if (currentState !is HomeUiState.Success) {
                        Timber.w("设置ANC模式失败: UI状态不正确")
                        return@launch
                    }

                    // 将ANC模式值转换为NoiseControlMode
                    val mode = when (value) {
                        0 -> NoiseControlMode.NORMAL
                        1 -> NoiseControlMode.ANC
                        2 -> NoiseControlMode.TRANSPARENCY
                        else -> {
                            Timber.e("无效的ANC模式值: $value")
                            return@launch
                        }
                    }

                    // Only top-level features are searched here, and the first one whose code is
                    // FSN08 is used.
                    val deviceAddress = currentState.data.address

                    // 查找ANC功能并更新
                    val allFeatures = currentState.data.featureGroups.flatMap { it.features }
                    val ancFeature = allFeatures.find { it.code == "FSN08" }

                    if (ancFeature != null) {
                        val ancSetCmd = ancFeature.command?.setCmd
                        if (ancSetCmd != null) {
                            // The optimistic value is shown only if the feature has a setCmd,
                            // because pending entries are keyed by setCmd.
                            applyOptimisticState(ancSetCmd, value, ancFeature.command)
                        }
                        // 使用功能ID更新状态
                        val result = setFeatureStateUseCase(
                            deviceAddress, ancFeature.id, value
                        )

                        // The write above is addressed by feature id, while success or failure
                        // keeps or reverts the optimistic state by setCmd.
                        if (result.isSuccess) {
                            Timber.d("设置ANC模式成功: $value (${mode.name})")
                            if (ancSetCmd != null) {
                                clearPendingState(ancSetCmd, revertToPrevious = false)
                            }
                            loadConnectedDevice(skipIfRefreshing = false)
                        } else {
                            Timber.e(result.exceptionOrNull(), "更新ANC功能状态失败")
                            if (ancSetCmd != null) {
                                clearPendingState(ancSetCmd, revertToPrevious = true)
                            }
                        }
                    } else {
                        Timber.w("未找到ANC功能")
                    }
                } finally {
                    // finally块确保标志在每次操作后都被正确重置
                    isProcessingAncMode = false
                }
            } catch (e: Exception) {
                Timber.e(e, "设置ANC模式异常")
                isProcessingAncMode = false
            } finally {
                // Resets the dedupe marker only if no newer value has replaced it, so that a later
                // call with this same value is accepted again.
                lastAncModeValue.compareAndSet(value, -1)
            }
        }
    }

    /**
     * 设置ANC子功能（通过专用命令）
     * @param setCmd 子功能对应的 setCmd（与 featureId 一致）
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setAncSubFeature(
        featureId: Long,
        value: Int,
        setCmd: Int? = null
    ) {
        // Runs on the viewModelScope default dispatcher and, unlike setAncMode, has no debounce or
        // dedupe.
        viewModelScope.launch {
            try {
                val currentState = _uiState.value
                if (currentState !is HomeUiState.Success) {
                    Timber.w("设置ANC子功能失败: UI状态不正确")
                    return@launch
                }

                val deviceAddress = currentState.data.address
                // The pending overlay is keyed by setCmd when it is given, otherwise by featureId
                // converted to Int; the write below sends featureId.toInt() as the command.
                val pendingSetCommand = setCmd ?: featureId.toInt()

                applyOptimisticState(pendingSetCommand, value, null)

                // 使用新的通过setCmd设置功能状态的方法
                val result = setFeatureStateUseCase.setFeatureByCommand(
                    deviceAddress = deviceAddress,
                    setCmd = featureId.toInt(),
                    value = value
                )

                // Success keeps the optimistic value and reloads after 300 ms; failure and
                // exceptions revert using the same key the overlay was stored under.
                if (result.isSuccess) {
                    Timber.d("ANC子功能设置成功: $featureId -> $value")
                    clearPendingState(pendingSetCommand, revertToPrevious = false)
                    // 刷新设备信息
                    delay(300)
                    loadConnectedDevice(skipIfRefreshing = false)
                } else {
                    Timber.e(result.exceptionOrNull(), "设置ANC子功能失败: $featureId")
                    clearPendingState(pendingSetCommand, revertToPrevious = true)
                }
            } catch (e: Exception) {
                Timber.e(e, "设置ANC子功能异常")
                clearPendingState(setCmd ?: featureId.toInt(), revertToPrevious = true)
            }
        }
    }

    /**
     * 设置杜比模式
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setDolbyEnabled(enabled: Boolean) {
        // Waits 500 ms after the Dolby call before reloading, so the load can read the updated
        // device state.
        viewModelScope.launch {
            try {
                bluetoothRepository.setDolby(enabled)

                Timber.d("设置杜比模式完成: enabled=$enabled")

                // 延迟一小段时间，确保设备状态已更新
                delay(500)

                loadConnectedDevice()

            } catch (e: Exception) {
                Timber.e(e, "设置杜比模式失败")
            }
        }
    }

    /**
     * 设置杜比模式
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setDolbyMode(mode: BluetoothRepository.DolbyMode) {
        // Same sequence as setDolbyEnabled: repository call, 500 ms wait, then a reload; failures
        // are only logged.
        viewModelScope.launch {
            try {
                bluetoothRepository.setDolbyMode(mode)
                Timber.d("设置杜比模式完成: $mode")

                // 延迟一小段时间，确保设备状态已更新
                delay(500)

                loadConnectedDevice()

            } catch (e: Exception) {
                Timber.e(e, "设置杜比模式失败")
            }
        }
    }

    /**
     * The per-command debounce jobs are children of featureStateJob and stop with it;
     * viewModelScope cancels anything left over.
     */
    override fun onCleared() {
        super.onCleared()
        deviceStateJob?.cancel()
        featureStateJob?.cancel()
        lastAncModeJob?.cancel()
        featureStateUpdateJob?.cancel()
        languageObserverJob?.cancel()
    }

    /**
     * 重置设备
     */
    fun resetDevice() = viewModelScope.launch {
        // Fire-and-forget: no state is reloaded here after the reset.
        resetDeviceUseCase.invoke()
    }

    /**
     * 导航到用户指南（异步处理productId获取）
     */
    fun navigateToUserGuideHandle(navigateToUserGuide: (Long) -> Unit) =
        viewModelScope.launch(context = Dispatchers.Main.immediate) {
            // The id is worked out on ioDispatcher and the callback is called back on the main
            // dispatcher.
            val productId = withContext(ioDispatcher) {
                when (val currentState = uiState.value) {
                    is HomeUiState.Success -> {
                        val code = currentState.data.code
                        val firmwareVersion = currentState.data.version

                        // A null code, a null product or any thrown error all end as id 0, so the
                        // callback always gets a value.
                        val result = runCatching { deviceRepository.getProductByOtaCode(code!!)!! }

                        result.fold(
                            onSuccess = { it.id },
                            onFailure = { 0L }
                        )
                    }

                    else -> 0L
                }
            }

            navigateToUserGuide(productId)
        }

    /**
     * Unlike setDolbyMode, this call has no delay and no reload; the screen follows the
     * repository's dolbyMode flow instead.
     */
    fun setDolbyModel(dolbyModel: BluetoothRepository.DolbyMode) = viewModelScope.launch(ioDispatcher) {
        bluetoothRepository.setDolbyMode(dolbyModel)
    }

    /**
     * Writes the space mode on ioDispatcher with no reload; the screen follows the repository's
     * spaceMode flow.
     */
    fun setSpaceModel(dolbyModel: BluetoothRepository.DolbyMode) = viewModelScope.launch(ioDispatcher) {
        bluetoothRepository.setSpaceMode(dolbyModel)
    }

    /**
     * Delegates to the use case, whose flows carry the new switch state back to the screen.
     */
    fun setAncEnvAdaptive(open: Boolean) = viewModelScope.launch() {
        ancEnvAdaptiveUseCase.setSwitchState(open)
    }

    /**
     * previousState is the feature state from before the optimistic write and is restored on
     * revert; it may be null.
     */
    private data class PendingFeatureState(
        val optimisticState: FeatureState,
        val previousState: FeatureState?
    )

    /**
     * Keyed by setCmd. An entry means a write is in flight: it is added by applyOptimisticState
     * and removed by clearPendingState. This map is concurrent, because it is touched both from
     * ioDispatcher (setFeatureSwitch) and from the viewModelScope default dispatcher.
     */
    private val pendingFeatureStates: MutableMap<Int, PendingFeatureState> = ConcurrentHashMap()

    /**
     * Builds every Success state: the optimistic values in flight are laid over the given data, so
     * a reload during a write still shows the value the user chose.
     */
    private fun updateSuccessState(data: SpDevice, isRefreshing: Boolean = false) {
        /**
         * Skips building the override map in the common case with no writes pending.
         */
        val overrides = if (pendingFeatureStates.isEmpty()) {
            emptyMap()
        } else {
            pendingFeatureStates.mapValues { it.value.optimisticState }
        }
        /**
         * pendingSetCommands is taken from the same map, so the UI can mark exactly those commands
         * as busy.
         */
        val mergedData = if (overrides.isEmpty()) data else applyPendingStates(data, overrides)
        _uiState.value = HomeUiState.Success(
            data = mergedData,
            isRefreshing = isRefreshing,
            pendingSetCommands = pendingFeatureStates.keys.toSet()
        )
    }

    /**
     * Applies the overrides to each top-level feature and, through applyPendingState, to all of
     * its descendants.
     */
    private fun applyPendingStates(
        device: SpDevice,
        overrides: Map<Int, FeatureState>
    ): SpDevice {
        if (overrides.isEmpty()) return device
        return device.copy(
            featureGroups = device.featureGroups.map { group ->
                group.copy(features = group.features.map { applyPendingState(it, overrides) })
            }
        )
    }

    /**
     * Returns the same instance when neither the feature nor any child changes, so untouched parts
     * of the tree are not copied.
     */
    private fun applyPendingState(
        feature: Feature,
        overrides: Map<Int, FeatureState>
    ): Feature {
        val setCmd = feature.command?.setCmd
        // Only features with a command and a setCmd can match an override.
        val overrideState = if (setCmd != null && feature.command != null) {
            overrides[setCmd]
        } else {
            null
        }
        val updatedChildren = feature.children?.map {
            applyPendingState(it, overrides)
        }
        // Children are compared by equality, so a list rebuilt with equal children also counts as
        // unchanged.
        return if (overrideState == null && updatedChildren == feature.children) {
            feature
        } else {
            feature.copy(
                currentState = overrideState ?: feature.currentState,
                children = updatedChildren
            )
        }
    }

    /**
     * Replaces the state of every feature in all groups whose setCmd matches, not just the first
     * one found.
     */
    private fun updateFeatureState(
        device: SpDevice,
        setCmd: Int,
        state: FeatureState?
    ): SpDevice {
        return device.copy(
            featureGroups = device.featureGroups.map { group ->
                group.copy(features = group.features.map { updateFeatureState(it, setCmd, state) })
            }
        )
    }

    /**
     * A null state clears the feature's state, which is what a revert does when there was no
     * previous state.
     */
    private fun updateFeatureState(
        feature: Feature,
        setCmd: Int,
        state: FeatureState?
    ): Feature {
        val updatedChildren = feature.children?.map { child ->
            updateFeatureState(child, setCmd, state)
        }
        // A feature without a command never matches, because a null setCmd is never equal to an
        // Int.
        val matches = feature.command?.setCmd == setCmd
        return if (!matches && updatedChildren == feature.children) {
            feature
        } else {
            feature.copy(
                currentState = if (matches) state else feature.currentState,
                children = updatedChildren
            )
        }
    }

    /**
     * Depth-first in group order; the return inside forEach leaves the whole function at the first
     * match.
     */
    private fun findFeatureBySetCmd(device: SpDevice, setCmd: Int): Feature? {
        device.featureGroups.forEach { group ->
            group.features.forEach { feature ->
                findFeatureBySetCmd(feature, setCmd)?.let { return it }
            }
        }
        return null
    }

    /**
     * Checks the feature before its children, so a parent with the setCmd is found before any
     * child that has it.
     */
    private fun findFeatureBySetCmd(feature: Feature, setCmd: Int): Feature? {
        if (feature.command?.setCmd == setCmd) {
            return feature
        }
        feature.children?.forEach { child ->
            findFeatureBySetCmd(child, setCmd)?.let { return it }
        }
        return null
    }

    /**
     * Lookup order: statusMeaning, then statusMeaningForSet, keyed by the value as text, so value
     * 2 looks up "2"; FSN08 then has its own three labels, and other codes fall back to the on/off
     * text.
     */
    private fun resolveMeaning(feature: Feature, value: Int): String {
        val valueKey = value.toString()
        return feature.command?.statusMeaning?.get(valueKey)
            ?: feature.command?.statusMeaningForSet?.get(valueKey)
            ?: when (feature.code) {
                "FSN08" -> when (value) {
                    0 -> "普通"
                    1 -> "降噪"
                    2 -> "通透"
                    else -> "未知($value)"
                }
                else -> defaultMeaning(value)
            }
    }

    /**
     * Same lookup for a bare command, used when no feature with the setCmd is shown; a null
     * command goes straight to the on/off text.
     */
    private fun resolveMeaning(command: FeatureCommand?, value: Int): String {
        val valueKey = value.toString()
        return command?.statusMeaning?.get(valueKey)
            ?: command?.statusMeaningForSet?.get(valueKey)
            ?: defaultMeaning(value)
    }

    /**
     * Any value above 0 reads as on; 0 and negative values read as off.
     */
    private fun defaultMeaning(value: Int): String {
        return if (value > 0) "开启" else "关闭"
    }

    private fun applyOptimisticState(setCmd: Int, value: Int, command: FeatureCommand? = null) {
        // Without a Success state, or while the same setCmd is still pending, nothing is recorded,
        // and the earlier entry with its saved previous state stays as it is.
        val currentState = _uiState.value as? HomeUiState.Success ?: return
        // 已有进行中的命令，忽略重复触发
        if (pendingFeatureStates.containsKey(setCmd)) {
            Timber.d("功能命令正在处理中，忽略重复触发: $setCmd")
            return
        }
        val targetFeature = findFeatureBySetCmd(currentState.data, setCmd)
        // The previous state is taken before the optimistic write so that a revert can bring it
        // back.
        val previousState = targetFeature?.currentState?.copy()
        val meaning = targetFeature?.let { resolveMeaning(it, value) } ?: resolveMeaning(command, value)
        val optimisticState = FeatureState(
            value = value,
            meaning = meaning,
            lastUpdateAt = System.currentTimeMillis()
        )
        // Recorded before the UI update so that updateSuccessState already includes this setCmd in
        // its overlay and pendingSetCommands.
        pendingFeatureStates[setCmd] = PendingFeatureState(
            optimisticState = optimisticState,
            previousState = previousState
        )
        // Keeps the current isRefreshing flag, so a running refresh indicator is not hidden by the
        // optimistic update.
        val updatedDevice = updateFeatureState(currentState.data, setCmd, optimisticState)
        updateSuccessState(updatedDevice, currentState.isRefreshing)
    }

    /**
     * 请求失败或结果确认后清理乐观更新状态
     */
    private fun clearPendingState(
        setCmd: Int,
        revertToPrevious: Boolean
    ) {
        // When the UI is not in Success the entry is left in place, and it is removed only while a
        // device is shown.
        val currentState = _uiState.value as? HomeUiState.Success ?: return
        val pending = pendingFeatureStates.remove(setCmd) ?: return
        // Reverting writes back the saved previous state, which may be null; keeping writes the
        // optimistic state into the data itself now that the overlay is gone.
        val targetState = if (revertToPrevious) pending.previousState else pending.optimisticState

        // 保留现有刷新状态
        val isRefreshing = currentState.isRefreshing

        // The remaining pending entries are still laid over the result by updateSuccessState.
        val updatedDevice = updateFeatureState(currentState.data, setCmd, targetState)
        updateSuccessState(updatedDevice, isRefreshing)
    }
}
