package com.prirolin.peats.v2.core.data.repository

/**
 * 日志上报仓库接口
 *
 * 负责将蓝牙连接相关日志上报至服务端
 */
interface LogReportRepository {
    /**
     * 上报蓝牙连接日志
     *
     * @param log 日志内容
     * @return Result包装的防抖调度结果
     */
    suspend fun reportBluetoothConnectionLog(log: String): Result<Unit>
}
