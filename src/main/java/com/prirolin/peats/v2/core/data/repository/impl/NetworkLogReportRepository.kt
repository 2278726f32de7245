/*
 * Debounces Bluetooth connection log reports so that only the latest log is uploaded, four seconds
 * after the most recent call. reportBluetoothConnectionLog saves the log and restarts a delayed
 * job under a lock. If no newer call cancels that job first, doReportLog collects the current user
 * data, connected device details and phone info into a ConnectReportRequest and sends it through
 * networkDataSource. The upload's outcome is only written to the log and never reaches callers.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.LogReportRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.ConnectReportRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 基于网络数据源的日志上报仓库实现
 *
 * 集合用户与设备信息并上报至服务端
 * 日志上报有4秒防抖，只上报最新的log。
 */
@Singleton
class NetworkLogReportRepository
    @Inject
    constructor(
        private val networkDataSource: NetworkDataSource,
        private val userDataRepository: UserDataRepository,
        private val deviceRepository: DeviceRepository,
        private val ioDispatcher: CoroutineDispatcher,
    ) : LogReportRepository {
        // The pending delayed upload. Each call cancels it and replaces it, so at most one upload
        // is waiting at a time.
        private var debounceJob: Job? = null
        private val debounceLock = Any()
        // The job reads this when its timer fires, so the report carries the newest text rather
        // than the one captured when the job started.
        private var latestLog: String = ""
        // Debounce window in milliseconds.
        private val debounceDelay = 4000L

        // The success result means only that an upload was scheduled. Example: "A" at 0 s and "B"
        // at 1 s; the first job is cancelled, and a single report of "B" goes out at 5 s.
        override suspend fun reportBluetoothConnectionLog(log: String): Result<Unit> =
            withContext(ioDispatcher) {
                try {
                    // The lock keeps storing the log, cancelling the old job and starting the new
                    // one together, so two concurrent callers cannot both leave a live job.
                    synchronized(debounceLock) {
                        latestLog = log
                        debounceJob?.cancel()
                        debounceJob =
                            CoroutineScope(ioDispatcher).launch {
                                delay(debounceDelay)
                                doReportLog(latestLog)
                            }
                    }
                    Result.success(Unit)
                } catch (e: Exception) {
                    Timber.e(e, "蓝牙连接日志上报防抖处理异常")
                    Result.failure(e)
                }
            }

        /**
         * 实际的上报操作
         */
        private suspend fun doReportLog(log: String) {
            try {
                // first() takes one snapshot of each flow instead of collecting it.
                val userData = userDataRepository.userData.first()
                // The log text is sent in the vendor field of the request.
                val vendor = log
                val userId = userData.userId
                val guestUniqueId = userData.guestUniqueId
                // With no connected device, every device-derived field below becomes an empty
                // string.
                val connectedDevice = deviceRepository.getConnectedDevice().first()

                val bluetoothVersion = estimateBluetoothVersion()
                val appVersion = AppUtils.getAppVersionName()
                val vendorV = ScreenUtils.getScreenDensityDpi().toString()
                val brand = DeviceUtils.getManufacturer()
                // An empty operator name is replaced with "未知".
                val operatorName = PhoneUtils.getSimOperatorName().ifEmpty { "未知" }
                val osV = DeviceUtils.getSDKVersionCode().toString()
                val osVName = DeviceUtils.getSDKVersionName()
                val versionCode = DeviceUtils.getModel()
                val firmwareVersion = connectedDevice?.code ?: ""
                val installChannel = connectedDevice?.version ?: ""
                val productId = connectedDevice?.product?.id?.toString() ?: ""
                val code = connectedDevice?.product?.name ?: ""
                val deviceName = connectedDevice?.name ?: ""
                val address = connectedDevice?.address ?: ""
                val request =
                    ConnectReportRequest(
                        appVersion,
                        deviceName,
                        bluetoothVersion,
                        vendorV,
                        address,
                        brand,
                        operatorName,
                        "Android",
                        osVName,
                        firmwareVersion,
                        installChannel,
                        versionCode,
                        productId,
                        code,
                        vendor,
                        osV,
                        0,
                        userId,
                        guestUniqueId,
                    )

                // The boolean is only logged, and there is no retry on failure.
                val success = networkDataSource.reportConnectLog(request)
                if (success) {
                    Timber.d("蓝牙连接日志上报成功(防抖后): $vendor")
                } else {
                    Timber.w("蓝牙连接日志上报失败(防抖后): $vendor")
                }
            } catch (e: Exception) {
                Timber.e(e, "蓝牙连接日志上报执行异常")
            }
        }

        // Picks a label from the API level alone, split at 31, without querying the Bluetooth
        // hardware.
        private fun estimateBluetoothVersion(): String {
            val apiLevel = Build.VERSION.SDK_INT
            return when {
                apiLevel >= 31 -> "Bluetooth 5.2+ (Android 12+)"
                else -> "Bluetooth 5.0+ (Android 8.0+)"
            }
        }
    }
