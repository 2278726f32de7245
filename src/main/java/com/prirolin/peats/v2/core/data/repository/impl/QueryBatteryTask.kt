/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getBattery() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryBatteryTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询电量信息")
        return repository.getBattery()
    }
}
