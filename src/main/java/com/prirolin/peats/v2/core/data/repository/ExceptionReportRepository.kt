/*
 * Reports either a Bluetooth broadcast JSON string or a thread with its throwable, each as a Flow
 * of Boolean.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface ExceptionReportRepository {

    fun reportBluetoothBroadcast(btJson: String): Flow<Boolean>

    fun reportException(thread: Thread, throwable: Throwable): Flow<Boolean>

}
