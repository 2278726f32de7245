/*
 * Maps a command code and optional payload to one repository call: the code bytes become an
 * integer that selects a battery, game-mode, noise-control or touch-control getter or setter, and
 * unlisted codes do nothing.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.utils.byteArrayToInt
import com.prirolin.peats.v2.core.data.model.NoiseControlMode

internal class SendCommonCmdAction(
    private val byteArray: ByteArray,
    private val repository: QcyBluetoothRepository,
    private val payload: ByteArray?
) {
    suspend operator fun invoke() {
        when (byteArray.byteArrayToInt()) {
            774 -> repository.getBattery()
            782 -> repository.getGameMode()
            // A null payload or any value other than 1 passes false.
            783 -> repository.setGameMode(payload != null && payload.byteArrayToInt() == 1)
            784 -> repository.getNoiseControlMode()
            785 -> repository.setNoiseControlMode(
                when (payload?.byteArrayToInt()) {
                    0x01 -> NoiseControlMode.ANC
                    0x02 -> NoiseControlMode.TRANSPARENCY
                    else -> NoiseControlMode.NORMAL
                }
            )

            786 -> repository.getDisabledTouchControl()
            787 ->
                repository.setDisabledTouchControl(payload != null && payload.byteArrayToInt() == 1)
        }
    }
}
