/*
 * Forwards every BluetoothRepository operation to one of two injected implementations, chosen at
 * runtime from a device's name. A single mutable reference, currentRepository, starts at the
 * default implementation and is replaced only by switchRepository. Each override reads that
 * reference at call time and returns the delegate's result, Flow or StateFlow without changing it.
 * Because selection happens per call, switchRepository has to run before connect and before any
 * feature call that should reach the matching implementation. Flows and StateFlows obtained before
 * a switch keep coming from the implementation that was current when they were obtained.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * Routes Bluetooth repository calls to whichever implementation is currently
 * selected by the device name.
 */
@Singleton
class DynamicBluetoothRepository @Inject constructor(
    private val defaultRepository: DefaultBluetoothRepositoryImpl,
    private val qcyRepository: QcyBluetoothRepository
) : BluetoothRepository {

    /**
     * Shared by all overrides: each one reads it when called, so a call can reach a different
     * implementation than the previous call if switchRepository ran in between. Holds the default
     * implementation until the first switch.
     */
    private var currentRepository: BluetoothRepository = defaultRepository

    companion object {
        private val TAG = DynamicBluetoothRepository::class.java.simpleName
    }

    /**
     * Evaluated on each call, so a collector of the returned Flow keeps scanning through the
     * implementation that was current at that moment, even after a later switch.
     */
    override fun scanDevices(): Flow<SpDevice> = currentRepository.scanDevices()

    /**
     * Same rule as scanDevices: a collector started before a switch keeps observing the earlier
     * implementation's connection state.
     */
    override fun observeConnectionState(): Flow<ConnectionState> = currentRepository.observeConnectionState()

    /**
     * 根据设备名称切换蓝牙仓库实现
     */
    fun switchRepository(deviceName: String) {
        // Case-insensitive substring match. For example, "My QCY earbuds" and "capsule3 pro" both
        // select the QCY implementation, but "Capsule 3" does not, because the name must contain
        // "Capsule3" with no break. Any other name falls back to the default implementation.
        val isQcyDevice = deviceName.contains("Capsule3", ignoreCase = true) ||
                         deviceName.contains("QCY", ignoreCase = true)

        // Kept as a reference so the check below can tell whether the selection actually changed.
        // The class name beside it is used only in the log line.
        val previousRepository = currentRepository
        val oldRepository = currentRepository::class.java.simpleName
        // Always assigns, even when the result equals the current selection. Calling this twice in
        // a row with names of the same kind therefore leaves the selection as it was.
        currentRepository = if (isQcyDevice) {
            qcyRepository
        } else {
            defaultRepository
        }
        val newRepository = currentRepository::class.java.simpleName

        // Logged on every call, whether or not the implementation changes. The second line shows
        // the class names before and after, and these may be identical.
        Timber.d("设备名称: $deviceName, 是否QCY: $isQcyDevice")
        Timber.d("蓝牙仓库切换: $oldRepository -> $newRepository")

        // 验证切换是否成功
        if (previousRepository != currentRepository) {
            // Reached only when the reference differs, e.g. default -> QCY after a name containing
            // "QCY". A second QCY name in a row logs nothing here.
            Timber.d("已切换到新的仓库实现: $newRepository")
        }
    }

    /**
     * The connection is made by the implementation that the latest switchRepository call selected,
     * or the default one if there was no call. A switch made after connecting sends disconnect and
     * later feature calls to the other implementation, not to the one that connected.
     */
    override suspend fun connect(address: String, type: BluetoothDataSource.ConnectionType): Result<String> =
        currentRepository.connect(address, type)

    override suspend fun disconnect(): Result<Unit> =
        currentRepository.disconnect()

    override suspend fun updateLocalState(featureCmd: Int, value: Int): Result<Unit> =
        currentRepository.updateLocalState(featureCmd, value)

    override suspend fun getDeviceBasicInfo(): Result<Unit> =
        currentRepository.getDeviceBasicInfo()

    /**
     * A getter, not a stored value. Each read returns the StateFlow of the implementation current
     * at that read, so the same property can yield different flows before and after a switch. The
     * other StateFlow properties below follow the same rule.
     */
    override val deviceBasicInfo: StateFlow<BasicDeviceInfo?>
        get() = currentRepository.deviceBasicInfo

    override suspend fun getBattery(): Result<Unit> =
        currentRepository.getBattery()

    override fun getBatteryInfo(): StateFlow<Battery?> =
        currentRepository.getBatteryInfo()

    override suspend fun setGameMode(enabled: Boolean): Result<Unit> =
        currentRepository.setGameMode(enabled)

    override suspend fun getGameMode(): Result<Unit> =
        currentRepository.getGameMode()

    override fun getGameModeEnabled(): StateFlow<Boolean> =
        currentRepository.getGameModeEnabled()

    override suspend fun setEqMode(equalizer: Equalizer): Result<Unit> =
        currentRepository.setEqMode(equalizer)

    @Deprecated(
        "这里只能从手机本地获取eqId，根据EqId从网络获取的Eq数据中查询查询",
        ReplaceWith("")
    )
    /**
     * Still forwarded unchanged despite the deprecation. The Result<Unit> carries no EQ data.
     */
    override suspend fun getEqMode(): Result<Unit> =
        currentRepository.getEqMode()


    override fun getCurrentEqMode(): StateFlow<Equalizer?> =
        currentRepository.getCurrentEqMode()

    override val noiseControlMode: StateFlow<NoiseControlMode>
        get() = currentRepository.noiseControlMode


    /**
     * Like the other get methods in this class, getNoiseControlMode returns only Result<Unit> with
     * no value. The value this class exposes is the matching StateFlow property.
     */
    override suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit> =
        currentRepository.setNoiseControlMode(mode)

    override suspend fun getNoiseControlMode(): Result<Unit> = currentRepository.getNoiseControlMode()

    override val touchControlEnabled: StateFlow<Boolean>
        get() = currentRepository.touchControlEnabled

    override suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setTouchControlEnabled(enabled)

    override suspend fun getTouchControlEnabled(): Result<Unit> = currentRepository.getTouchControlEnabled()

    override fun getKeyFunctionsEnum(): StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>> =
        currentRepository.getKeyFunctionsEnum()

    override suspend fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Result<Unit> =
        currentRepository.setKeyFunction(operation, function)

    override suspend fun getKeyFunction(): Result<Unit> = currentRepository.getKeyFunction()

    override suspend fun resetKeyFunctions(): Result<Unit> = currentRepository.resetKeyFunctions()

    override val wearDetectionEnabled: StateFlow<Boolean>
        get() = currentRepository.wearDetectionEnabled

    override suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setWearDetectionEnabled(enabled)

    override suspend fun getWearDetectionEnabled(): Result<Unit> = currentRepository.getWearDetectionEnabled()

    override fun getEnableDrainage(): StateFlow<Boolean> = currentRepository.getEnableDrainage()

    override suspend fun startDrainage(enabled: Boolean): Result<Unit> =
        currentRepository.startDrainage(enabled)


    /**
     * Block bodies and expression bodies behave the same throughout this class: each returns the
     * delegate's Result without wrapping or catching anything.
     */
    override suspend fun getDrainageStatus(): Result<Unit> {
        return currentRepository.getDrainageStatus()
    }

    override fun getVoiceLanguageEnum(): Flow<VoiceLanguageEnum> = currentRepository.getVoiceLanguageEnum()

    override suspend fun setVoiceLanguage(language: VoiceLanguageEnum): Result<Unit> {
        return currentRepository.setVoiceLanguage(language)
    }

    override suspend fun getVoiceLanguage(): Result<Unit> {
        return currentRepository.getVoiceLanguage()
    }

    override val ledEnabled: StateFlow<Boolean>
        get() = currentRepository.ledEnabled

    override suspend fun setLedEnabled(enabled: Boolean): Result<Unit> {
        return currentRepository.setLedEnabled(enabled)
    }

    override suspend fun getLedEnabled(): Result<Unit> {
        return currentRepository.getLedEnabled()
    }

    override val promptVolume: StateFlow<Int>
        get() = currentRepository.promptVolume

    override suspend fun setPromptVolume(volumePercent: Int): Result<Unit> {
        return currentRepository.setPromptVolume(volumePercent)
    }

    override suspend fun getPromptVolume(): Result<Unit> {
        return currentRepository.getPromptVolume()
    }

    override suspend fun resetDevice(): Result<Unit> {
        return currentRepository.resetDevice()
    }

    override suspend fun restartDevice(): Result<Unit> {
        return currentRepository.restartDevice()
    }

    override val dualConnectEnabled: StateFlow<Boolean>
        get() = currentRepository.dualConnectEnabled

    override suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit> {
        return currentRepository.setDualConnectEnabled(enabled)
    }

    override suspend fun getDualConnectEnabled(): Result<Unit> {
        return currentRepository.getDualConnectEnabled()
    }

    override fun getDualDevices(): StateFlow<List<BtPhoneDevice>> = currentRepository.getDualDevices()



    override suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit> =
        currentRepository.setDeviceConnectStatus(address, targetIsConnected)

    override suspend fun getHistoricalConnectedDevices(): Result<Unit> =
        currentRepository.getHistoricalConnectedDevices()

    override val movieModeEnabled: StateFlow<Boolean> get() = currentRepository.movieModeEnabled

    override suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setMovieModeEnabled(enabled)

    override suspend fun getMovieModeEnabled(): Result<Unit> =
        currentRepository.getMovieModeEnabled()

    override val dynamicEqEnabled: StateFlow<Boolean> get() = currentRepository.dynamicEqEnabled

    override suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setDynamicEqEnabled(enabled)

    override suspend fun getDynamicEqEnabled(): Result<Unit> =
        currentRepository.getDynamicEqEnabled()

    override val leftEarRing: StateFlow<Boolean> get() = currentRepository.leftEarRing

    override suspend fun setLeftEarRing(earRing: Boolean): Result<Unit> =
        currentRepository.setLeftEarRing(earRing)

    override suspend fun getLeftEarRing(): Result<Unit> =
        currentRepository.getLeftEarRing()

    override val rightEarRing: StateFlow<Boolean> get() = currentRepository.rightEarRing

    override suspend fun setRightEarRing(earRing: Boolean): Result<Unit> =
        currentRepository.setRightEarRing(earRing)

    override suspend fun getRightEarRing(): Result<Unit> =
        currentRepository.getRightEarRing()

    override val dynamicLowPass: StateFlow<Boolean> get() = currentRepository.dynamicLowPass


    override suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return currentRepository.setDynamicLowPass(dynamicLowPass)
    }

    override suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return currentRepository.setCoveProDynamicLowPass(dynamicLowPass)
    }

    override suspend fun getDynamicLowPass(): Result<Unit> {
        return currentRepository.getDynamicLowPass()
    }

    /**
     * Returns whatever the delegate returns, typed Any?, including null. The onBaseInfo callback
     * is handed over as is, so when and whether it runs is decided by the current implementation.
     */
    override suspend fun readDeviceInfo(address: String, onBaseInfo: suspend (emulatorV5: String, singleMic: String) -> Unit): Any? {
        return currentRepository.readDeviceInfo(address, onBaseInfo)
    }

    override fun getSupportsDolby(): StateFlow<Boolean> = currentRepository.getSupportsDolby()

    override suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit> {
        return currentRepository.setSupportsDolby(supportsDolby)
    }

    override val dolby: StateFlow<Boolean>
        get() = currentRepository.dolby

    override suspend fun setDolby(dolby: Boolean): Result<Unit> {
        return currentRepository.setDolby(dolby)
    }

    override suspend fun getDolby(): Result<Unit> {
        return currentRepository.getDolby()
    }

    /**
     * DolbyMode is the type nested in BluetoothRepository. setSpaceMode below takes the same type
     * for the spatial setting.
     */
    override fun getDolbyMode(): StateFlow<BluetoothRepository.DolbyMode> = currentRepository.getDolbyMode()

    override suspend fun setDolbyMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return currentRepository.setDolbyMode(dolbyMode)
    }

    override val space: StateFlow<Boolean>
        get() = currentRepository.space

    override suspend fun setSpace(space: Boolean): Result<Unit> {
        return currentRepository.setSpace(space)
    }

    override suspend fun getSpace(): Result<Unit> {
        return currentRepository.getSpace()
    }

    override fun getSpaceMode(): StateFlow<BluetoothRepository.DolbyMode> = currentRepository.getSpaceMode()

    override suspend fun setSpaceMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return currentRepository.setSpaceMode(dolbyMode)
    }

    override val enabledLdac: StateFlow<Boolean> get() = currentRepository.enabledLdac
    /**
     * No declared return type: it is inferred from the delegate's setEnabledLdac, and the override
     * must still match the interface's signature. The same holds for the two setters below it.
     */
    override suspend fun setEnabledLdac(enabled: Boolean) = currentRepository.setEnabledLdac(enabled)
    override suspend fun getEnabledLdac(): Result<Unit> = currentRepository.getEnabledLdac()

    override val enableInEarDetection: StateFlow<Boolean> get() = currentRepository.enableInEarDetection
    override suspend fun setEnableInEarDetection(enabled: Boolean) = currentRepository.setEnableInEarDetection(enabled)
    override suspend fun getEnableInEarDetection(): Result<Unit> = currentRepository.getEnableInEarDetection()

    override val disabledTouchControl: StateFlow<Boolean> get() = currentRepository.disabledTouchControl
    override suspend fun setDisabledTouchControl(enabled: Boolean) = currentRepository.setDisabledTouchControl(enabled)
    override suspend fun getDisabledTouchControl(): Result<Unit> = currentRepository.getDisabledTouchControl()

    // ANC相关
    override val activeAncScene: StateFlow<Int>
        get() = currentRepository.activeAncScene

    override val enableEnvironmentAdaptive: StateFlow<Boolean>
        get() = currentRepository.enableEnvironmentAdaptive

    /**
     * The scene is a raw Int passed through unchanged. This class applies no range check to it.
     */
    override suspend fun setActiveAncScene(scene: Int): Result<Unit> {
        return currentRepository.setActiveAncScene(scene)
    }

    override suspend fun getActiveAncScene(): Result<Unit> {
        return currentRepository.getActiveAncScene()
    }

    override suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnableEnvironmentAdaptive(enabled)
    }

    override suspend fun getEnableEnvironmentAdaptive(): Result<Unit> {
        return currentRepository.getEnableEnvironmentAdaptive()
    }

    // 通透模式相关
    override val activeTransparencyScene: StateFlow<Int>
        get() = currentRepository.activeTransparencyScene


    /**
     * 获取当前仓库名称
     */
    override fun getCurrentRepositoryName(): String {
        // Returns the delegate's own answer. Callers therefore see the name reported by the
        // implementation selected now, never a name for this routing class.
        return currentRepository.getCurrentRepositoryName()
    }

    // 委托接口方法到当前仓库
    override suspend fun setActiveTransparencyScene(scene: Int): Result<Unit> {
        return currentRepository.setActiveTransparencyScene(scene)
    }

    override suspend fun getActiveTransparencyScene(): Result<Unit> {
        return currentRepository.getActiveTransparencyScene()
    }

    override val enabledLeAudio: StateFlow<Boolean>
        get() = currentRepository.enabledLeAudio

    override suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnabledLeAudio(enabled)
    }

    override suspend fun getEnabledLeAudio(): Result<Unit> {
        return currentRepository.getEnabledLeAudio()
    }

    override val enableFallDetection: StateFlow<Boolean>
        get() = currentRepository.enableFallDetection

    override suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnableFallDetection(enabled)
    }

    override suspend fun getEnableFallDetection(): Result<Unit> {
        return currentRepository.getEnableFallDetection()
    }

    override val earbudColor: StateFlow<Int>
        get() = currentRepository.earbudColor

    override suspend fun getEarbudColor(): Result<Unit> {
        return currentRepository.getEarbudColor()
    }

    /**
     * The StateFlow value may be null. Like the other flows here, the returned StateFlow stays
     * bound to the implementation that was current when this was called.
     */
    override fun getFitStatus(): StateFlow<SealDetectionEnum?> = currentRepository.getFitStatus()

    /**
     * Start and stop are routed independently. If switchRepository runs between them,
     * stopSealDetection reaches the newly selected implementation rather than the one that started
     * detection.
     */
    override suspend fun startSealDetection() : Result<Unit> {
        return currentRepository.startSealDetection()
    }

    override suspend fun stopSealDetection() : Result<Unit> {
        return currentRepository.stopSealDetection()
    }

    override suspend fun setInitialized(initialized: Boolean): Result<Unit> {
        return currentRepository.setInitialized(initialized)
    }

    override suspend fun getInitialized(): Result<Unit> {
        return currentRepository.getInitialized()
    }

    /**
     * Returns Unit rather than Result, so failures are not wrapped here. An exception thrown by
     * the current implementation reaches the caller directly.
     */
    override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray?) {
        currentRepository.sendCommonCmd(byteArray, payload)
    }
}
