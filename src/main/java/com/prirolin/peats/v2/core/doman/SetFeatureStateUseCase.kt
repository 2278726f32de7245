/*
 * Sets one device feature to a new value and returns the resulting state. It first writes the
 * value into the Bluetooth repository's local state, keyed by the feature's set command, and then
 * sends the command through the device repository. If the send fails, it restores the earlier
 * local value. On success it works out a text meaning, records it with the device repository and
 * returns a FeatureState. setFeatureByCommand finds a feature by its set command in the device's
 * feature tree and then hands off to invoke.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureState
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * 设置功能状态使用案例
 *
 * 用于设置功能的状态并发送命令到设备
 */
@Singleton
class SetFeatureStateUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    private val deviceRepository: DeviceRepository,
) {
    /**
     * 设置功能状态
     *
     * @param deviceAddress 设备地址
     * @param featureId 功能ID
     * @param value 功能状态值
     * @param meaningMapper 可选的状态值映射函数，用于描述状态值的含义
     * @return 设置结果
     */
    suspend operator fun invoke(
        deviceAddress: String,
        featureId: Long,
        value: Int,
        meaningMapper: ((Int) -> String)? = null
    ): Result<FeatureState> {
        Timber.d("设置功能状态: 设备=$deviceAddress, 功能ID=$featureId, 值=$value")

        return try {
            // 获取功能信息
            val feature = deviceRepository.getFeatureById(featureId)
            // 获取设置命令
            val setCommand = feature?.command?.setCmd
            // Captured before any local write so a failed send can restore it. It is null when the
            // feature or its current state is missing, and then no restore is attempted.
            val originalValue = feature?.currentState?.value
            var localUpdated = false

            // Only a feature with a set command gets an early local write. Otherwise localUpdated
            // stays false.
            if (setCommand != null) {
                val localResult = bluetoothRepository.updateLocalState(setCommand, value)
                localUpdated = localResult.isSuccess
                if (!localUpdated) {
                    Timber.w("本地状态更新失败，命令=$setCommand")
                }
            }
            
            // 发送功能命令到设备
            val result = deviceRepository.sendFeatureCommand(deviceAddress, featureId, value)
            
            // Example: the stored value is 0, the requested value is 1, and the send fails. The
            // local state is set back to 0 and the send's exception is returned.
            if (result.isFailure) {
                val exception = result.exceptionOrNull() ?: Exception("设置功能状态失败")
                Timber.e(exception, "发送功能命令失败: 设备=$deviceAddress, 功能ID=$featureId")
                if (localUpdated && originalValue != null && setCommand != null) {
                    val revertResult = bluetoothRepository.updateLocalState(setCommand, originalValue)
                    if (revertResult.isFailure) {
                        Timber.w(revertResult.exceptionOrNull(), "恢复本地状态失败: 命令=$setCommand")
                    }
                }
                // This return exits invoke directly, so no meaning is derived and no record is
                // written.
                return Result.failure(exception)
            }
            
            // 根据value值确定状态含义
            val meaning = if (meaningMapper != null) {
                // A caller's mapper takes priority over the feature's own rules. With no mapper
                // and no feature, a value of 3 gives "开启" and a value of 0 or below gives "关闭".
                meaningMapper(value)
            } else if (feature != null) {
                // 根据命令的statusMeaning属性确定含义
                determineFeatureMeaning(feature, value)
            } else {
                // 默认含义
                if (value > 0) "开启" else "关闭"
            }
            
            // 更新本地功能状态记录
            val updateResult = deviceRepository.updateDeviceFeatureState(
                deviceAddress, featureId, value, meaning
            )

            // A record failure is only logged. The call still reports success because the device
            // accepted the command.
            if (updateResult.isFailure) {
                val exception = updateResult.exceptionOrNull() ?: Exception("更新功能状态记录失败")
                Timber.e(exception, "更新功能状态记录失败: 设备=$deviceAddress, 功能ID=$featureId")
                // 这里不返回失败，因为命令已经成功发送，只是本地状态更新失败
            }

            // This is reached only when the earlier local write returned failure. The helper
            // swallows exceptions, so a throw here cannot turn a successful send into a failure.
            if (!localUpdated && feature != null && setCommand != null) {
                updateBluetoothRepositoryState(setCommand, value)
            }
            
            // lastUpdateAt is the wall-clock time at which this call finished, not a time reported
            // by the device.
            val featureState = FeatureState(
                value = value,
                meaning = meaning,
                lastUpdateAt = System.currentTimeMillis()
            )
            
            Timber.d("功能状态设置成功: 设备=$deviceAddress, 功能=${feature?.name ?: featureId}, 值=$value, 含义=$meaning")
            Result.success(featureState)
        } catch (e: Exception) {
            // A throw from any repository call, or from the caller's mapper, becomes a failed
            // Result here instead of propagating.
            Timber.e(e, "设置功能状态异常: 设备=$deviceAddress, 功能ID=$featureId")
            Result.failure(e)
        }
    }

    /**
     * 根据命令设置功能状态
     * 通过setCmd查找功能，再按功能ID设置状态
     *
     * @param deviceAddress 设备地址
     * @param setCmd 功能命令
     * @param value 功能状态值
     * @return 设置结果
     */
    suspend fun setFeatureByCommand(
        deviceAddress: String,
        setCmd: Int,
        value: Int
    ): Result<FeatureState> {
        return try {
            // 1. 获取设备功能组
            val functionGroups = deviceRepository.getDeviceFeatureGroups(deviceAddress)

            // 2. 递归查找功能
            val allFeatures = functionGroups.flatMap { it.features }
            // Only the top-level features of each group are flattened here. Nested children are
            // reached by findFeature's recursion.
            val feature = findFeature(allFeatures, setCmd)

            if (feature != null) {
                Timber.d("Found feature: ${feature.name}")
            } else {
                Timber.d("Feature not found")
            }

            if (feature != null) {
                // 3. 使用功能ID设置状态
                this@SetFeatureStateUseCase(deviceAddress, feature.id, value)
            } else {
                Timber.e("未找到匹配的功能: 设备=$deviceAddress, setCmd=$setCmd")
                Result.failure(Exception("未找到匹配的功能命令: $setCmd"))
            }
        } catch (e: Exception) {
            Timber.e(e, "通过命令设置功能状态失败: 设备=$deviceAddress, 命令=$setCmd")
            Result.failure(e)
        }
    }

    private suspend fun updateBluetoothRepositoryState(setCommand: Int, value: Int) {
        try {
            bluetoothRepository.updateLocalState(setCommand, value)
        } catch (e: Exception) {
            Timber.e(e, "更新本地状态失败: 命令=$setCommand, 值=$value")
        }
    }

    /**
     * The search is depth-first and checks a parent before its children. The first match in list
     * order wins. A feature without a command is not matched, but its children are still searched.
     */
    fun findFeature(features: List<Feature>, setCmd: Int): Feature? {
        fun search(features: List<Feature>): Feature? {
            for (feature in features) {
                if (feature.command?.setCmd == setCmd) return feature
                feature.children?.let { children ->
                    search(children)?.let { return it }
                }
            }
            return null
        }
        
        return search(features)
    }
    
    /**
     * 根据功能和状态值确定状态含义
     * 
     * @param feature 功能结构
     * @param value 状态值
     * @return 状态含义描述
     */
    private fun determineFeatureMeaning(feature: Feature, value: Int): String {
        // 首先尝试从命令的statusMeaning获取含义
        feature.command?.statusMeaning?.let { meaningMap ->
            val key = value.toString()
            // The map is keyed by the decimal string of the value, so 2 looks up "2". When the key
            // is absent, the code falls through to the code-based rules below.
            if (meaningMap.isNotEmpty() && meaningMap.containsKey(key)) {
                return meaningMap[key] ?: "未知($value)"
            }
        }
        
        // 回退到基于功能代码的硬编码逻辑
        return when (feature.code) {
            "FSN08" -> {
                // Only the FSN08 code has three named modes. Every other code is treated as an
                // on/off switch.
                when (value) {
                    0 -> "普通"
                    1 -> "降噪"
                    2 -> "通透"
                    else -> "未知模式($value)"
                }
            }
            else -> {
                // 对于标准开关类型功能
                if (value > 0) "开启" else "关闭"
            }
        }
    }
}
