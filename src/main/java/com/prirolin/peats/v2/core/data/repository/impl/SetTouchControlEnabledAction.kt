/*
 * Turns touch control on or off by calling sleepMode with the inverted flag, so enabling passes
 * false.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 设置触控控制操作
 */
internal class SetTouchControlEnabledAction(
    private val repository: QcyBluetoothRepository,
    private val enabled: Boolean
) {
    fun run() {
        repository.qcyHeadsetClient.sleepMode(repository.currBleMac, !enabled)
    }
}
