package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum

import kotlinx.coroutines.flow.StateFlow

/**
 * 卧式 Pro v1 佩戴检测仓储接口
 *
 * 负责耳机连接状态管理和佩戴检测功能
 */
interface SealDetectionRepository {
    /**
     * 开始连接耳机
     *
     * 调用 EarbudsWearAdapter.init() 并监听连接状态回调
     * 连接结果通过 getConnectionState() Flow 返回
     */
    suspend fun startConnect()

    /**
     * 开始佩戴检测
     *
     * 调用 EarbudsWearAdapter.startWeadCheckOfRealtime() 开始实时检测
     * 检测结果通过 getSealDetectionState() Flow 返回
     */
    suspend fun startSealDetection()

    /**
     * 停止佩戴检测
     *
     * 调用 EarbudsWearAdapter.stopWeadCheckOfRealtime() 停止检测
     */
    suspend fun stopSealDetection()

    /**
     * 获取连接状态
     *
     * @return ConnectionState StateFlow
     */
    fun getConnectionState(): StateFlow<ConnectionState>

    /**
     * 获取佩戴检测状态
     *
     * @return SealDetectionEnum StateFlow
     */
    fun getSealDetectionState(): StateFlow<SealDetectionEnum?>

    /**
     * 断开耳机连接
     *
     * 调用 EarbudsWearAdapter.disConnect() 主动断开连接
     */
    suspend fun disconnect()
}
