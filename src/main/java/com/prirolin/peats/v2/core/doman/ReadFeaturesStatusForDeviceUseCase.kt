/*
 * Reads a device's feature states by walking every feature and sub-feature depth first, parent
 * before children. It gathers their read commands into one ordered list, with duplicates and
 * non-positive values dropped. Each command is then written as two bytes through the Bluetooth
 * repository, with a fixed pause between writes. The returned count covers only writes that did
 * not throw.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.utils.to2ByteArray
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Feature

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay

import timber.log.Timber

/**
 * 读取设备功能状态用例
 *
 * 遍历所有功能和子功能，收集所有指令，去重后逐条发送
 */
@Singleton
class ReadFeaturesStatusForDeviceUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository
) {
    companion object {
        private const val TAG = "ReadFeaturesStatusUseCase"
        /**
         * The pause follows only a write that did not throw; after a failed write the loop moves
         * on at once.
         */
        private const val COMMAND_DELAY_MS = 100L // 指令发送间隔
    }

    /**
     * 执行读取功能状态
     *
     * @param features 所有功能列表（包含子功能）
     * @param deviceAddress 设备地址
     * @return 成功发送的指令数
     */
    suspend operator fun invoke(
        features: List<Feature>,
        @Suppress("unused") deviceAddress: String? = null
    ): Int {
        if (features.isEmpty()) {
            Timber.d(TAG, "No features to read status from")
            return 0
        }

        // 收集所有功能的getCmd（包括子功能）
        val commands = mutableListOf<Int>()
        // Example: a feature with getCmd 5 and children with 5 and 7 yields [5, 7], so two writes
        // are attempted.
        collectGetCommands(features, commands)

        if (commands.isEmpty()) {
            Timber.d(TAG, "No commands to send")
            return 0
        }

        Timber.d(TAG, "Sending ${commands.size} commands to device")

        // 逐条发送指令
        var sentCount = 0
        for (command in commands) {
            try {
                val commandBytes = command.to2ByteArray()
                bluetoothRepository.sendCommonCmd(commandBytes)
                sentCount++
                delay(COMMAND_DELAY_MS)
            } catch (e: Exception) {
                // A failing command is logged and left out of sentCount, and the remaining
                // commands are still sent.
                Timber.e(TAG, "Error sending command $command: ${e.message}")
            }
        }

        return sentCount
    }

    /**
     * 递归收集所有功能的getCmd指令
     */
    private fun collectGetCommands(
        features: List<Feature>,
        commands: MutableList<Int>
    ) {
        for (feature in features) {
            // 添加当前功能的指令
            feature.command?.getCmd?.toInt()?.let { cmd ->
                if (cmd > 0 && !commands.contains(cmd)) {
                    commands.add(cmd)
                }
            }

            // 递归处理子功能
            val children = feature.children
            if (!children.isNullOrEmpty()) {
                // The same list is passed down, so the duplicate check spans every level of the
                // tree.
                collectGetCommands(children, commands)
            }
        }
    }
}
