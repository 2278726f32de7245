/*
 * Lists the classic Bluetooth devices that the system reports as connected, either as a Flow or
 * through a blocking call.
 */
package com.prirolin.peats.v2.core.data.repository

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.Flow

interface ClassicDeviceRepository {

    // 系统已连接的经典蓝牙设备
    fun getSystemConnectedClassicDevices(): Flow<List<BluetoothDevice>>

    @Throws(InterruptedException::class)
    fun getSystemConnectedClassicDevicesBlocking(): List<BluetoothDevice>
}
