package com.prirolin.peats.service

/**
 * 蓝牙事件监听器接口
 */
interface BluetoothEventListener {
    /**
     * 当接收到数据时调用
     * @param data 接收到的数据
     */
    fun onReceive(data: ByteArray)

    /**
     * 当蓝牙连接就绪时调用
     */
    fun onBluetoothReady()

    /**
     * 当数据发送成功时调用
     * @param data 发送的数据
     */
    fun onSend(data: ByteArray)
}
