package com.prirolin.peats.v2.feature.devices

/**
 * 系统蓝牙设备数据类（名称与地址）
 */
private data class SystemBluetoothDevice(
    val name: String,
    val address: String
)
