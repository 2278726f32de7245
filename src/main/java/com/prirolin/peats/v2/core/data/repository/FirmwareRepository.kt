package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.data.model.TransferProgress
import com.prirolin.peats.v2.core.network.model.DownloadProgress
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFirmwareVersion

import kotlinx.coroutines.flow.Flow

/**
 * OTA flow order: checkVersion, downloadFirmware, transferFirmware, verifyChecksum, then
 * awaitReconnection; cancelOtaUpgrade may interrupt it.
 */
interface FirmwareRepository {

    /**
     * 固件版本检查
     *
     * 根据产品参数向服务器请求最新固件版本
     *
     * @param firmwareCode 固件代码
     * @param otaVersion 设备固件版本
     * @param deviceName 设备名称
     * @param deviceAddress 设备地址
     * @return Flow<NetworkFirmwareVersion> 成功返回固件信息，失败返回错误
     */
    fun checkVersion(
        firmwareCode: String,
        otaVersion: String,
        deviceName: String? = null,
        deviceAddress: String,
    ): Flow<NetworkFirmwareVersion?>

    /**
     * 下载固件文件
     *
     * 从指定 URL 下载固件到应用私有存储
     *
     * @param networkUri 固件下载 URL
     * @param onComplete 下载完成回调
     * @return Flow<DownloadProgress> 下载进度流
     */
    fun downloadFirmware(
        networkUri: String,
        onComplete: () -> Unit
    ): Flow<DownloadProgress>

    /**
     * 获取固件总字节数
     *
     * @return 固件总字节数
     */
    fun getTotalBytes(): Long

    /**
     * 传输固件到设备
     *
     * 开始分块传输已下载的固件文件，返回进度流
     * 使用 Ack 模式（每包等待 ACK 确认），不使用 MTU 分包
     *
     * @param onComplete 传输完成回调
     * @return Flow<TransferProgress> 传输进度流，发射各种中间状态、最终结果或错误
     */
    fun transferFirmware(
        onComplete: () -> Unit
    ): Flow<TransferProgress>

    /**
     * 校验固件 CRC
     *
     * 向设备请求固件 CRC 并与本地计算的 CRC 比较
     *
     * @return Boolean 校验通过返回 true，失败返回 false
     */
    fun verifyChecksum(): Boolean

    /**
     * 取消 OTA 升级
     *
     * 停止传输，重置 OTA 状态
     */
    fun cancelOtaUpgrade()

    /**
     * OTA 完成后等待设备重连
     *
     * 开启扫描，监听设备出现，关闭扫描，连接设备
     * 连接成功后等待系统蓝牙状态回调（ConnectedDevice → updateDeviceConnectionState）
     *
     * @return Boolean 重连成功（蓝牙状态回调确认连接）返回 true，超时或失败返回 false
     */
    suspend fun awaitReconnection(): Boolean
}
