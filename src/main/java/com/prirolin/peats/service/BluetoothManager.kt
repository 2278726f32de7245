package com.prirolin.peats.service

/**
 * 定义 Peats Ble 连接行为, 和厂商无关
 */
interface BluetoothManager {

    /**
     * 发送数据
     * @param data 要发送的数据
     */
    fun send(data: ByteArray)

    /**
     * 设置事件监听器
     * @param eventListener 事件监听器实例
     */
    fun setEventListener(eventListener: BluetoothEventListener)

    /**
     * 打开蓝牙连接
     */
    fun open()

    /**
     * 关闭蓝牙连接
     */
    fun close()

    /**
     * 检查蓝牙连接是否就绪
     * @return 如果连接就绪返回 true，否则返回 false
     */
    fun isReady(): Boolean
}
