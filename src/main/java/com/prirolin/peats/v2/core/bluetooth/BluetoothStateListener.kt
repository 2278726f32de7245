/*
 * Callback contract for connection events; every event except onConnecting names the device
 * address.
 */
package com.prirolin.peats.v2.core.bluetooth

/**
 * 蓝牙链接状态监听器
 */
interface BluetoothStateListener {
    fun onDeviceConnected(address: String)
    fun onDeviceDisconnected(address: String)
    fun onConnecting()
    fun onConnectionFailed(address: String, error: Exception)
}
