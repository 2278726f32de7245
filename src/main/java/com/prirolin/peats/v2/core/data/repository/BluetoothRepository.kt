/*
 * Declares the contract between the app and a connected earbud, covering scanning, connecting and
 * then reading and changing device features. Most features come as a pair or a triple of members.
 * There is a StateFlow, either a property or a get function, that holds the current value. There
 * is a suspend get call that returns only Result<Unit>, and a suspend set call that also returns
 * Result<Unit>. The DolbyMode enum nested at the end is shared by the Dolby and Space mode
 * members.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Observable state appears both as val properties and as get functions that return StateFlow, and
 * callers collect both kinds the same way. Because a StateFlow always holds a value, nullable
 * element types such as Equalizer?, Battery?, BasicDeviceInfo? and SealDetectionEnum? leave room
 * for a state with no value yet.
 */
interface BluetoothRepository {
    /**
     *  设备扫描
     * @return 扫描信息
     */
    fun scanDevices(): Flow<SpDevice>


    /**
     *  连接设备
     * @param address 设备地址
     * @param type 连接类型
     * @return 是否连接成功
     */
    suspend fun connect(address: String, type: BluetoothDataSource.ConnectionType): Result<String>

    /**
     * 断开设备连接
     */
    suspend fun disconnect(): Result<Unit>

    /**
     * 获取当前活动ANC场景
     */
    val activeAncScene: StateFlow<Int>

    /**
     * 获取当前仓库名称
     */
    fun getCurrentRepositoryName(): String

    /**
     * 获取当前设备音效模式
     */
    fun getCurrentEqMode(): StateFlow<Equalizer?>

    /**
     * 获取耳机颜色
     */
    val earbudColor: StateFlow<Int>

    /**
     * 获取启用的触摸控制状态
     */
    val touchControlEnabled: StateFlow<Boolean>

    /**
     * 获取启用的LDAC状态
     */
    val enabledLdac: StateFlow<Boolean>

    /**
     * 获取启用LeAudio状态
     */
    val enabledLeAudio: StateFlow<Boolean>

    /**
     * 获取是否启用Dolby状态
     */
    val dolby: StateFlow<Boolean>

    /**
     * 获取当前Dolby模式（音乐/电影）
     */
    fun getDolbyMode(): StateFlow<DolbyMode>

    /**
     * 获取Space空间化状态
     */
    val space: StateFlow<Boolean>

    /**
     * 获取当前Space模式（音乐/电影）
     */
    fun getSpaceMode(): StateFlow<DolbyMode>

    /**
     *  获取Dolby设备支持状态
     */
    fun getSupportsDolby(): StateFlow<Boolean>

    /**
     * 获取右耳EarRing状态
     */
    val rightEarRing: StateFlow<Boolean>

    /**
     * 获取左耳EarRing状态
     */
    val leftEarRing: StateFlow<Boolean>

    /**
     * 获取LED灯启用状态
     */
    val ledEnabled: StateFlow<Boolean>

    /**
     * 获取动态低音状态
     */
    val dynamicLowPass: StateFlow<Boolean>

    /**
     * 获取动态EQ状态
     */
    val dynamicEqEnabled: StateFlow<Boolean>

    /**
     * 获取双设备连接状态
     */
    val dualConnectEnabled: StateFlow<Boolean>

    /**
     * 获取双设备连接列表
     */
    fun getDualDevices(): StateFlow<List<BtPhoneDevice>>

    /**
     * 获取耳机电池信息
     */
    fun getBatteryInfo(): StateFlow<Battery?>

    /**
     * 获取穿戴检测启用状态
     */
    val wearDetectionEnabled: StateFlow<Boolean>

    /**
     * 获取耳机入耳检测启用状态
     */
    val enableInEarDetection: StateFlow<Boolean>

    /**
     * 获取落地检测启用状态
     */
    val enableFallDetection: StateFlow<Boolean>

    /**
     * 获取自适应环境检测启用状态
     */
    val enableEnvironmentAdaptive: StateFlow<Boolean>

    /**
     * 获取游戏模式启用状态
     */
    fun getGameModeEnabled(): StateFlow<Boolean>

    /**
     * 获取影院模式启用状态
     */
    val movieModeEnabled: StateFlow<Boolean>

