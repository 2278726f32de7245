/*
 * Clears the active equipment id stored for the current device address, then marks the repository
 * uninitialized.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.CoroutineScope

/**
 * 重置活跃设备事务
 */
internal class ActiveEquipmentResetter(private val repository: DefaultBluetoothRepositoryImpl) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // 重置活跃设备
        repository._currAddress?.let { address ->
            repository.deviceDao.updateActiveEqId(address, "")
        }
        // This runs even when _currAddress is null, so the flag is reset whether or not a row was
        // updated.
        repository.setInitialized(false)
    }
}
