package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Requests whether dual connect is enabled.
 */
internal fun QcyBluetoothRepository.requestDualConnectEnabled() {
    // The constant 36 selects the setting; changing it requests different data.
    qcyHeadsetClient.requestSettingData(currBleMac, 36)
}
