package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.data.repository.PreferencesRepository
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Cove Pro 动态低音 EQ 开关功能
 *
 * 功能说明:
 * 1. 初始化时从持久化偏好读取动态低音状态并更新开关状态，设备为 Cove Pro 时同步到设备
 * 2. initEqData() 获取预设 EQ (code: EQ-ACG-013) 和经典 EQ
 * 3. 开启: 经典 EQ + 预设 EQ 的全部点，调用 setEqMode()
 * 4. 关闭: 经典 EQ + 预设 EQ 的全部点（gain=0），调用 setEqMode()
 */

@Singleton
class CoveProDydDynamicBassUseCase @Inject constructor(
    private val eqRepository: EqualizerRepository,
    private val deviceRepository: DeviceRepository,
    bluetoothRepository: BluetoothRepository,
    private val preferencesRepository: PreferencesRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    companion object {
        private const val COVE_PRO_CODE = "S21"
        const val ACG_EQ_CODE = "EQ-ACG-013"
        private const val CLASSIC_EQ_CODE = "EQ-JD-001"

        // Cove Pro 动态低音开关状态（全局共享）
        private val _dynamicBassSwitchState = MutableStateFlow(false)

        /**
         * 更新全局动态低音开关状态
         *
         * @param open true 开启, false 关闭
         */
        fun setCoveProDydDynamicBassState(open: Boolean) {
            // State lives in the companion, so every instance of this use case and every caller
            // share one switch.
            _dynamicBassSwitchState.value = open
        }
    }

    /**
     * This scope is never cancelled, so the init collectors run for the life of the app's one
     * instance.
     */
    private val coroutineScope = CoroutineScope(ioDispatcher)

    // 注入 BluetoothRepository 用于设置动态低音状态
    private val bluetoothRepository = bluetoothRepository

    /**
     * Cove Pro 动态低音开关当前状态
     * 初始化时从持久化偏好读取
     */
    val dynamicBassSwitchState: StateFlow<Boolean> = _dynamicBassSwitchState.asStateFlow()

    // 缓存的均衡器数据
    private var acgEq: Equalizer? = null
    private var classicEq: Equalizer? = null

    init {
        // 初始化时注册设备连接监听器，Cove Pro 连接后恢复动态低音状态
        coroutineScope.launch {
            // distinctUntilChangedBy address means reconnecting the same device without an
            // intervening change (e.g. null) will not resend the state.
            deviceRepository.getConnectedDevice()
                .distinctUntilChangedBy { it?.address }
                .collect { device ->
                    if (device?.code == COVE_PRO_CODE) {
                        // Reads the shared state at connect time, so a toggle made while
                        // disconnected is applied on the next Cove Pro connection.
                        val state = _dynamicBassSwitchState.value
                        Timber.d("Cove Pro 连接，恢复动态低音状态: $state")
                        bluetoothRepository.setCoveProDynamicLowPass(state)
                    }
                }
        }

        // 从持久化偏好中读取上次设置的动态低音开关状态并注入到 _dynamicBassSwitchState
        coroutineScope.launch {
            // Takes only the first stored value; later preference changes do not flow back into
            // the switch state.
            preferencesRepository.isCoveProDynamicBassOpen().first().let { stored ->
                Timber.d("isCoveProDynamicBassOpen: $stored")
                // Preference read can finish after a connect event already pushed the default
                // false; the second launch then resends the stored value, so the device may get
                // two writes.
                _dynamicBassSwitchState.update { stored }
                // 如果当前连接设备是 Cove Pro，则在初始化完成后初始化动态低音
                if (checkIsCovePro()) {
                    bluetoothRepository.setCoveProDynamicLowPass(stored)
                }
            }
        }
    }

    /**
     * 检查当前连接的设备是否为 Cove Pro
     */
    suspend fun checkIsCovePro(): Boolean {
        // Takes the current connected device once; null counts as not Cove Pro.
        val device = deviceRepository.getConnectedDevice().firstOrNull()
        return device?.code == COVE_PRO_CODE
    }

    /**
     * 初始化 EQ 均衡器数据
     * 获取 ACG 预设 EQ 和经典 EQ
     */
    suspend fun initEqData() {
        withContext(ioDispatcher) {
            // 获取 ACG 预设 EQ（code: EQ-ACG-013）
            eqRepository.getPresetEqualizers().firstOrNull()?.let { eqList ->
                acgEq = eqList.find { it.code == ACG_EQ_CODE }
            }

            // 获取经典 EQ
            eqRepository.getClassicEqualizer().firstOrNull()?.let { eq ->
                classicEq = eq
            }
        }
    }

    /**
     * 设置动态低音功能开关
     * 组合经典 EQ + 预设 EQ，并调用 setEqMode 发送到设备
     *
     * @param open true: 开启（发送预设 EQ 的原始点），false: 关闭（预设 EQ 的点 gain=0）
     * @return 操作结果；未获取到预设 EQ 时为 null
     */
    suspend fun setDynamicBassFeatEqSwitch(open: Boolean): Result<Unit>? = withContext(ioDispatcher) {
        // 更新全局状态
        _dynamicBassSwitchState.update { open }

        // 持久化开关状态
        persistDynamicBassState(open)

        // 设置 BluetoothRepository 中的动态低音状态
        if (checkIsCovePro()) {
            bluetoothRepository.setCoveProDynamicLowPass(open)
        }

        // 构建要发送的 EQ 频段列表
        val classicBands = classicEq?.bands ?: emptyList()
        val acgBands = processAcgPoints(open)

        // Classic bands come first, then ACG bands; with an empty classic EQ only the ACG bands
        // are sent.
        val combinedBands = classicBands + acgBands

        // 调用 setEqMode 发送到设备
        acgEq?.let { eq ->
            val modifiedEq = eq.copy(bands = combinedBands)
            // Sends only when acgEq is loaded; if initEqData() never found the preset, nothing is
            // sent and the function returns null even though state and preference were already
            // updated.
            bluetoothRepository.setEqMode(modifiedEq)
        }
    }

    /**
     * 处理 ACG EQ 的点
     * - 开启时: 保留全部点的原始 gain
     * - 关闭时: 全部点 gain 设为 0
     */
    private fun processAcgPoints(dynamicBassEnabled: Boolean): List<EqualizerBand> {
        // Without a loaded ACG preset this yields no bands, but setDynamicBassFeatEqSwitch also
        // skips sending in that case.
        val originalBands = acgEq?.bands ?: return emptyList()

        // Off still sends every ACG point with gain 0.0 rather than dropping them, so the band
        // count stays the same in both states; e.g. a 3-point preset sends 3 points either way.
        return if (dynamicBassEnabled) {
            // 开启：使用全部点
            originalBands
        } else {
            // 关闭：gain 设为 0
            originalBands.map { band ->
                band.copy(gain = 0.0)
            }
        }
    }

    /**
     * 持久化动态低音状态（内部工具）
     */
    private suspend fun persistDynamicBassState(open: Boolean) {
        // A failed save is only logged; the in-memory switch and the device still take the new
        // value.
        try {
            preferencesRepository.setCoveProDynamicBassOpen(open)
        } catch (e: Throwable) {
            Timber.w(e, "保存 Cove Pro 动态低音状态失败")
        }
    }
}
