/*
 * Wraps a collector so each device is passed on only if its address matches a connected system
 * Bluetooth device, renamed with that device's name.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.flow.FlowCollector

/**
 * 只发送已连接的设备，名称取自系统蓝牙设备
 */
internal class ConnectedDeviceEmitter(
    private val repository: DefaultBluetoothRepositoryImpl,
    private val collector: FlowCollector<SpDevice>
) : FlowCollector<SpDevice> {

    override suspend fun emit(value: SpDevice) {
        val deviceManager = repository.bluetoothDeviceManager
        val connectedDevices = deviceManager.getConnectedDevices()
        // A device with no matching connected device is dropped without being emitted.
        connectedDevices.find {
            it.address == value.address
        }?.let { bluetoothDevice ->
            collector.emit(value.copy(name = bluetoothDevice.name))
        }
    }
}
