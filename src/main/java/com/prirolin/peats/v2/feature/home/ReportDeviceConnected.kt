/*
 * Reports a Bluetooth connection log entry naming the device held in deviceRef by its name and its
 * address in brackets.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlin.jvm.internal.Ref

private suspend fun HomeViewModel.reportDeviceConnected(deviceRef: Ref.ObjectRef<SpDevice>) {
    btConnLogReportRepository.reportBluetoothConnectionLog(
        "设备连接成功: ${deviceRef.element.name}[${deviceRef.element.address}]"
    )
}
