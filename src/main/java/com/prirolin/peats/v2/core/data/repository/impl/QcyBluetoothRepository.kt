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
import com.prirolin.peats.v2.core.network.di.ApplicationScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * Singleton repository that mirrors earbud state into StateFlows for the UI. Each private
 * MutableStateFlow is written only inside this class and exposed read-only, so collectors always
 * see the latest value and a new collector gets it at once.
 */
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val bluetoothDataSource: BluetoothDataSource,
    val bluetoothDeviceManager: BluetoothDeviceManager,
    val ioDispatcher: CoroutineDispatcher,
    @param:ApplicationContext val appContext: Context,
    @param:ApplicationScope val coroutineScope: CoroutineScope,
    val deviceDao: DeviceDao,
) : BluetoothRepository {

    // Job引用，用于控制同步和心跳任务
    private var syncJob: Job? = null
    /**
     * Kept so a running heartbeat can be cancelled before a new one is started, which keeps it to
     * one loop per connection.
     */
    private var heartbeatJob: Job? = null
    // Connection mutex and state
    private val connectionMutex = Mutex()
    /**
     * Set while a connection attempt is in progress, so a second attempt can be refused without
     * waiting on connectionMutex.
     */
    private val isConnecting = AtomicBoolean(false)
    /**
     * Identity of the currently bound earbud. These fields are plain vars rather than flows, so
     * they carry no change notification and are not guarded by connectionMutex on their own.
     */
    private var currBluetoothDevice: BluetoothDevice? = null
    private var currBtName: String? = null
    private var currBleMac: String? = null
    private var currClassicMac: String? = null
    /**
     * Callback that receives the device name and uuid once basic info is known. Null means no one
     * is waiting for it.
     */
    private var onBaseInfo: (suspend (name: String, uuid: String) -> Unit)? = null

    companion object {
        /**
         * Function id meaning no function is assigned.
         */
        private const val FUNID_NONE = 0
        /**
         * Language names used when matching voice prompt languages.
         */
        private const val PROMPT_NAME_EN = "English"
        private const val PROMPT_NAME_ZH = "Chinese"
        private const val PROMPT_NAME_JA = "Japanese"
        private const val PROMPT_NAME_DE = "German"

    }

    init {
        Timber.d( "QcyBluetoothRepository 初始化")
    }

    // 连接状态
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    /**
     * Fixed name that identifies this implementation among BluetoothRepository variants.
     */
    override fun getCurrentRepositoryName(): String = "QcyBluetoothRepository"

    // 设备属性状态
    private val _deviceBasicInfo = MutableStateFlow<BasicDeviceInfo?>(null)
    override val deviceBasicInfo: StateFlow<BasicDeviceInfo?> = _deviceBasicInfo.asStateFlow()

    private val _batteryInfo = MutableStateFlow<Battery?>(null)
    override val batteryInfo: StateFlow<Battery?> = _batteryInfo.asStateFlow()

    private val _gameModeEnabled = MutableStateFlow(false)
    override val gameModeEnabled: StateFlow<Boolean> = _gameModeEnabled.asStateFlow()

    private val _currentEqMode = MutableStateFlow<Equalizer?>(null)
    override val currentEqMode: StateFlow<Equalizer?> = _currentEqMode.asStateFlow()

    /**
     * Defaults below apply until the earbuds report real values, so the UI shows them right after
     * start or after a disconnect that does not reset them.
     */
    private val _noiseControlMode = MutableStateFlow(NoiseControlMode.NORMAL)
    override val noiseControlMode: StateFlow<NoiseControlMode> = _noiseControlMode.asStateFlow()

    private val _touchControlEnabled = MutableStateFlow(true)
    override val touchControlEnabled: StateFlow<Boolean> = _touchControlEnabled.asStateFlow()

    private val _keyFunctionsEnum = MutableStateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>>(emptyList())
    override val keyFunctionsEnum: StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>> = _keyFunctionsEnum.asStateFlow()

    private val _wearDetectionEnabled = MutableStateFlow(false)
    override val wearDetectionEnabled: StateFlow<Boolean> = _wearDetectionEnabled.asStateFlow()

    private val _enableDrainage = MutableStateFlow(false)
    override val enableDrainage: StateFlow<Boolean> = _enableDrainage.asStateFlow()

    private val _voiceLanguage = MutableStateFlow(VoiceLanguageEnum.ENGLISH)
    /**
     * Exposed as a Flow rather than a StateFlow, so callers cannot read a current value from this
     * property and must collect it.
     */
    override val voiceLanguageEnum: Flow<VoiceLanguageEnum> = _voiceLanguage

    private val _ledEnabled = MutableStateFlow(false)
    override val ledEnabled: StateFlow<Boolean> = _ledEnabled.asStateFlow()

    /**
     * Prompt volume starts at 50 until the device reports its own level.
     */
    private val _promptVolume = MutableStateFlow(50)
    override val promptVolume: StateFlow<Int> = _promptVolume.asStateFlow()

    private val _dualConnectEnabled = MutableStateFlow(false)
    override val dualConnectEnabled: StateFlow<Boolean> = _dualConnectEnabled.asStateFlow()

    private val _dualDevices = MutableStateFlow<List<BtPhoneDevice>>(emptyList())
    override val dualDevices: StateFlow<List<BtPhoneDevice>> = _dualDevices.asStateFlow()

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
    override val supportsDolby: StateFlow<Boolean> = _supportsDolby.asStateFlow()

    private val _dolby = MutableStateFlow(false)
    override val dolby: StateFlow<Boolean> = _dolby.asStateFlow()

    private val _dolbyMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)
    override val dolbyMode: StateFlow<BluetoothRepository.DolbyMode> = _dolbyMode.asStateFlow()

    private val _enabledLdac = MutableStateFlow(false)
    override val enabledLdac: StateFlow<Boolean> = _enabledLdac.asStateFlow()

    private val _enableInEarDetection = MutableStateFlow(false)
    override val enableInEarDetection: StateFlow<Boolean> = _enableInEarDetection.asStateFlow()

    private val _disabledTouchControl = MutableStateFlow(false)
    override val disabledTouchControl: StateFlow<Boolean> = _disabledTouchControl.asStateFlow()

    /**
     * Scene indexes start at 0 until a scene is reported.
     */
    private val _activeAncScene = MutableStateFlow(0)
    override val activeAncScene: StateFlow<Int> = _activeAncScene.asStateFlow()

    private val _activeTransparencyScene = MutableStateFlow(0)
    override val activeTransparencyScene: StateFlow<Int> = _activeTransparencyScene.asStateFlow()

    private val _enabledLeAudio = MutableStateFlow(false)
    override val enabledLeAudio: StateFlow<Boolean> = _enabledLeAudio.asStateFlow()

    private val _earbudColor = MutableStateFlow(0)
    override val earbudColor: StateFlow<Int> = _earbudColor.asStateFlow()

    private val _fitStatus = MutableStateFlow(SealDetectionEnum.IDLE)
    override val fitStatus: StateFlow<SealDetectionEnum> = _fitStatus.asStateFlow()

    private val _space = MutableStateFlow(false)
    override val space: StateFlow<Boolean> = _space.asStateFlow()

    private val _spaceMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)
    override val spaceMode: StateFlow<BluetoothRepository.DolbyMode> = _spaceMode.asStateFlow()

    private val _enableFallDetection = MutableStateFlow(false)
    override val enableFallDetection: StateFlow<Boolean> = _enableFallDetection.asStateFlow()

    private val _enableEnvironmentAdaptive = MutableStateFlow(false)
    override val enableEnvironmentAdaptive: StateFlow<Boolean> = _enableEnvironmentAdaptive.asStateFlow()

    // QCY headset SDK client, created lazily on the main dispatcher.
    private val qcyHeadsetClient: QCYHeadsetClient by lazy {
        // Builds the client by blocking the calling thread until the creation finishes on the main
        // dispatcher. Dispatchers.Main.immediate runs the block in place when the first access is
        // already on the main thread, so that case does not wait on itself; a first access from
        // any other thread blocks until the main thread is free to run it.
        val client = runBlocking(Dispatchers.Main.immediate) {
            createQcyHeadsetClient(this@QcyBluetoothRepository)
        }
        client
    }

    /**
     * Each call makes a new listener bound to this repository, which routes SDK events back into
     * the flows above.
     */
    private fun createHeadsetListener() = QcyHeadsetListener(this)

}
