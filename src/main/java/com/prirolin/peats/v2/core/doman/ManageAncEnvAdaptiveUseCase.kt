/*
 * Turns two Bluetooth repository flows into UI state. The active ANC scene sets whether the
 * environment-adaptive control is visible. The repository's adaptive flag sets the switch value.
 * The control shows only if the requested visibility is true and the device firmware code is on
 * the allowed list. Both collectors start when the object is built.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 管理环境自适应业务逻辑的用例类
 * 负责处理环境自适应开关的可见性控制和开关状态同步。
 * 根据特定固件版本决定是否显示环境自适应控件，并同步开关状态到设备。
 */
@Singleton
class ManageAncEnvAdaptiveUseCase @Inject constructor(
    private val bluetoothRepo: BluetoothRepository,
) {
    /**
     * SupervisorJob stops a failure in one collector from cancelling the other.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val _ancEnvAdaptive = MutableStateFlow(false)
    val ancEnvAdaptive: StateFlow<Boolean> = _ancEnvAdaptive.asStateFlow()

    private val _visibilityAncEnvAdaptive = MutableStateFlow(false)
    val visibilityAncEnvAdaptive: StateFlow<Boolean> = _visibilityAncEnvAdaptive.asStateFlow()

    init {
        coroutineScope.launch {
            // Firmware is checked only when a scene value arrives, so a later firmware change
            // takes effect only on the next scene value or override.
            bluetoothRepo.activeAncScene.collect {
                // 场景值 17 时显示环境自适应布局
                val showAncEnvLayout = it == 17
                setVisibility(showAncEnvLayout)
                Timber.d("更新环境自适应开关布局可见性 ： ancEnvAdaptive=$it ，showAncEnvLayout=$showAncEnvLayout")
            }
        }

        coroutineScope.launch {
            bluetoothRepo.enableEnvironmentAdaptive.collect {
                _ancEnvAdaptive.value = it
            }
        }
    }

    /**
     * 设置环境自适应开关状态
     * 此方法将环境自适应开关的状态同步到蓝牙设备
     *
     * @param enabled 要设置的开关状态，true 表示开启，false 表示关闭
     */
    suspend fun setSwitchState(enabled: Boolean) {
        // Does not set _ancEnvAdaptive; the switch changes only when the repository's flag flow
        // emits the new value.
        bluetoothRepo.setEnableEnvironmentAdaptive(enabled)
    }


    /**
     * The firmware check still applies, and the next scene value overwrites this override.
     */
    fun setAncEnvAdaptiveVisibility(visibility: Boolean) = setVisibility(visibility)

    /**
     * 内部方法：设置控件可见性
     * 根据当前设备固件版本判断是否应该显示环境自适应控件，
     * 仅在特定固件版本且开关可见时才显示该控件。
     *
     * @param visibility 是否尝试显示控件
     */
    private fun setVisibility(visibility: Boolean) {
        // This is null when no device info is loaded, so the control stays hidden.
        val currentDeviceFirmwareVersion =
            bluetoothRepo.deviceBasicInfo.value?.firmwareCode

        // For example, S22 with true gives true, while any other code or false gives false.
        _visibilityAncEnvAdaptive.value = ANC_ENV_ADAPTIVE_FIRMWARES.contains(
            currentDeviceFirmwareVersion
        ) && visibility
    }

    companion object {
        /**
         * 当前支持环境自适应功能的固件版本列表
         */
        private val ANC_ENV_ADAPTIVE_FIRMWARES = listOf(
            "S22",
        )
    }
}
