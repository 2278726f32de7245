/*
 * States of an OTA run, each tied to a string resource for display. The progress states carry a
 * fraction, and a failure carries its message.
 */
package com.prirolin.peats.ota

import com.prirolin.peats.v2.core.ota.R

sealed class OtaState (
    val displayName: Int
){
    data object Idle : OtaState(R.string.v2_core_ota_status_idle)

    /**
     * JieLiOtaModel fills this with a fraction from 0.0 to 1.0.
     */
    data class Upgrading(val progressRate: Double) :
        OtaState(R.string.v2_core_ota_status_upgradeing)

    data class Downloading(val progressRate: Double) :
        OtaState(R.string.v2_core_ota_status_downloading)

    data object UpdateCompleted : OtaState(R.string.v2_core_ota_upgrade_finish)

    data class UpdateFail(val errMsg: String) : OtaState(R.string.v2_core_ota_upgrade_fail)
}
