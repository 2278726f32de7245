/*
 * Receives callbacks from the QCY headset library and turns them into repository state. Flag and
 * mode changes are written straight into the repository's mutable state holders. Connection
 * changes, errors and firmware versions are handed on by launching coroutines in
 * repository.coroutineScope, so each callback returns without waiting. Raw library codes
 * (connection states, key option strings, key function numbers, noise modes and prompt names) are
 * mapped to the app's enums, and unknown values fall back to UNDEFINED, NORMAL or ENGLISH. The EQ
 * list, pair name and BT info callbacks only log, and the EQDataBean overload does nothing.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothProfile
import com.renmeza.qcylibrary.HeadsetListener
import com.renmeza.qcylibrary.dataBean.EQDataBean
import com.renmeza.qcylibrary.dataBean.EQParamBean
import com.renmeza.qcylibrary.dataBean.PairnameDataBean
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.model.data.Battery
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal class QcyHeadsetListener(private val repository: QcyBluetoothRepository) : HeadsetListener {
        override fun onError(mac: String, errorCode: Int, requestBluetooth: Boolean) {
            Timber.e("QCY 耳机错误: mac=$mac, errorCode=$errorCode, requestBluetooth=$requestBluetooth")
            // The error is launched rather than handled inline, so this callback returns without
            // waiting for reportConnectionError to finish.
            repository.coroutineScope.launch {
                repository.reportConnectionError(errorCode)
            }
        }

        override fun onConnectionStateChange(mac: String, newState: Int) {
            // These labels are only used for the log. The when below switches on the
            // BluetoothProfile constants, whose values 0 to 3 are DISCONNECTED, CONNECTING,
            // CONNECTED and DISCONNECTING, matching these labels.
            val stateText = when (newState) {
                0 -> "已断开"
                1 -> "连接中"
                2 -> "已连接"
                3 -> "断开中"
                else -> "未知($newState)"
            }
            Timber.d("QCY 连接状态变化: mac=$mac, 状态=$stateText")

            // Each of the first three states hands off to its own repository handler in a new
            // coroutine. Any value outside the four constants matches no branch and is only logged
            // above.
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    Timber.d("QCY 耳机连接成功")
                    repository.coroutineScope.launch {
                        repository.onConnectedState()
                    }
                }

                BluetoothProfile.STATE_CONNECTING -> {
                    Timber.d("QCY 耳机连接中")
                    repository.coroutineScope.launch {
                        repository.onConnectingState()
                    }
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    Timber.w("QCY 耳机已断开连接")
                    repository.coroutineScope.launch {
                        repository.onDisconnectedState()
                    }
                }

                BluetoothProfile.STATE_DISCONNECTING -> {
                }
            }
        }

        override fun onEQDataChange(mac: String?, paramBeans: ArrayList<EQParamBean>) {
            Timber.d("QCY EQ 数据变化: mac=$mac, paramBeans=${paramBeans.size}个频段")
        }


        override fun onBatteryChange(
            mac: String,
            leftBattery: Int,
            rightBattery: Int,
            boxBattery: Int,
            isLeftCharge: Boolean,
            isRightCharge: Boolean,
            isBoxCharge: Boolean
        ) {
            Timber.d("电池信息更新: 左=$leftBattery%, 右=$rightBattery%, 充电仓=$boxBattery%")
            // Any level outside 0..100 becomes -1, for example 101 or -5 gives -1, so readers can
            // tell an unknown level from a real percentage. The whole Battery value is replaced,
            // so all three readings share one lastUpdateAt.
            repository._batteryInfo.value = Battery(
                left = if (leftBattery < 0 || leftBattery >= 101) -1 else leftBattery,
                right = if (rightBattery < 0 || rightBattery >= 101) -1 else rightBattery,
                case = if (boxBattery < 0 || boxBattery >= 101) -1 else boxBattery,
                lastUpdateAt = System.currentTimeMillis()
            )
        }

        override fun onVersionReceive(mac: String, leftVersion: String, rightVersion: String) {
            Timber.d("版本信息: mac=$mac, 左=$leftVersion, 右=$rightVersion")
            // Only leftVersion is parsed, and rightVersion is only logged. For example, "a_b_c"
            // gives firmwareVersion "a" and code "c", while "a_b" has fewer than three parts and
            // changes nothing.
            val parts = leftVersion.split("_")
            // An existing BasicDeviceInfo is copied with the new address and version fields, and
            // its other fields are kept. A fresh one is built only when the current value is null.
            if (parts.size >= 3) {
                val firmwareVersion = parts[0]
                val ic1Version = parts[2]

                // 更新或创建 BasicDeviceInfo
                repository._deviceBasicInfo.update { current ->
                    current?.copy(
                        address = mac,
                        firmwareVersion = firmwareVersion,
                        firmwareCode = ic1Version
                    ) ?: BasicDeviceInfo(
                        address = mac,
                        firmwareVersion = firmwareVersion,
                        firmwareCode = ic1Version
                    )
                }

                // 触发版本更新事件
                repository.coroutineScope.launch {
                    // The state holder was updated synchronously above, so it already holds the
                    // new versions when either coroutine runs.
                    repository.notifyBaseInfo(
                        code = ic1Version,
                        firmwareVersion = firmwareVersion
                    )
                }

                // 在 IO 线程保存版本信息
                repository.coroutineScope.launch(repository.ioDispatcher) {
                    // Saving runs on repository.ioDispatcher in its own coroutine, so it has no
                    // fixed order relative to notifyBaseInfo.
                    repository.saveFirmwareVersion(mac, code = ic1Version, firmwareVersion = firmwareVersion)
                }
            }
        }

        override fun onButtonFunctionChange(mac: String, keyFuncs: HashMap<String, Int>) {
            Timber.d("按键功能映射: ${keyFuncs.size}个映射")

            // 将按键功能标准化并转换为枚举
            val normalizedMap = keyFuncs.filterKeys { it != "0" }
            // Key "0" is dropped before mapping, and the whole list is replaced, so options the
            // headset no longer reports disappear. Unknown codes are kept as UNDEFINED pairs
            // rather than skipped, so the list can hold repeated UNDEFINED entries. For example,
            // {"0":1, "1":3, "7":2} gives CLICK_LEFT_EAR to NEXT_TRACK and UNDEFINED to
            // PREVIOUS_TRACK, in the map's iteration order.
            repository._keyFunctionsEnum.value = normalizedMap.map { (left, right) ->
                // 解析按键选项代码
                val keyOption = when (left) {
                    "1" -> KeyOptionEnum.CLICK_LEFT_EAR
                    "2" -> KeyOptionEnum.CLICK_RIGHT_EAR
                    "3" -> KeyOptionEnum.DOUBLE_CLICK_LEFT_EAR
                    "4" -> KeyOptionEnum.DOUBLE_CLICK_RIGHT_EAR
                    "5" -> KeyOptionEnum.TRIPLE_CLICK_LEFT_EAR
                    "6" -> KeyOptionEnum.TRIPLE_CLICK_RIGHT_EAR
                    "9" -> KeyOptionEnum.LONG_CLICK_LEFT_EAR
                    "10" -> KeyOptionEnum.LONG_CLICK_RIGHT_EAR
                    else -> KeyOptionEnum.UNDEFINED
                }

                // 解析按键功能代码
                val keyFunction = when (right) {
                    1 -> KeyFunctionEnum.PLAY_PAUSE
                    2 -> KeyFunctionEnum.PREVIOUS_TRACK
                    3 -> KeyFunctionEnum.NEXT_TRACK
                    4 -> KeyFunctionEnum.VOICE_ASSISTANT
                    5 -> KeyFunctionEnum.VOLUME_UP
                    6 -> KeyFunctionEnum.VOLUME_DOWN
                    7 -> KeyFunctionEnum.GAME_MODEL
                    11 -> KeyFunctionEnum.ANC_MODEL
                    else -> KeyFunctionEnum.UNDEFINED
                }
                keyOption to keyFunction
            }
        }

        override fun onNoiseValueChange(mac: String, mode: Int, noiseValue: Int) {
            Timber.d("降噪模式变化: mode=$mode, value=$noiseValue")
            // Only the two listed mode codes are recognised. noiseValue is logged but never
            // stored.
            val noiseMode = when (mode) {
                0x63 -> NoiseControlMode.ANC // 99 - 主动降噪
                0xa5 -> NoiseControlMode.TRANSPARENCY // 165 - 通透模式
                else -> NoiseControlMode.NORMAL // 2 及其他 - 普通模式
            }
            repository._noiseControlMode.value = noiseMode
        }

        override fun onSleepChange(mac: String, isOn: Boolean) {
            Timber.d("触摸禁用状态: $isOn")
            // Both holders are written from the one isOn value as opposites, so the disabled flag
            // and the enabled flag always end up inverse to each other.
            repository._disabledTouchControl.value = isOn
            repository._touchControlEnabled.value = !isOn
        }

        override fun onDiyanshiChangeChange(mac: String, isOn: Boolean) {
            Timber.d("游戏模式状态: $isOn")
            repository._gameModeEnabled.value = isOn
        }

        override fun onLDACChange(mac: String?, isEnable: Boolean) {
            Timber.d("LDAC 状态: $isEnable")
            repository._enabledLdac.value = isEnable
        }

        override fun onMultipointConnectChange(mac: String?, isEnable: Boolean) {
            Timber.d("双连接状态: $isEnable")
            repository._dualConnectEnabled.value = isEnable
        }

        override fun onPairNameResult(mac: String, pairnameDataBean: PairnameDataBean) {
            Timber.d("配对名称: $pairnameDataBean")
        }

        override fun onBTInfoChange(mac: String, btMac: String) {
            Timber.d("蓝牙信息变化: mac=$mac, btMac=$btMac")
        }

        override fun onPromptNameChange(mac: String?, promptName: String?) {
            Timber.d("提示语言变化: $promptName")
            // Matching is exact and case-sensitive. A null name, or any other name such as
            // "english" or "French", falls back to ENGLISH.
            val language = when (promptName) {
                "English" -> VoiceLanguageEnum.ENGLISH
                "Chinese" -> VoiceLanguageEnum.CHINESE
                "Japanese" -> VoiceLanguageEnum.JAPANESE
                "German" -> VoiceLanguageEnum.GERMAN
                else -> VoiceLanguageEnum.ENGLISH
            }
            repository._voiceLanguage.value = language
        }

        override fun onEQDataChange(
            mac: String?,
            eqDataBean: EQDataBean?
        ) {

        }


}
