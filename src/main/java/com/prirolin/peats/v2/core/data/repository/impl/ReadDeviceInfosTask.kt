/*
 * Calls the receiver's readDeviceInfos directly in the caller's coroutine, discarding any result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal suspend fun DefaultBluetoothRepositoryImpl.readDeviceInfosTask() {
    readDeviceInfos()
}
