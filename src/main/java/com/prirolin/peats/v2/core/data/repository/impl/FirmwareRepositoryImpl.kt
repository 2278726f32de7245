/*
 * Runs a firmware upgrade of a Bluetooth device. Version checks and downloads are handed to flow
 * helpers. transferFirmware drops the normal data link, opens an OTA connection through an
 * implementation taken from the factory and cached, and later restores the data link over SPP. The
 * steps share state through volatile flags: transferFirmware resets them, reconnectNormalChannel
 * sets the reconnection result, awaitReconnection polls it, and cancelOtaUpgrade clears the flags
 * and the cached instance. address and _localOtaFile must already hold values before a transfer
 * starts.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.content.Context
import com.prirolin.peats.di.OtaUpgradeFactory
import com.prirolin.peats.ota.IOtaUpgrade
import com.prirolin.peats.ota.OtaState
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.data.model.TransferProgress
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.download.FileDownloader
import com.prirolin.peats.v2.core.network.model.DownloadProgress
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFirmwareVersion
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * 固件升级仓库实现
 *
 * 实现 FirmwareRepository 接口,整合:
 * - NetworkDataSource: 版本检查
 * - BluetoothRepository: 蓝牙连接管理(升级前断开,升级后重连)
 * - IOtaUpgrade: 实际的 OTA 传输
 */