    /**
     * 获取降噪模式配置信息
     */
    val noiseControlMode: StateFlow<NoiseControlMode>

    /**
     * 设置穿戴检测启用状态
     */
    suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit>

    /**
     * 获取当前活动透传场景
     */
    val activeTransparencyScene: StateFlow<Int>

    /**
     * 获取提示音音量
     */
    val promptVolume: StateFlow<Int>

    /**
     * 刷新设备基本信息
     */
    suspend fun getDeviceBasicInfo(): Result<Unit>

    /**
     * 获取设备基本信息
     */
    val deviceBasicInfo: StateFlow<BasicDeviceInfo?>

    /**
     * 获取按键功能设置
     */
    fun getKeyFunctionsEnum(): StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>>


    /**
     * Like the other suspend get calls below, this tells the caller only success or failure. It
     * has no StateFlow partner in this interface, so whatever it reads has no return path declared
     * here.
     */
    suspend fun getHistoricalConnectedDevices(): Result<Unit>

    suspend fun getInitialized(): Result<Unit>

    /**
     * The empty ReplaceWith gives the IDE no substitute expression, so the deprecation only warns.
     * getCurrentEqMode and setEqMode remain the non-deprecated equalizer members.
     */
    @Deprecated("这里只能从手机本地获取eqId，根据EqId从网络获取的Eq数据中查询查询", replaceWith = ReplaceWith(""))
    suspend fun getEqMode(): Result<Unit>


    suspend fun getNoiseControlMode(): Result<Unit>


    suspend fun getDynamicEqEnabled()
            : Result<Unit>

    suspend fun getDynamicLowPass(): Result<Unit>

    suspend fun getActiveAncScene(): Result<Unit>

    suspend fun getActiveTransparencyScene(): Result<Unit>

    suspend fun getDolby(): Result<Unit>

    suspend fun getSpace(): Result<Unit>

    suspend fun getEarbudColor(): Result<Unit>

    suspend fun getEnabledLeAudio(): Result<Unit>

    suspend fun getEnabledLdac(): Result<Unit>

    suspend fun getTouchControlEnabled(): Result<Unit>

    suspend fun getRightEarRing(): Result<Unit>

    suspend fun getLeftEarRing(): Result<Unit>

    suspend fun getLedEnabled(): Result<Unit>

    suspend fun getDrainageStatus(): Result<Unit>

    /**
     * Pairs by name with getKeyFunctionsEnum, whose list matches each KeyOptionEnum with a
     * KeyFunctionEnum. setKeyFunction changes one such pair per call, and resetKeyFunctions works
     * on all of them.
     */
    suspend fun getKeyFunction(): Result<Unit>

    // 蓝牙语音包语言
    fun getVoiceLanguageEnum(): Flow<VoiceLanguageEnum>
    /**
     * Unlike the other feature values, getVoiceLanguageEnum above returns a plain Flow rather than
     * a StateFlow, so it has no synchronous current value to read.
     */
    suspend fun getVoiceLanguage(): Result<Unit>

    suspend fun getPromptVolume(): Result<Unit>

    suspend fun getEnableInEarDetection(): Result<Unit>

    suspend fun getEnableFallDetection() : Result<Unit>

    suspend fun getWearDetectionEnabled(): Result<Unit>

    suspend fun getDualConnectEnabled(): Result<Unit>

    suspend fun getBattery() : Result<Unit>

    suspend fun getEnableEnvironmentAdaptive(): Result<Unit>

    suspend fun getGameMode(): Result<Unit>

    suspend fun getMovieModeEnabled(): Result<Unit>

    /**
     * The target state is passed explicitly, so the same call requests either state for the given
     * address.
     */
    suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit>

    // 空间化 Dolby/Cinema
    suspend fun setDolby(dolby: Boolean): Result<Unit>

    /**
     * Dolby on/off and the Dolby mode are separate calls. The mode argument is one of MUSIC, with
     * code 1, or MOVIE, with code 2.
     */
    suspend fun setDolbyMode(dolbyMode: DolbyMode): Result<Unit>

    suspend fun setSpace(space: Boolean): Result<Unit>

