/*
 * Passes the enabled flag unchanged to diyanshi on the headset client for the current MAC.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 设置游戏模式操作
 */
internal class SetGameModeAction(
    private val repository: QcyBluetoothRepository,
    private val enabled: Boolean
) {
    fun run() {
        repository.qcyHeadsetClient.diyanshi(repository.currBleMac, enabled)
    }
}
