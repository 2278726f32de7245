/*
 * Mirrors the settings of a connected earbud in StateFlows and exchanges command packets with it
 * through BluetoothDataSource. Outgoing traffic goes through sendCommand, whose mutex lets only
 * one sendCommandInternal run at a time. Incoming bytes come from dataFlow, which init collects
 * once on a supervisor scope; they pass through handleReceivedData into handlePacket, which writes
 * the matching flow. Setters write their flow first and then send, and updateLocalState writes a
 * flow without sending, so a later reply can overwrite either. connect and disconnect keep
 * _currAddress and the connection state in step, while readDeviceInfos issues the state queries in
 * a fixed order.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.model.BtDataPacket
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.byteArrayToInt
import com.prirolin.peats.v2.core.bluetooth.utils.formatVersionNumber
import com.prirolin.peats.v2.core.bluetooth.utils.intToByteArray
import com.prirolin.peats.v2.core.bluetooth.utils.parseDataPacket
import com.prirolin.peats.v2.core.bluetooth.utils.to2ByteArray
import com.prirolin.peats.v2.core.data.di.IoDispatcher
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
import com.prirolin.peats.v2.core.data.repository.impl.setDeviceConnectStatus as setDeviceConnectStatusTask
import com.prirolin.peats.v2.core.data.repository.impl.setNoiseControlMode as setNoiseControlModeTask
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Generic BluetoothRepository over [BluetoothDataSource]: every request is one packet built by
 * buildDataPacket (FF 04 00 len, 00 0A, command, payload); the device answers with the same command
 * with bit 15 set, and each answer updates the matching StateFlow. Getters and setters therefore
 * only report whether the packet went out.
 */