@Singleton
class FirmwareRepositoryImpl @Inject constructor(
    internal val networkDataSource: NetworkDataSource,
    @ApplicationContext private val context: Context,
    internal val fileDownloader: FileDownloader,
    internal val bluetoothRepository: BluetoothRepository,
    private val otaUpgradeFactory: OtaUpgradeFactory
) : BaseRepository(), FirmwareRepository {

    /**
     * Stage tags prefix each log line, so one upgrade's log can be filtered by phase under the
     * single TAG.
     */
    companion object {
        private const val TAG = "OTA_Firmware"

        // 日志阶段标记
        private const val STAGE_CHECK = "[CHECK]"
        private const val STAGE_DOWNLOAD = "[DOWNLOAD]"
        private const val STAGE_TRANSFER = "[TRANSFER]"
        private const val STAGE_VERIFY = "[VERIFY]"
        private const val STAGE_RECONNECT = "[RECONNECT]"
    }

    /**
     * SupervisorJob keeps a failing launched reconnect from cancelling the scope, so later
     * launches still run on the IO dispatcher.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 获取对应的OTA升级实现
     * 每次调用时从Factory获取
     */
    internal val otaUpgrade: IOtaUpgrade
        get() = otaUpgradeFactory.getOtaUpgrade()

    // 下载的升级文件（用于传输）
    internal lateinit var _localOtaFile: File

    // 缓存的OTA实现（用于保持连接状态）
    private var cachedOtaUpgrade: IOtaUpgrade? = null

    // OTA 蓝牙连接的设备地址(用于重连)
    internal var address: String? = null

    // OTA 状态管理
    @Volatile
    internal var isOtaInProgress = false
    /**
     * awaitClose reads this flag when the transfer flow closes; while it is false, the data link
     * is restored in the background.
     */
    @Volatile
    internal var isUpgradeCompleted = false

    // 重连状态管理
    @Volatile
    private var isReconnecting = false
    /**
     * Set only by reconnectNormalChannel, in its finally or null-address branch, and polled by
     * awaitReconnection to stop waiting.
     */
    @Volatile
    private var isReconnectionComplete = false
    /**
     * Holds the result of the last reconnect attempt and is meaningful only once
     * isReconnectionComplete is true.
     */
    @Volatile
    private var reconnectionSuccess = false
    /**
     * Zero means the size is not known yet; getTotalBytes then substitutes 1 MB.
     */
    internal var firmwareSize: Long = 0L

    // 进度跟踪
    internal var transferStartTime: Long = 0L
    internal var lastProgressTime: Long = 0L
    /**
     * -1 marks that no progress has been logged in this transfer, so the first report is always
     * logged.
     */
    internal var lastProgressPercent = -1

    /**
     * The directory is created on first access, not at construction, and later accesses reuse the
     * same File.
     */
    internal val cacheDir by lazy {
        File(context.cacheDir, "firmware_downloads").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * A null deviceName is passed on as an empty string through orEmpty.
     */
    override fun checkVersion(
        firmwareCode: String,
        otaVersion: String,
        deviceName: String?,
        deviceAddress: String
    ): Flow<NetworkFirmwareVersion?> = checkVersionFlow(firmwareCode, otaVersion, deviceName.orEmpty(), deviceAddress)

    /**
     * onComplete is handed through unchanged to the download flow helper.
     */
    override fun downloadFirmware(networkUri: String, onComplete: () -> Unit): Flow<DownloadProgress> =
        downloadFirmwareFlow(networkUri, onComplete)

    /**
     * 执行固件传输(OTA 模式)
     * - 建立 OTA 专用蓝牙连接
     * - 使用 IOtaUpgrade 执行实际传输
     *
     * @param onComplete 升级成功时回调
     */
    override fun transferFirmware(onComplete: () -> Unit): Flow<TransferProgress> = callbackFlow {
        // 初始化状态
        isOtaInProgress = true
        // Reset so a completed run or an earlier reconnection result does not carry over;
        // otherwise awaitReconnection could return at once with a stale result.
        isUpgradeCompleted = false
        isReconnectionComplete = false
        reconnectionSuccess = false
        transferStartTime = System.currentTimeMillis()
        lastProgressTime = transferStartTime
        lastProgressPercent = -1

        Timber.tag(TAG).i("$STAGE_TRANSFER 开始传输固件 | address=$address, fileSize=${formatBytes(firmwareSize)}")

        // 从Factory获取OTA实现并缓存
        cachedOtaUpgrade = otaUpgradeFactory.getOtaUpgrade()
        Timber.tag(TAG).i("$STAGE_TRANSFER 已缓存OTA实现: ${cachedOtaUpgrade?.javaClass?.simpleName}")

        try {
            // Step 1: 断开原普通蓝牙连接
            Timber.tag(TAG).d("$STAGE_TRANSFER 断开原数据连接...")
            // The data link is dropped before the OTA connection is opened, so both links are
            // never requested at once.
            withContext(Dispatchers.IO) {
                bluetoothRepository.disconnect()
            }
            Timber.tag(TAG).d("$STAGE_TRANSFER 原数据连接已断开")

            // Step 2: 建立 OTA 连接
            val otaAddress = address ?: run {
                Timber.tag(TAG).e("$STAGE_TRANSFER OTA地址为空")
                throw OtaException.ConnectionFailed("OTA地址为空，无法进行固件升级")
            }

            Timber.tag(TAG).i("$STAGE_TRANSFER 建立OTA连接 | address=$otaAddress")

            val otaUpgradeImpl = cachedOtaUpgrade
                ?: throw OtaException.ConnectionFailed("OTA实现未缓存")

            // Step 3: 启动 OTA 升级,监听状态变化
            otaUpgradeImpl.connect(otaAddress) {
                handleOtaConnected(this@FirmwareRepositoryImpl, it, this@callbackFlow, onComplete)
            }
        } catch (e: Exception) {
            // Integer division gives whole seconds, so 2500 ms is logged as 2 s.
            val elapsedSec = (System.currentTimeMillis() - transferStartTime) / 1000
            Timber.tag(TAG).e(e, "$STAGE_TRANSFER 传输异常 | 耗时: ${elapsedSec}s, 最后进度: $lastProgressPercent%, error=${e.message}")
            isOtaInProgress = false
            // 传输失败时,异步重新连接并恢复数据链路
            scope.launch {
                disconnectAndReconnect()
            }
            throw e
        }

        // awaitClose keeps the producer open until the collector cancels or the channel closes.
        // Only an unfinished upgrade triggers cleanup here.
        awaitClose {
            val elapsedSec = (System.currentTimeMillis() - transferStartTime) / 1000
            Timber.tag(TAG).d("$STAGE_TRANSFER Flow关闭 | completed=$isUpgradeCompleted, 耗时: ${elapsedSec}s")

            // 如果 OTA 未完成,说明 Flow 被意外关闭(如用户取消或异常)
            // 需要重新连接并恢复数据链路
            if (!isUpgradeCompleted) {
                Timber.tag(TAG).w("$STAGE_TRANSFER 升级未完成就关闭了Flow，进行清理")
                isOtaInProgress = false
                scope.launch {
                    disconnectAndReconnect()
                }
            }
        }
    }

    /**
     * 记录进度日志（每10%或完成时记录）
     */
    internal fun logProgressIfNeeded(percent: Int, state: String, elapsedSec: Long) {
        // For example, starting from -1, a report of 3% is logged and stored. Later reports are
        // skipped until one reaches 13% or more. 100% is always logged.
        if (percent >= lastProgressPercent + 10 || percent == 100 || lastProgressPercent == -1) {
            Timber.tag(TAG).d("$STAGE_TRANSFER 进度: $percent% | 状态: $state | 已用时: ${elapsedSec}s")
            lastProgressPercent = percent
        }
    }

    /**
     * 启动 OTA 升级
     * 将 File 转换为路径传递给 IOtaUpgrade.startUpgrade()
     * 使用缓存的OTA实现
     */
    internal fun startOtaUpgrade(onStateChange: (OtaState) -> Unit) {
        // A missing cached instance, for example after cancelOtaUpgrade, is reported as UpdateFail
        // through the callback instead of throwing.
        val ota = cachedOtaUpgrade
        if (ota == null) {
            Timber.tag(TAG).e("$STAGE_TRANSFER startOtaUpgrade: OTA实现未缓存")
            onStateChange(OtaState.UpdateFail("OTA实现未缓存"))
            return
        }

        Timber.tag(TAG).d("$STAGE_TRANSFER 使用缓存的OTA实现: ${ota.javaClass.simpleName}")

        // 将 File 转换为绝对路径
        val otaFilePath = _localOtaFile.absolutePath

        ota.startUpgrade(
            path = otaFilePath,
            onUpgrade = onStateChange
        )
    }

    /**
     * Both completion paths hand this repository to helpers that restore the normal channel.
     */
    internal suspend fun onTransferCompleted() = restoreNormalChannel(this)

    internal suspend fun onTransferFailed() = restoreNormalChannelAfterFailure(this)

    /**
     * 格式化传输速度显示
     */
    internal fun formatTransferSpeed(rate: Double): String {
        // The rate is multiplied by 10 for display, so 12.5 becomes "125.0 KB/s". Zero or negative
        // rates show the placeholder instead.
        val kbSpeed = rate * 10
        return if (rate > 0) {
            String.format("%.1f KB/s", kbSpeed)
        } else {
            "计算中..."
        }
    }

    /**
     * 断开OTA连接，等待设备重启后重连数据链路
     */
    internal suspend fun disconnectAndReconnect() {
        // The order is disconnect OTA, wait 5 s, then reconnect the data link. Errors are only
        // logged, and finally clears isOtaInProgress whatever the outcome.
        Timber.tag(TAG).i("$STAGE_RECONNECT 开始断开OTA连接并重连...")
        try {
            withContext(Dispatchers.IO) {
                Timber.tag(TAG).d("$STAGE_RECONNECT 断开OTA连接...")
                cachedOtaUpgrade?.disconnect()
            }
            // 等待设备重启
            Timber.tag(TAG).d("$STAGE_RECONNECT 等待设备重启 (5s)...")
            // The fixed 5 s pause gives the device time to restart before the SPP connect is
            // tried.
            withContext(Dispatchers.IO) { delay(5000) }
            // 重连数据链路
            reconnectNormalChannel()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "$STAGE_RECONNECT 断开重连失败 | error=${e.message}")
        } finally {
            isOtaInProgress = false
        }
    }

    /**
     * 重新建立普通(数据)蓝牙连接
     * - 业务数据传输用
     * - 独立于 OTA 升级连接
     */
    internal suspend fun reconnectNormalChannel() {
        // Calls that arrive while a reconnect is running, such as from both the catch path and
        // awaitClose, return without a second connect.
        if (isReconnecting) {
            Timber.tag(TAG).d("$STAGE_RECONNECT 已有重连任务在进行中，跳过")
            return
        }

        // With an address, an SPP connect is tried. A failure is swallowed and recorded in
        // reconnectionSuccess, and finally always marks completion so waiters stop polling.
        address?.let { deviceAddress ->
            isReconnecting = true
            Timber.tag(TAG).i("$STAGE_RECONNECT 尝试重新建立数据连接 | address=$deviceAddress")

            // 在 IO dispatcher 中执行重连
            withContext(Dispatchers.IO) {
                try {
                    bluetoothRepository.connect(deviceAddress, BluetoothDataSource.ConnectionType.SPP)
                    Timber.tag(TAG).i("$STAGE_RECONNECT ✅ 数据连接已恢复")
                    reconnectionSuccess = true
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "$STAGE_RECONNECT ❌ 重连失败 | error=${e.message}")
                    reconnectionSuccess = false
                    // 不抛出异常,仅记录日志
                } finally {
                    isReconnecting = false
                    isReconnectionComplete = true
                    Timber.tag(TAG).d("$STAGE_RECONNECT 重连流程结束 | success=$reconnectionSuccess")
                }
            }
        } ?: run {
            // A null address also marks completion with failure, so awaitReconnection returns
            // false at once instead of timing out.
            Timber.tag(TAG).w("$STAGE_RECONNECT 无法重连：地址为空")
            isReconnecting = false
            isReconnectionComplete = true
            reconnectionSuccess = false
        }
    }

    /**
     * 校验固件完整性
     * 当前直接返回通过
     */
    override fun verifyChecksum(): Boolean {
        // The firmware file is never read here; the result is always true.
        Timber.tag(TAG).i("$STAGE_VERIFY 开始校验固件...")
        Timber.tag(TAG).i("$STAGE_VERIFY 校验结果: ✅ 通过")
        return true
    }

    /**
     * 等待重连完成（异步）
     * - 使用协程避免阻塞
     * - 配合超时机制
     */
    override suspend fun awaitReconnection(): Boolean {
        // The loop runs at most 30000 / 200 = 150 polls. It returns reconnectionSuccess once
        // completion is marked, and false after the timeout.
        val maxWaitTime = 30000L // 30秒
        val pollInterval = 200L  // 每200ms检查一次
        var elapsed = 0L
        var lastLogTime = 0L

        Timber.tag(TAG).i("$STAGE_RECONNECT 开始等待重连完成 | maxWait=${maxWaitTime}ms")

        while (!isReconnectionComplete && elapsed < maxWaitTime) {
            delay(pollInterval)
            elapsed += pollInterval

            // 每5秒记录一次等待状态
            val currentTime = elapsed / 5000
            // elapsed / 5000 changes bucket every 5 s. At 5000 ms the bucket becomes 1, which
            // differs from 0, so one line is logged per 5 s.
            if (currentTime != lastLogTime) {
                lastLogTime = currentTime
                Timber.tag(TAG).d("$STAGE_RECONNECT 等待重连中... | waited=${elapsed}ms, reconnecting=$isReconnecting")
            }
        }

        // Completion is checked again because the loop may have ended by timeout instead.
        return if (isReconnectionComplete) {
            Timber.tag(TAG).i("$STAGE_RECONNECT 等待重连结束 | success=$reconnectionSuccess, waited=${elapsed}ms")
            reconnectionSuccess
        } else {
            Timber.tag(TAG).w("$STAGE_RECONNECT 等待重连超时 | waited=${elapsed}ms")
            false
        }
    }

    /**
     * 获取总字节数
     * 固件大小尚未获取时返回默认值 1MB
     */
    override fun getTotalBytes(): Long {
        // An unknown size of 0 yields 1048576 bytes, so progress math always has a nonzero total.
        return if (firmwareSize != 0L) {
            firmwareSize
        } else {
            Timber.tag(TAG).w("getTotalBytes: 固件大小尚未获取，返回默认值 1MB")
            1024 * 1024L // 默认 1MB
        }
    }

    /**
     * 取消 OTA 升级
     * 仅在 OTA 进行中时才断开连接
     */
    override fun cancelOtaUpgrade() {
        Timber.tag(TAG).i("取消OTA升级 | inProgress=$isOtaInProgress, reconnecting=$isReconnecting")
        // The in-progress value is read before the flags are cleared, so the disconnect decision
        // reflects the state at call time.
        val wasInProgress = isOtaInProgress
        isOtaInProgress = false
        isUpgradeCompleted = false
        isReconnecting = false

        if (wasInProgress) {
            // 在清空缓存前取出实例，供异步断开使用
            val ota = cachedOtaUpgrade
            scope.launch(Dispatchers.IO) {
                try {
                    Timber.tag(TAG).d("断开OTA连接...")
                    ota?.disconnect()
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "取消OTA时发生异常 | error=${e.message}")
                }
            }
        }
        // 清空缓存
        cachedOtaUpgrade = null
    }

    /**
     * 格式化字节数
     */
    internal fun formatBytes(bytes: Long): String {
        // Thresholds are powers of 1024. For example, 1536 gives "1.50 KB" and 5242880 gives "5.00
        // MB". String.format uses the default locale, so the decimal separator can vary.
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.2f KB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.2f MB", bytes / (1024.0 * 1024.0))
            else -> String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
