/*
 * Debounces Bluetooth connection log reports so that only the most recent one is uploaded to the
 * server. Each call stores its text in a shared latest-log field and restarts a four-second
 * delayed job under a lock. When a delay passes with no newer call, the job builds one request
 * from user identity, the first emitted connected device and phone details. The caller's result
 * reflects only the scheduling, while the upload outcome and any errors are only logged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.prirolin.peats.v2.core.data.repository.BtConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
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

@Singleton
class NetworkBtConnLogReportRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val userDataRepository: UserDataRepository,
    private val deviceRepository: DeviceRepository,
    private val ioDispatcher: CoroutineDispatcher
) : BtConnLogReportRepository {
    /**
     * Pending delayed upload, replaced on every call and guarded by debounceLock.
     */
    private var debounceJob: Job? = null
    private val debounceLock = Any()
    private val debounceDelay: Long = 4000L // 4秒
    /**
     * Text the pending job sends, read when the delay ends rather than when the job was created.
     */
    private var latestLog: String = ""

    /**
     * Calls at 0 s, 1 s and 3 s cancel the first two jobs, so one upload starts near 7 s carrying
     * the third log.
     */
    override suspend fun reportBluetoothConnectionLog(log: String): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                synchronized(debounceLock) {
                    latestLog = log // 不管什么都要更新
                    debounceJob?.cancel()

                    // Launched in a fresh scope so the job outlives this withContext block and the
                    // caller never waits for the upload.
                    debounceJob = CoroutineScope(ioDispatcher).launch {
                        delay(debounceDelay)
                        doReportLog(latestLog)
                    }
                }
                // Success here means only that the upload was scheduled.
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "蓝牙连接日志上报防抖处理异常")
                Result.failure(e)
            }
        }

    private suspend fun doReportLog(log: String) {
        try {
            // Takes a single snapshot of the user data and of the connected device at upload time.
            val userData = userDataRepository.userData.first()
            val userId = userData.userId
            val guestId = userData.guestUniqueId // 获取游客ID

            val connectedDevice =
                deviceRepository.getConnectedDevice()
                    .first()

            // With no connected device, the device fields become empty strings, an empty operator
            // name becomes the placeholder, and status is always 0.
            val request = ConnectReportRequest(
                bluetoothVersion = estimateBluetoothVersion(),
                bluetoothName = connectedDevice?.name ?: "",
                appVersion = AppUtils.getAppVersionName(),
                dpi = ScreenUtils.getScreenDensityDpi().toString(),
                otaCode = connectedDevice?.code ?: "",
                otaVersion = connectedDevice?.version ?: "",
                manufacturer = DeviceUtils.getManufacturer(),
                mno = PhoneUtils.getSimOperatorName().ifEmpty { "未知" },
                os = "Android",
                osVersion = DeviceUtils.getSDKVersionName(),
                macAddress = connectedDevice?.address ?: "",
                phoneModel = DeviceUtils.getModel(),
                productId = connectedDevice?.product?.id?.toString() ?: "",
                productName = connectedDevice?.product?.name ?: "",
                resultMsg = log,
                sdkVersion = DeviceUtils.getSDKVersionCode().toString(),
                status = 0,
                userId = userId,
                visitorId = guestId
            )

            // A false return or a thrown exception is only logged, and nothing retries.
            val success = networkDataSource.reportConnectLog(request)
            if (success) {
                Timber.d("蓝牙连接日志上报成功(防抖后): $log")
            } else {
                Timber.w("蓝牙连接日志上报失败(防抖后): $log")
            }
        } catch (e: Exception) {
            Timber.e(e, "蓝牙连接日志上报执行异常")
        }
    }

    /**
     * The label comes only from the Android API level (31 and up versus lower), not from the
     * Bluetooth adapter.
     */
    private fun estimateBluetoothVersion(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            "Bluetooth 5.2+ (Android 12+)"
        } else {
            "Bluetooth 5.0+ (Android 8.0+)"
        }
    }
}