@Singleton
class DefaultBluetoothRepositoryImpl @Inject constructor(
    internal val bluetoothDataSource: BluetoothDataSource,
    internal val bluetoothDeviceManager: BluetoothDeviceManager,
    internal val deviceDao: DeviceDao,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @ApplicationContext private val context: Context,
) : BluetoothRepository {

    /**
     * SupervisorJob keeps one failed child, such as an EQ send or the Bluetooth-off handler, from
     * cancelling the others, including the reply collector started in init.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    // 串行发送，避免两条指令交错写入
    private val sendMutex = Mutex()
    /**
     * The coroutine sending the latest EQ; setEqMode cancels it before starting a new one, so only
     * the newest EQ keeps sending.
     */
    private var eqJob: Job? = null

    /**
     * Address from the last successful connect; disconnect sets it back to null.
     */
    internal var _currAddress: String? = null
    /**
     * Callback handed to readDeviceInfo; onFirmwareInfo calls it with every firmware code and
     * version parsed after it is stored, and it stays in place until the next readDeviceInfo
     * replaces it.
     */
    private var onBaseInfo: (suspend (code: String, version: String) -> Unit)? = null

    /**
     * Starts as Disconnected and changes only through updateConnectionState.
     */
    internal val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    /**
     * Holds an empty address until connect replaces it with a fresh BasicDeviceInfo for the new
     * device; firmware replies then fill in the code and version.
     */
    private val _deviceBasicInfo = MutableStateFlow(BasicDeviceInfo(address = ""))
    override val deviceBasicInfo: StateFlow<BasicDeviceInfo> = _deviceBasicInfo.asStateFlow()

    /**
     * Each side is filled by its own battery reply, and each such reply also stamps lastUpdateAt
     * with the current time.
     */
    private val _batteryInfo = MutableStateFlow(Battery.EMPTY)
    private val _gameModeEnabled = MutableStateFlow(false)
    /**
     * Holds whatever setEqMode last stored, written before any EQ bytes go out.
     */
    private val _currentEqMode = MutableStateFlow(Equalizer(name = "", bands = emptyList()))

    internal val _noiseControlMode = MutableStateFlow(NoiseControlMode.NORMAL)
    override val noiseControlMode: StateFlow<NoiseControlMode> = _noiseControlMode.asStateFlow()

    /**
     * Kept as the inverse of _disabledTouchControl by each path that writes either one: the
     * touch-disable reply, setDisabledTouchControl, setTouchControlEnabled and updateLocalState.
     */
    private val _touchControlEnabled = MutableStateFlow(true)
    override val touchControlEnabled: StateFlow<Boolean> = _touchControlEnabled.asStateFlow()

    /**
     * Pairs of button option and function, as last reported or set; setKeyFunction replaces the
     * pair for an option in place or appends it.
     */
    private val _keyFunctionsEnum = MutableStateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>>(emptyList())

    private val _wearDetectionEnabled = MutableStateFlow(false)
    override val wearDetectionEnabled: StateFlow<Boolean> = _wearDetectionEnabled.asStateFlow()

    /**
     * Written by the drainage reply, startDrainage and updateLocalState; the drainage reply also
     * writes _wearDetectionEnabled with the same value.
     */
    private val _enableDrainage = MutableStateFlow(false)
    private val _voiceLanguage = MutableStateFlow(VoiceLanguageEnum.ENGLISH)

    private val _ledEnabled = MutableStateFlow(false)
    override val ledEnabled: StateFlow<Boolean> = _ledEnabled.asStateFlow()

    /**
     * Starts at 50 until a reply arrives; the reply carries the volume as one unsigned byte, 0 to
     * 255.
     */
    private val _promptVolume = MutableStateFlow(50)
    override val promptVolume: StateFlow<Int> = _promptVolume.asStateFlow()

    private val _dualConnectEnabled = MutableStateFlow(false)
    override val dualConnectEnabled: StateFlow<Boolean> = _dualConnectEnabled.asStateFlow()

    /**
     * Filled by parsePhoneDevices from the historical-devices reply, which replaces the whole
     * list.
     */
    internal val _dualDevices = MutableStateFlow<List<BtPhoneDevice>>(emptyList())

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

    private val _dolby = MutableStateFlow(false)
    override val dolby: StateFlow<Boolean> = _dolby.asStateFlow()

    private val _dolbyMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)

    private val _space = MutableStateFlow(false)
    override val space: StateFlow<Boolean> = _space.asStateFlow()

    private val _spaceMode = MutableStateFlow(BluetoothRepository.DolbyMode.MUSIC)

    private val _enabledLdac = MutableStateFlow(false)
    override val enabledLdac: StateFlow<Boolean> = _enabledLdac.asStateFlow()

    private val _enabledLeAudio = MutableStateFlow(false)
    override val enabledLeAudio: StateFlow<Boolean> = _enabledLeAudio.asStateFlow()

    private val _enableInEarDetection = MutableStateFlow(false)
    override val enableInEarDetection: StateFlow<Boolean> = _enableInEarDetection.asStateFlow()

    private val _disabledTouchControl = MutableStateFlow(false)
    override val disabledTouchControl: StateFlow<Boolean> = _disabledTouchControl.asStateFlow()

    private val _activeAncScene = MutableStateFlow(0)
    override val activeAncScene: StateFlow<Int> = _activeAncScene.asStateFlow()

    private val _activeTransparencyScene = MutableStateFlow(0)
    override val activeTransparencyScene: StateFlow<Int> = _activeTransparencyScene.asStateFlow()

    private val _earbudColor = MutableStateFlow(0)
    override val earbudColor: StateFlow<Int> = _earbudColor.asStateFlow()

    /**
     * Nullable and starting at IDLE; startSealDetection sets DETECTING until a fit reply arrives,
     * and stopSealDetection returns it to IDLE.
     */
    private val _fitStatus = MutableStateFlow<SealDetectionEnum?>(SealDetectionEnum.IDLE)

    private val _enableFallDetection = MutableStateFlow(false)
    override val enableFallDetection: StateFlow<Boolean> = _enableFallDetection.asStateFlow()

    private val _enableEnvironmentAdaptive = MutableStateFlow(false)
    override val enableEnvironmentAdaptive: StateFlow<Boolean> = _enableEnvironmentAdaptive.asStateFlow()

    private var initialized = false

    /**
     * Only STATE_OFF is acted on; with a null intent the expression is null, which never equals
     * STATE_OFF, so the broadcast is ignored. handleBluetoothOff is launched on scope because
     * onReceive cannot suspend.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                scope.launch { handleBluetoothOff() }
            }
        }
    }

    /**
     * The reply collector runs on scope for as long as scope is active. The receiver is registered
     * on the injected application context for adapter state changes.
     */
    init {
        // 设备应答统一在这里解析
        scope.launch {
            bluetoothDataSource.dataFlow.collect { handleReceivedData(it) }
        }
        context.registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun getCurrentRepositoryName(): String = "DefaultBluetoothRepositoryImpl"

    /**
     * A cold flow: each collector starts its own collection of readyToConnectDeviceFlow, and each
     * item goes to a ConnectedDeviceEmitter built from this repository and that collector's
     * FlowCollector.
     */
    override fun scanDevices(): Flow<SpDevice> = flow {
        bluetoothDataSource.readyToConnectDeviceFlow.collect(ConnectedDeviceEmitter(this@DefaultBluetoothRepositoryImpl, this))
    }

    /**
     * Publishes Connecting before the attempt, then Connected or Failure carrying the error. On
     * success the basic info is replaced by one holding only the new address, so firmware details
     * of an earlier device do not carry over. The data source's result is returned unchanged.
     */
    override suspend fun connect(address: String, type: BluetoothDataSource.ConnectionType): Result<String> {
        updateConnectionState(ConnectionState.Connecting)
        val result = bluetoothDataSource.connect(address, type)
        result.onSuccess {
            _currAddress = address
            _deviceBasicInfo.value = BasicDeviceInfo(address = address)
            updateConnectionState(ConnectionState.Connected)
        }.onFailure {
            updateConnectionState(ConnectionState.Failure(it))
        }
        return result
    }

    /**
     * Runs ActiveEquipmentResetter on scope before disconnecting. Whatever the data source
     * returns, the address is cleared and the state becomes Disconnected; that result is then
     * passed back.
     */
    override suspend fun disconnect(): Result<Unit> {
        ActiveEquipmentResetter(this)(scope)
        val result = bluetoothDataSource.disconnect()
        _currAddress = null
        updateConnectionState(ConnectionState.Disconnected)
        return result
    }

    override fun observeConnectionState(): Flow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Writing a StateFlow value that equals the current one emits nothing, so repeated identical
     * states are seen only once by collectors.
     */
    internal fun updateConnectionState(state: ConnectionState) {
        Timber.d("连接状态: $state")
        _connectionState.value = state
    }

    /**
     * A send failure that means the link is gone: the data source reports those as IOException.
     */
    internal fun isConnectionLostError(ex: Throwable?): Boolean = ex is IOException

    /**
     * Every command waits for this mutex, so packets are written one after another. Queries pass
     * no payload and get the empty default.
     */
    internal suspend fun sendCommand(featureId: Int, payload: ByteArray = byteArrayOf()): Result<Unit> =
        sendMutex.withLock { sendCommandInternal(featureId, payload) }

    /**
     * Writes the local flow before sending 1 or 0; if the send fails, the flow keeps the new value
     * until a reply or another setter changes it.
     */
    private suspend fun setBoolean(state: MutableStateFlow<Boolean>, featureId: Int, enabled: Boolean): Result<Unit> {
        state.value = enabled
        return sendCommand(featureId, byteArrayOf(if (enabled) 1 else 0))
    }

    // region 设备应答
    /**
     * Splits the bytes into packets by their length byte and applies each reply. A chunk that does
     * not start with FF 04, or is shorter than its header says, is dropped.
     */
    internal fun handleReceivedData(data: ByteArray) {
        // offset walks packet by packet, since one array can hold several replies back to back.
        var offset = 0
        while (offset < data.size) {
            val rest = data.size - offset
            // The size check comes first so that reading bytes 1 and 3 of the packet cannot run
            // past the array. On a bad header the whole remainder is logged and dropped, including
            // any valid packets after it, and nothing is kept for the next call.
            if (rest < PACKET_HEADER_SIZE || data[offset] != 0xFF.toByte() || data[offset + 1] != 0x04.toByte()) {
                Timber.w("丢弃无效数据: ${data.copyOfRange(offset, data.size).toHexString()}")
                return
            }
            // The length byte is read unsigned and counts only the payload: 0x03 gives 8 + 3 = 11
            // bytes, and 0xFF gives 263 rather than a negative size.
            val size = PACKET_HEADER_SIZE + (data[offset + 3].toInt() and 0xFF)
            // A packet cut short is discarded, not held for the next chunk: with 11 bytes needed
            // and 9 present, the loop returns.
            if (rest < size) {
                Timber.w("数据包不完整: 需要 $size 字节, 收到 $rest 字节")
                return
            }
            // A reply that fails to parse or apply is logged and skipped, and the loop moves on to
            // the next packet, so one bad reply does not stop the rest.
            try {
                handlePacket(parseDataPacket(data.copyOfRange(offset, offset + size)))
            } catch (e: Exception) {
                Timber.e(e, "解析应答失败")
            }
            offset += size
        }
    }

    private fun handlePacket(packet: BtDataPacket) {
        val payload = packet.payload.toByteArray()
        // Clearing bit 15 maps a reply to its request code: a reply command of 0x8012 becomes
        // 0x0012 and matches the same constant that was used to ask.
        val command = packet.command and 0x7FFF
        // 设置指令的应答只是确认，不带状态
        if (payload.isEmpty()) return
        // The first payload byte is read unsigned, so 0xFF is 255, not -1; a flag counts as on
        // only when that byte is exactly 1, so 2 reads as off.
        val value = payload[0].toInt() and 0xFF
        val enabled = value == 1
        when (command) {
            FeatureConstant.FEATURE_GET_FIRMWARE_VERSION -> onFirmwareInfo(payload)
            FeatureConstant.FEATURE_GET_LEFT_BATTERY -> _batteryInfo.update { it.copy(left = value, lastUpdateAt = System.currentTimeMillis()) }
            FeatureConstant.FEATURE_GET_RIGHT_BATTERY -> _batteryInfo.update { it.copy(right = value, lastUpdateAt = System.currentTimeMillis()) }
            FeatureConstant.FEATURE_GET_CASE_BATTERY -> _batteryInfo.update { it.copy(case = value, lastUpdateAt = System.currentTimeMillis()) }
            FeatureConstant.FEATURE_GET_LIGHT_EFFECT_STATUS -> _ledEnabled.value = enabled
            FeatureConstant.FEATURE_GET_IN_EAR_DETECTION_STATUS -> _enableInEarDetection.value = enabled
            FeatureConstant.FEATURE_GET_GAME_MODE_STATUS -> _gameModeEnabled.value = enabled
            FeatureConstant.FEATURE_GET_TOUCH_DISABLE_STATUS -> {
                _disabledTouchControl.value = enabled
                _touchControlEnabled.value = !enabled
            }
            FeatureConstant.FEATURE_GET_NOISE_CANCELLATION_MODE -> _noiseControlMode.value = NoiseControlMode.getNoiseControlModeByCode(value)
            FeatureConstant.FEATURE_GET_PROMPT_VOLUME -> _promptVolume.value = value
            // first throws when no language has this code; handleReceivedData catches and logs it,
            // and the language stays unchanged.
            FeatureConstant.FEATURE_GET_VOICE_LANGUAGE -> _voiceLanguage.value = VoiceLanguageEnum.entries.first { it.code == value }
            FeatureConstant.FEATURE_GET_EARPHONE_COLOR -> _earbudColor.value = value
            FeatureConstant.FEATURE_GET_MOVIE_MODE_STATUS -> _movieModeEnabled.value = enabled
            FeatureConstant.FEATURE_GET_NOISE_CANCELLATION_SCENE -> _activeAncScene.value = value
            FeatureConstant.FEATURE_GET_1TO2_STATUS -> _dualConnectEnabled.value = enabled
            FeatureConstant.FEATURE_GET_DYNAMIC_EQ_STATUS -> _dynamicEqEnabled.value = enabled
            FeatureConstant.FEATURE_GET_LE_AUDIO_STATUS -> _enabledLeAudio.value = enabled
            FeatureConstant.FEATURE_GET_LDAC_STATUS -> _enabledLdac.value = enabled
            FeatureConstant.FEATURE_GET_DYNAMIC_BASS_STATUS -> _dynamicLowPass.value = enabled
            FeatureConstant.FEATURE_GET_LEFT_EAR_RING_STATUS -> _leftEarRing.value = enabled
            FeatureConstant.FEATURE_GET_RIGHT_EAR_RING_STATUS -> _rightEarRing.value = enabled
            // When a second byte is present it carries the mode, read signed, unlike the first
            // byte; otherwise the previous mode stays.
            FeatureConstant.FEATURE_GET_DOLBY_EFFECT_STATUS -> {
                _dolby.value = enabled
                if (payload.size > 1) _dolbyMode.value = BluetoothRepository.DolbyMode.fromValue(payload[1].toInt())
            }
            FeatureConstant.FEATURE_GET_SPACE_STATUS -> {
                _space.value = enabled
                if (payload.size > 1) _spaceMode.value = BluetoothRepository.DolbyMode.fromValue(payload[1].toInt())
            }
            FeatureConstant.FEATURE_GET_TRANSPARENCY_SCENE_MODE -> _activeTransparencyScene.value = value
            // getWearDetectionEnabled sends this same query, and its answer lands in this branch,
            // setting both flags.
            FeatureConstant.FEATURE_GET_WATER_DRAINAGE_STATUS -> {
                _enableDrainage.value = enabled
                _wearDetectionEnabled.value = enabled
            }
            FeatureConstant.FEATURE_GET_HISTORICAL_CONNECTED_DEVICES -> _dualDevices.value = parsePhoneDevices(payload)
            FeatureConstant.FEATURE_GET_FALL_DETECTION_STATUS -> _enableFallDetection.value = enabled
            // The byte indexes SealDetectionEnum in declaration order; an index past the last
            // entry throws and is logged by handleReceivedData.
            FeatureConstant.FEATURE_FIT_STATUS -> _fitStatus.value = SealDetectionEnum.entries[value]
            FeatureConstant.FEATURE_GET_ANC_ENV_ADAPTIVE_STATUS -> _enableEnvironmentAdaptive.value = enabled
            FeatureConstant.FEATURE_GET_INITIALIZATION_STATUS -> initialized = enabled
            // Bytes are taken two at a time as option then function, and an odd trailing byte is
            // dropped, so 5 bytes give 2 pairs. Codes are read signed. The whole list is replaced,
            // so options missing from the reply disappear.
            FeatureConstant.FEATURE_GET_CUSTOM_OPERATION_MAPPING -> _keyFunctionsEnum.value =
                payload.toList().chunked(2).filter { it.size == 2 }.map {
                    KeyOptionEnum.fromCode(it[0].toInt()) to KeyFunctionEnum.fromCode(it[1].toInt())
                }
            else -> Timber.v("未处理的应答: 0x${command.to2ByteArray().toHexString()}")
        }
    }

    /**
     * The firmware reply is ASCII text "<code>_<version>", e.g. "Opera05_V1.0.3"; the version is
     * the part after the last '_'.
     */
    private fun onFirmwareInfo(payload: ByteArray) {
        // Trimming every char up to space removes padding such as trailing NUL bytes as well as
        // whitespace. Without any '_', the code is the whole text and the version is formatted
        // from an empty string.
        val text = String(payload, Charsets.US_ASCII).trim { it <= ' ' }
        val code = text.substringBeforeLast('_')
        val version = text.substringAfterLast('_', "").formatVersionNumber()
        _deviceBasicInfo.update { it.copy(firmwareCode = code, firmwareVersion = version) }
        // The callback runs in its own coroutine on scope, so a slow callback does not hold up
        // parsing of later packets; nothing is called until readDeviceInfo has stored one.
        onBaseInfo?.let { callback -> scope.launch { callback(code, version) } }
    }

    /**
     * Each phone is six address bytes, a connected flag, a name length and the UTF-8 name.
     */
    private fun parsePhoneDevices(payload: ByteArray): List<BtPhoneDevice> {
        val devices = mutableListOf<BtPhoneDevice>()
        var i = 0
        // Each record needs 8 bytes before its name; with a 5-byte name a record spans 13 bytes
        // and i advances by 13.
        while (i + 8 <= payload.size) {
            // Each address byte becomes two uppercase hex digits, six groups joined by colons.
            val address = payload.copyOfRange(i, i + 6).joinToString(":") { "%02X".format(it) }
            // Only a flag byte of exactly 1 marks the phone connected.
            val connected = payload[i + 6].toInt() == 1
            val nameLength = payload[i + 7].toInt() and 0xFF
            // A name that runs past the end stops parsing; records already read are still returned
            // and the trailing fragment is ignored.
            if (i + 8 + nameLength > payload.size) break
            val name = String(payload, i + 8, nameLength, Charsets.UTF_8)
            devices.add(BtPhoneDevice(name = name, address = address, isConnected = connected))
            i += 8 + nameLength
        }
        return devices
    }
    // endregion

    // region 读取设备信息
    override suspend fun readDeviceInfo(address: String, onBaseInfo: suspend (String, String) -> Unit): Any {
        // The callback is stored before the read starts, so any firmware reply parsed from here on
        // reaches it; the value returned is whatever readDeviceInfosTask returns.
        this.onBaseInfo = onBaseInfo
        return readDeviceInfosTask()
    }

    /**
     * Asks for the basic info first, then every state the device keeps.
     */
    internal suspend fun readDeviceInfos() {
        // Each call is awaited before the next, so the queries go out one at a time in this order.
        // Nothing here inspects what they return, so a failed Result does not stop the later
        // queries.
        queryDeviceBasicInfo()
        QueryBatteryTask(this)()
        NoiseControlModeTask(this)()
        GameModeTask(this)()
        KeyFunctionQuery(this)()
        TouchControlStateQuery(this)()
        QueryDisabledTouchControlTask(this)()
        LedStateQuery(this)()
        queryPromptVolume()
        VoiceLanguageQuery(this)()
        DualConnectStateQuery(this)()
        queryWearDetectionEnabled()
        queryDynamicEqEnabled()
        queryDynamicLowPass()
        QueryMovieModeTask(this)()
        QueryLeftEarRingTask(this)()
        QueryRightEarRingTask(this)()
        QueryDolbyTask(this)()
        QuerySpaceAudioTask(this)()
        QueryLdacTask(this)()
        QueryInEarDetectionTask(this)()
        ActiveAncSceneTask(this)()
        ActiveTransparencySceneTask(this)()
        EnableEnvironmentAdaptiveTask(this)()
        EnableFallDetectionTask(this)()
        EnabledLeAudioTask(this)()
        EarbudColorTask(this)()
        InitializedTask(this)()
    }
    // endregion

    // region EQ
    override fun getCurrentEqMode(): StateFlow<Equalizer> = _currentEqMode.asStateFlow()

    /**
     * A new EQ cancels the one still being sent.
     */
    override suspend fun setEqMode(equalizer: Equalizer): Result<Unit> {
        // The new EQ is published locally before the old send is cancelled and the new one
        // started.
        _currentEqMode.value = equalizer
        eqJob?.cancel()
        eqJob = scope.launch { applyEqMode(equalizer) }
        // Returns success at once, before applyEqMode has sent anything, so send errors never
        // reach the caller.
        return Result.success(Unit)
    }

    /**
     * Sends nothing and always returns success.
     */
    @Deprecated("这里只能从手机本地获取eqId，根据EqId从网络获取的Eq数据中查询查询", replaceWith = ReplaceWith(""))
    override suspend fun getEqMode(): Result<Unit> = Result.success(Unit)

    internal fun logEqSettings(equalizer: Equalizer) {
        Timber.d("EQ: ${equalizer.name}, masterGain=${equalizer.masterGain}, bands=${equalizer.bands.joinToString { "${it.frequency}Hz/${it.gain}dB/Q${it.q}" }}")
    }

    /**
     * Payload: band count, master gain in 0.1 dB (2 bytes), then per band frequency in Hz, gain in
     * 0.1 dB and Q in 0.01 (2 bytes each, big-endian, gains two's complement).
     */
    internal suspend fun sendEqDataToDevice(equalizer: Equalizer): Result<Unit> {
        // The payload is 3 bytes plus 6 per band, so ten bands give 63 bytes. A master gain of
        // -1.5 dB becomes -15 in the two gain bytes, after rounding to the nearest integer.
        var payload = byteArrayOf(equalizer.bands.size.toByte()) + (equalizer.masterGain * 10).roundToInt().intToByteArray(2)
        // For a band at 1000 Hz, +3.2 dB and Q 0.707, the three fields hold 1000, 32 and 71, since
        // 70.7 rounds to 71.
        equalizer.bands.forEach { band ->
            payload += band.frequency.roundToInt().intToByteArray(2) +
                    (band.gain * 10).roundToInt().intToByteArray(2) +
                    (band.q * 100).roundToInt().intToByteArray(2)
        }
        return sendCommand(FeatureConstant.FEATURE_MODIFY_EQ_V1, payload)
    }
    // endregion

    // region 查询
    override suspend fun getDeviceBasicInfo(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_FIRMWARE_VERSION)

    /**
     * Sends the three battery queries in turn and stops at the first failed send, returning that
     * failure; each reply later fills its own side of _batteryInfo.
     */
    override suspend fun getBattery(): Result<Unit> {
        sendCommand(FeatureConstant.FEATURE_GET_LEFT_BATTERY).onFailure { return Result.failure(it) }
        sendCommand(FeatureConstant.FEATURE_GET_RIGHT_BATTERY).onFailure { return Result.failure(it) }
        return sendCommand(FeatureConstant.FEATURE_GET_CASE_BATTERY)
    }

    override suspend fun getHistoricalConnectedDevices(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_HISTORICAL_CONNECTED_DEVICES)
    override suspend fun getInitialized(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_INITIALIZATION_STATUS)
    override suspend fun getNoiseControlMode(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_NOISE_CANCELLATION_MODE)
    override suspend fun getDynamicEqEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_DYNAMIC_EQ_STATUS)
    override suspend fun getDynamicLowPass(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_DYNAMIC_BASS_STATUS)
    override suspend fun getActiveAncScene(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_NOISE_CANCELLATION_SCENE)
    override suspend fun getActiveTransparencyScene(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_TRANSPARENCY_SCENE_MODE)
    override suspend fun getDolby(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_DOLBY_EFFECT_STATUS)
    override suspend fun getSpace(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_SPACE_STATUS)
    override suspend fun getEarbudColor(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_EARPHONE_COLOR)
    override suspend fun getEnabledLeAudio(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_LE_AUDIO_STATUS)
    override suspend fun getEnabledLdac(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_LDAC_STATUS)
    /**
     * Both touch getters send the same query, and its reply sets both touch flows.
     */
    override suspend fun getTouchControlEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_TOUCH_DISABLE_STATUS)
    override suspend fun getDisabledTouchControl(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_TOUCH_DISABLE_STATUS)
    override suspend fun getRightEarRing(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_RIGHT_EAR_RING_STATUS)
    override suspend fun getLeftEarRing(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_LEFT_EAR_RING_STATUS)
    override suspend fun getLedEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_LIGHT_EFFECT_STATUS)
    override suspend fun getDrainageStatus(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_WATER_DRAINAGE_STATUS)
    override suspend fun getKeyFunction(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_CUSTOM_OPERATION_MAPPING)
    override suspend fun getVoiceLanguage(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_VOICE_LANGUAGE)
    override suspend fun getPromptVolume(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_PROMPT_VOLUME)
    override suspend fun getEnableInEarDetection(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_IN_EAR_DETECTION_STATUS)
    override suspend fun getEnableFallDetection(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_FALL_DETECTION_STATUS)
    /**
     * Wear detection shares the drainage status query, and the drainage reply writes both flags.
     */
    override suspend fun getWearDetectionEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_WATER_DRAINAGE_STATUS)
    override suspend fun getDualConnectEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_1TO2_STATUS)
    override suspend fun getEnableEnvironmentAdaptive(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_ANC_ENV_ADAPTIVE_STATUS)
    override suspend fun getGameMode(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_GAME_MODE_STATUS)
    override suspend fun getMovieModeEnabled(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_GET_MOVIE_MODE_STATUS)
    // endregion

    // region 状态
    override fun getDolbyMode(): StateFlow<BluetoothRepository.DolbyMode> = _dolbyMode.asStateFlow()
    override fun getSpaceMode(): StateFlow<BluetoothRepository.DolbyMode> = _spaceMode.asStateFlow()
    override fun getSupportsDolby(): StateFlow<Boolean> = _supportsDolby.asStateFlow()
    override fun getDualDevices(): StateFlow<List<BtPhoneDevice>> = _dualDevices.asStateFlow()
    override fun getBatteryInfo(): StateFlow<Battery> = _batteryInfo.asStateFlow()
    override fun getGameModeEnabled(): StateFlow<Boolean> = _gameModeEnabled.asStateFlow()
    override fun getKeyFunctionsEnum(): StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>> = _keyFunctionsEnum.asStateFlow()
    override fun getVoiceLanguageEnum(): Flow<VoiceLanguageEnum> = _voiceLanguage
    override fun getEnableDrainage(): StateFlow<Boolean> = _enableDrainage.asStateFlow()
    override fun getFitStatus(): StateFlow<SealDetectionEnum?> = _fitStatus.asStateFlow()
    // endregion

    // region 设置（先更新本地状态，再发送指令）
    override suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit> =
        setDeviceConnectStatusTask(address, targetIsConnected)

    /**
     * These two overrides call the top-level functions imported under alias names; the aliases
     * keep each override from resolving to itself and recursing.
     */
    override suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit> = setNoiseControlModeTask(mode)

    /**
     * Wear detection is set with the drainage command, the same one startDrainage uses, but only
     * the wear-detection flow changes here.
     */
    override suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit> =
        setBoolean(_wearDetectionEnabled, FeatureConstant.FEATURE_SET_WATER_DRAINAGE, enabled)

    override suspend fun setDolby(dolby: Boolean): Result<Unit> = setBoolean(_dolby, FeatureConstant.FEATURE_SET_DOLBY_EFFECT, dolby)

    /**
     * The mode's code goes out as a single byte; the local mode changes before the send, whatever
     * its outcome.
     */
    override suspend fun setDolbyMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        _dolbyMode.value = dolbyMode
        return sendCommand(FeatureConstant.FEATURE_SET_DOLBY_MODEL, dolbyMode.code.intToByteArray(1))
    }

    override suspend fun setSpace(space: Boolean): Result<Unit> = setBoolean(_space, FeatureConstant.FEATURE_SET_SPACE_STATUS, space)

    override suspend fun setSpaceMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        _spaceMode.value = dolbyMode
        return sendCommand(FeatureConstant.FEATURE_SET_SPACE_MODEL, dolbyMode.code.intToByteArray(1))
    }

    override suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit> =
        setBoolean(_supportsDolby, FeatureConstant.FEATURE_SET_DOLBY_SUPPORT, supportsDolby)

    /**
     * Same command and same flow as setDynamicLowPass.
     */
    override suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> =
        setBoolean(_dynamicLowPass, FeatureConstant.FEATURE_SET_DYNAMIC_BASS, dynamicLowPass)

    override suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> =
        setBoolean(_dynamicLowPass, FeatureConstant.FEATURE_SET_DYNAMIC_BASS, dynamicLowPass)

    override suspend fun setLeftEarRing(earRing: Boolean): Result<Unit> = setBoolean(_leftEarRing, FeatureConstant.FEATURE_SET_LEFT_EAR_RING, earRing)
    override suspend fun setRightEarRing(earRing: Boolean): Result<Unit> = setBoolean(_rightEarRing, FeatureConstant.FEATURE_SET_RIGHT_EAR_RING, earRing)
    override suspend fun setLedEnabled(enabled: Boolean): Result<Unit> = setBoolean(_ledEnabled, FeatureConstant.FEATURE_SET_LIGHT_EFFECT, enabled)
    override suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit> = setBoolean(_enableFallDetection, FeatureConstant.FEATURE_SET_FALL_DETECTION, enabled)
    override suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit> = setBoolean(_enableEnvironmentAdaptive, FeatureConstant.FEATURE_SET_ANC_ENV_ADAPTIVE, enabled)
    override suspend fun setGameMode(enabled: Boolean): Result<Unit> = setBoolean(_gameModeEnabled, FeatureConstant.FEATURE_SET_GAME_MODE, enabled)
    override suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit> = setBoolean(_movieModeEnabled, FeatureConstant.FEATURE_SET_MOVIE_MODE, enabled)
    override suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit> = setBoolean(_dynamicEqEnabled, FeatureConstant.FEATURE_SET_DYNAMIC_EQ, enabled)
    override suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit> = setBoolean(_enabledLeAudio, FeatureConstant.FEATURE_SET_LE_AUDIO, enabled)
    override suspend fun setEnabledLdac(enabled: Boolean): Result<Unit> = setBoolean(_enabledLdac, FeatureConstant.FEATURE_SET_LDAC, enabled)
    override suspend fun setEnableInEarDetection(enabled: Boolean): Result<Unit> = setBoolean(_enableInEarDetection, FeatureConstant.FEATURE_SET_IN_EAR_DETECTION, enabled)
    override suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit> = setBoolean(_dualConnectEnabled, FeatureConstant.FEATURE_SET_1TO2, enabled)
    override suspend fun startDrainage(enabled: Boolean): Result<Unit> = setBoolean(_enableDrainage, FeatureConstant.FEATURE_SET_WATER_DRAINAGE, enabled)

    /**
     * Sets the opposite touch flow first, then setBoolean writes the disabled flag and sends 1 to
     * disable or 0 to enable.
     */
    override suspend fun setDisabledTouchControl(enabled: Boolean): Result<Unit> {
        _touchControlEnabled.value = !enabled
        return setBoolean(_disabledTouchControl, FeatureConstant.FEATURE_SET_TOUCH_DISABLE, enabled)
    }

    /**
     * Inverts the flag for the wire: enabled true sends 0 to the touch-disable command, and false
     * sends 1.
     */
    override suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit> {
        _disabledTouchControl.value = !enabled
        _touchControlEnabled.value = enabled
        return sendCommand(FeatureConstant.FEATURE_SET_TOUCH_DISABLE, byteArrayOf(if (enabled) 0 else 1))
    }

    /**
     * The scene goes out as one byte after the local flow is set.
     */
    override suspend fun setActiveAncScene(scene: Int): Result<Unit> {
        _activeAncScene.value = scene
        return sendCommand(FeatureConstant.FEATURE_SET_NOISE_CANCELLATION_SCENE, scene.intToByteArray(1))
    }

    override suspend fun setActiveTransparencyScene(scene: Int): Result<Unit> {
        _activeTransparencyScene.value = scene
        return sendCommand(FeatureConstant.FEATURE_SET_TRANSPARENCY_SCENE_MODE, scene.intToByteArray(1))
    }

    /**
     * The percentage is stored as given and sent in one byte.
     */
    override suspend fun setPromptVolume(volumePercent: Int): Result<Unit> {
        _promptVolume.value = volumePercent
        return sendCommand(FeatureConstant.FEATURE_SET_PROMPT_VOLUME, volumePercent.intToByteArray(1))
    }

    override suspend fun setVoiceLanguage(language: VoiceLanguageEnum): Result<Unit> {
        _voiceLanguage.value = language
        return sendCommand(FeatureConstant.FEATURE_SET_VOICE_LANGUAGE, language.code.intToByteArray(1))
    }

    /**
     * An existing mapping for the option is replaced in place, keeping list order, and a new
     * option is appended at the end. The wire payload is the option byte followed by the function
     * byte.
     */
    override suspend fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Result<Unit> {
        _keyFunctionsEnum.update { list ->
            if (list.any { it.first == operation }) list.map { if (it.first == operation) operation to function else it }
            else list + (operation to function)
        }
        return sendCommand(FeatureConstant.FEATURE_SET_CUSTOM_OPERATION_MAPPING, byteArrayOf(operation.byte, function.byte))
    }

    /**
     * On a successful reset, the mapping is queried again so the reply refreshes
     * _keyFunctionsEnum; a failed reset returns its failure without querying.
     */
    override suspend fun resetKeyFunctions(): Result<Unit> {
        sendCommand(FeatureConstant.FEATURE_RESET_CUSTOM_OPERATION_MAPPING).onFailure { return Result.failure(it) }
        return getKeyFunction()
    }

    override suspend fun resetDevice(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_RESET)
    override suspend fun restartDevice(): Result<Unit> = sendCommand(FeatureConstant.FEATURE_RESTART)

    /**
     * The flag changes locally and is then sent as 1 or 0; afterwards an initialization reply or
     * another call changes it.
     */
    override suspend fun setInitialized(initialized: Boolean): Result<Unit> {
        this.initialized = initialized
        return sendCommand(FeatureConstant.FEATURE_SET_INITIALIZATION_STATUS, byteArrayOf(if (initialized) 1 else 0))
    }

    /**
     * Shows DETECTING at once; the fit reply later replaces it with the entry at the reported
     * index.
     */
    override suspend fun startSealDetection(): Result<Unit> {
        _fitStatus.value = SealDetectionEnum.DETECTING
        return sendCommand(FeatureConstant.FEATURE_FIT_STATUS, byteArrayOf(1))
    }

    override suspend fun stopSealDetection(): Result<Unit> {
        _fitStatus.value = SealDetectionEnum.IDLE
        return sendCommand(FeatureConstant.FEATURE_FIT_STATUS, byteArrayOf(0))
    }
    // endregion

    // region 公用指令
    override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray?) {
        // byteArrayToInt turns the command bytes into an int, which is sent under the same lock as
        // any other command; a null payload is sent as an empty one.
        sendCommand(byteArray.byteArrayToInt(), payload ?: byteArrayOf())
    }

    /**
     * Applies a feature's set command locally, before the device confirms it.
     */
    override suspend fun updateLocalState(featureCmd: Int, value: Int): Result<Unit> {
        // Only the value 1 counts as on. Nothing is sent, and an unknown command returns failure
        // and leaves every flow untouched.
        val enabled = value == 1
        when (featureCmd) {
            FeatureConstant.FEATURE_SET_GAME_MODE -> _gameModeEnabled.value = enabled
            FeatureConstant.FEATURE_SET_NOISE_CANCELLATION_MODE -> _noiseControlMode.value = NoiseControlMode.getNoiseControlModeByCode(value)
            FeatureConstant.FEATURE_SET_TOUCH_DISABLE -> {
                _disabledTouchControl.value = enabled
                _touchControlEnabled.value = !enabled
            }
            FeatureConstant.FEATURE_SET_LIGHT_EFFECT -> _ledEnabled.value = enabled
            FeatureConstant.FEATURE_SET_IN_EAR_DETECTION -> _enableInEarDetection.value = enabled
            FeatureConstant.FEATURE_SET_PROMPT_VOLUME -> _promptVolume.value = value
            // An unknown language code makes first throw NoSuchElementException, which propagates
            // to the caller.
            FeatureConstant.FEATURE_SET_VOICE_LANGUAGE -> _voiceLanguage.value = VoiceLanguageEnum.entries.first { it.code == value }
            FeatureConstant.FEATURE_SET_MOVIE_MODE -> _movieModeEnabled.value = enabled
            FeatureConstant.FEATURE_SET_NOISE_CANCELLATION_SCENE -> _activeAncScene.value = value
            FeatureConstant.FEATURE_SET_1TO2 -> _dualConnectEnabled.value = enabled
            FeatureConstant.FEATURE_SET_DYNAMIC_EQ -> _dynamicEqEnabled.value = enabled
            FeatureConstant.FEATURE_SET_LE_AUDIO -> _enabledLeAudio.value = enabled
            FeatureConstant.FEATURE_SET_LDAC -> _enabledLdac.value = enabled
            FeatureConstant.FEATURE_SET_DYNAMIC_BASS -> _dynamicLowPass.value = enabled
            FeatureConstant.FEATURE_SET_LEFT_EAR_RING -> _leftEarRing.value = enabled
            FeatureConstant.FEATURE_SET_RIGHT_EAR_RING -> _rightEarRing.value = enabled
            FeatureConstant.FEATURE_SET_DOLBY_EFFECT -> _dolby.value = enabled
            FeatureConstant.FEATURE_SET_DOLBY_MODEL -> _dolbyMode.value = BluetoothRepository.DolbyMode.fromValue(value)
            FeatureConstant.FEATURE_SET_SPACE_STATUS -> _space.value = enabled
            FeatureConstant.FEATURE_SET_SPACE_MODEL -> _spaceMode.value = BluetoothRepository.DolbyMode.fromValue(value)
            FeatureConstant.FEATURE_SET_TRANSPARENCY_SCENE_MODE -> _activeTransparencyScene.value = value
            // Unlike the drainage reply, this sets only the drainage flag, not wear detection.
            FeatureConstant.FEATURE_SET_WATER_DRAINAGE -> _enableDrainage.value = enabled
            FeatureConstant.FEATURE_SET_FALL_DETECTION -> _enableFallDetection.value = enabled
            FeatureConstant.FEATURE_SET_ANC_ENV_ADAPTIVE -> _enableEnvironmentAdaptive.value = enabled
            else -> return Result.failure(IllegalArgumentException("未知的设置指令: $featureCmd"))
        }
        return Result.success(Unit)
    }
    // endregion

    companion object {
        // FF 04 00 len 00 0A cmd cmd
        private const val PACKET_HEADER_SIZE = 8
    }
}
