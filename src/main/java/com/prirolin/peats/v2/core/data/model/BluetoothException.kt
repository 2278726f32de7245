/*
 * Typed Bluetooth failures; each subclass fixes its own message, so a when over the sealed parent
 * can cover every case.
 */
package com.prirolin.peats.v2.core.data.model

/**
 * 蓝牙异常处理
 */
sealed class BluetoothException(message: String) : Exception(message) {
    class DeviceNotPaired : BluetoothException("设备未配对")
    class ConnectionFailed : BluetoothException("蓝牙连接失败")
    class ServiceDiscoveryFailed : BluetoothException("服务发现失败")
    class TransferInterrupted : BluetoothException("传输意外中断")
}
