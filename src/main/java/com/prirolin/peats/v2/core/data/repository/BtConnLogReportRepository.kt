/*
 * Sends one Bluetooth connection log string and reports only success or failure.
 */
package com.prirolin.peats.v2.core.data.repository

interface BtConnLogReportRepository {
    suspend fun reportBluetoothConnectionLog(log: String): Result<Unit>
}
