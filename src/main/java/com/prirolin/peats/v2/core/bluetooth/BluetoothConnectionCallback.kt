package com.prirolin.peats.v2.core.bluetooth

/**
 * 定义处理蓝牙连接状态变化的核心接口
 * 通过此接口的实现来定义蓝牙连接建立后的具体业务逻辑
 */
interface BluetoothConnectionCallback {
    /**
     * 当蓝牙连接状态发生变化时调用
     *
     * @param address 连接状态变化的设备地址
     * @param isConnected 设备是否已连接
     */
    suspend fun onConnectionStateChanged(address: String, isConnected: Boolean)
}
