/*
 * Passes code and firmware version to onBaseInfo, if one is set.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal suspend fun QcyBluetoothRepository.notifyBaseInfo(code: String, firmwareVersion: String) {
    onBaseInfo?.invoke(code, firmwareVersion)
}
