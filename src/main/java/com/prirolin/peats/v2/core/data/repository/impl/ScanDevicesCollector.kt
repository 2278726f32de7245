package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a downstream collector and forwards only scanned devices whose address matches a connected
 * device.
 */
internal class ScanDevicesCollector(
    private val repository: QcyBluetoothRepository,
    private val collector: FlowCollector<SpDevice>,
) : FlowCollector<SpDevice> {
    override suspend fun emit(value: SpDevice) {
        // Only devices that are currently connected are forwarded, named after the connected device
        val device = repository.bluetoothDeviceManager.getConnectedDevices().firstOrNull { it.address == value.address }
        // The first connected match by address supplies the name; unmatched devices are silently
        // dropped.
        device?.let { collector.emit(value.copy(name = it.name)) }
    }

}