    /**
     * Space mode reuses the DolbyMode enum, so it takes the same MUSIC(1) and MOVIE(2) values.
     */
    suspend fun setSpaceMode(dolbyMode: DolbyMode): Result<Unit>

    /**
     * Dolby support can be set here and observed through getSupportsDolby, but it has no suspend
     * refresh call of its own.
     */
    suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit>

    // Cove Pro Dynamic Bass/Treble
    suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit>

    // 均衡器
    suspend fun setEqMode(equalizer: Equalizer): Result<Unit>

    // 动态低音 /动态高音
    suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit>

    suspend fun setLeftEarRing(earRing: Boolean): Result<Unit>

    suspend fun setRightEarRing(earRing: Boolean): Result<Unit>

    // LED 开关
    suspend fun setLedEnabled(enabled: Boolean): Result<Unit>

    // 落地检测
    suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit>

    // 自适应环境检测
    suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit>

    // 游戏模式
    suspend fun setGameMode(enabled: Boolean): Result<Unit>

    // 影院模式
    suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit>

    // 动态EQ
    suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit>

    // 降噪模式
    suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit>

    // 自适应降噪
    suspend fun setActiveAncScene(scene: Int): Result<Unit>

    // 自适应透传
    suspend fun setActiveTransparencyScene(scene: Int): Result<Unit>

    // 排水
    suspend fun startDrainage(enabled : Boolean)  : Result<Unit>

    /**
     * Drainage breaks the usual naming. It is started through startDrainage(enabled), its state is
     * read through this StateFlow, and it is refreshed through getDrainageStatus.
     */
    fun getEnableDrainage(): StateFlow<Boolean>


    // 重置设置
    suspend fun resetDevice(): Result<Unit>
    suspend fun resetKeyFunctions(): Result<Unit>
    suspend fun restartDevice(): Result<Unit>
    suspend fun setInitialized(initialized: Boolean): Result<Unit>

    suspend fun getDisabledTouchControl(): Result<Unit>
    suspend fun setDisabledTouchControl(enabled: Boolean): Result<Unit>
    /**
     * disabledTouchControl and touchControlEnabled are separate StateFlows with separate get and
     * set calls. Nothing in this interface makes one the inverse of the other.
     */
    val disabledTouchControl: StateFlow<Boolean>

    suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit>
    suspend fun setEnabledLdac(enabled: Boolean): Result<Unit>

    suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit>
    suspend fun setEnableInEarDetection(enabled: Boolean): Result<Unit>

    // 耳机贴合度检测
    suspend fun startSealDetection(): Result<Unit>
    suspend fun stopSealDetection(): Result<Unit>
    /**
     * The fit result is observed here between startSealDetection and stopSealDetection. A null
     * value leaves room for no result.
     */
    fun getFitStatus(): StateFlow<SealDetectionEnum?>

    suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit>

    /**
     * The parameter is named as a percent, while promptVolume exposes a plain Int. This interface
     * enforces no range.
     */
    suspend fun setPromptVolume(volumePercent: Int): Result<Unit>
    suspend fun setVoiceLanguage(language: VoiceLanguageEnum): Result<Unit>
    suspend fun setKeyFunction(
        operation: KeyOptionEnum,
        function: KeyFunctionEnum,
    ) : Result<Unit>

    // 连接状态
    fun observeConnectionState(): Flow<ConnectionState>

    // 读取设备信息
    suspend fun readDeviceInfo(address: String, onBaseInfo: suspend (String, String) -> Unit): Any?

    enum class DolbyMode(val code: Int) {
        MUSIC(1), MOVIE(2);

        companion object {
            /**
             * Looks up the entry whose code matches and falls back to MUSIC for anything else, so
             * an unmatched code never throws. For example, fromValue(2) gives MOVIE, while
             * fromValue(0) and fromValue(3) both give MUSIC.
             */
            fun fromValue(code: Int): DolbyMode = entries.find { it.code == code } ?: MUSIC
        }
    }

    // 公用指令
    suspend fun sendCommonCmd(byteArray: ByteArray,payload: ByteArray? = null)

    /**
     * Takes the feature as a raw Int command plus an Int value instead of going through a typed
     * setter. Which commands are accepted is left to the implementation.
     */
    suspend fun updateLocalState(featureCmd: Int, value: Int) : Result<Unit>
}
