/*
 * Gathers device, app and user-action details into an ErrorReportRequest, sends it through
 * NetworkDataSource.errorReport, and exposes the result as a Flow<Boolean>. Both public methods
 * collect the same snapshot through the private helpers (app version, heap usage, network type).
 * They differ only in how they fill exceptionClass, stackMessage and bleBroadcastMsg. A crash
 * report fills the first two from the thread and throwable. A Bluetooth log puts its raw JSON in
 * the last.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.ErrorReportRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Singleton
class NetworkExceptionReportRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val userActionRepository: UserActionRepository,
    @ApplicationContext private val context: Context
) : BaseRepository(), ExceptionReportRepository {

    /**
     * Produces second-precision timestamps for exceptionTime in the fixed Asia/Shanghai zone,
     * whatever the device's default zone is; only the digit style follows the default locale.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("Asia/Shanghai")
    }

    /**
     * User actions are joined with "\n->", so each action starts a new line behind an arrow.
     * exceptionClass takes the simple class name, which drops the package. bleBroadcastMsg stays
     * empty because this is a crash report.
     */
    override fun reportException(thread: Thread, throwable: Throwable): Flow<Boolean> = request {
        // 获取用户行为
        val userBehavior = userActionRepository.getActionsAsString("\n->")
        
        // 获取设备和应用信息
        val phoneModel = Build.MODEL
        val phoneVersion = getAppVersion()
        val os = "Android"
        val osVersion = Build.VERSION.RELEASE
        val ram = getMemoryStatus()
        val networkStatus = getNetworkStatus()
        val bluetooth = getBluetoothStatus()
        
        // 构建错误报告请求
        val request = ErrorReportRequest(
            userActions = userBehavior,
            phoneModel = phoneModel,
            appVersion = phoneVersion,
            os = os,
            osVersion = osVersion,
            memoryStatus = ram,
            networkStatus = networkStatus,
            bluetoothStatus = bluetooth,
            exceptionClass = throwable.javaClass.simpleName,
            stackMessage = buildThreadExceptionLog(thread, throwable),
            exceptionTime = dateFormatter.format(Date()),
            bleBroadcastMsg = ""
        )
        
        // Emits whatever errorReport returns. Unlike reportBluetoothBroadcast, this block catches
        // nothing, so a failure while gathering info or sending is not turned into false here.
        emit(networkDataSource.errorReport(request))
    }

    /**
     * Reuses the crash-report shape to upload a Bluetooth connection log: exceptionClass is fixed
     * to BtConnectException, stackMessage is empty, and the JSON travels in bleBroadcastMsg.
     */
    override fun reportBluetoothBroadcast(btJson: String): Flow<Boolean> = request {
        try {
            Timber.i("NetworkExceptionReportRepository: 开始构建蓝牙连接日志上报请求")
            // Only the length of the log is written to Timber, not its content.
            Timber.d("NetworkExceptionReportRepository: 日志内容长度: ${btJson.length} 字符")
            
            // 获取用户行为
            val userBehavior = userActionRepository.getActionsAsString("\n->")
            
            // 获取设备和应用信息
            val phoneModel = Build.MODEL
            val phoneVersion = getAppVersion()
            val os = "Android"
            val osVersion = Build.VERSION.RELEASE
            val ram = getMemoryStatus()
            val networkStatus = getNetworkStatus()
            val bluetooth = getBluetoothStatus()
            
            // 构建错误报告请求，用于上报蓝牙连接日志
            val request = ErrorReportRequest(
                userActions = userBehavior,
                phoneModel = phoneModel,
                appVersion = phoneVersion,
                os = os,
                osVersion = osVersion,
                memoryStatus = ram,
                networkStatus = networkStatus,
                bluetoothStatus = bluetooth,
                exceptionClass = "BtConnectException",
                stackMessage = "",
                exceptionTime = dateFormatter.format(Date()),
                bleBroadcastMsg = btJson
            )
            
            Timber.i("NetworkExceptionReportRepository: 请求构建完成，开始调用网络接口")
            val result = networkDataSource.errorReport(request)
            Timber.i("NetworkExceptionReportRepository: 网络接口调用完成，返回结果: $result")
            emit(result)
        } catch (e: Exception) {
            Timber.e(e, "NetworkExceptionReportRepository: 上报蓝牙连接日志时发生异常")
            // Any Exception from gathering info or from the network call is logged and becomes a
            // false emission, so collectors see a failed upload rather than an error.
            emit(false)
        }
    }
    
    /**
     * Builds a multi-line block with the error time, thread name, id and state, the message and
     * the full stack trace; trimIndent strips the shared leading whitespace of the raw string. It
     * creates its own formatter, with the same pattern and zone as the field, on every call.
     */
    private fun buildThreadExceptionLog(thread: Thread, throwable: Throwable): String {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        }
        
        return """
        errTime: ${dateFormatter.format(Date())}
        Thread Name: ${thread.name}
        Thread ID: ${thread.id}
        Thread State: ${thread.state}
        Exception: ${throwable.message}
        Stack Trace: ${throwable.stackTraceToString()}
    """.trimIndent()
    }
    
    private fun getMemoryStatus(): String {
        val runtime = Runtime.getRuntime()
        // Used memory is the allocated heap minus its free part, and the second figure is the
        // ceiling the VM may grow to. Integer division truncates: 52,428,800 bytes gives 50 MB,
        // while 1,048,575 bytes gives 0 MB.
        val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024
        val maxHeapSizeInMB = runtime.maxMemory() / 1024 / 1024
        return "$usedMemInMB MB used of $maxHeapSizeInMB MB total"
    }
    
    private fun getAppVersion(): String {
        return try {
            // A null versionName falls back to "Unknown", the same value returned when the package
            // lookup fails.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }
    
    private fun getNetworkStatus(): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return when {
            // Checked in order: a missing or not-connected network comes first, then Wi-Fi, then
            // mobile; any other type, such as Ethernet, lands in the last branch.
            activeNetwork == null || !activeNetwork.isConnected -> "No network connection"
            activeNetwork.type == ConnectivityManager.TYPE_WIFI -> "Wi-Fi connected"
            activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> "Mobile data connected"
            else -> "Other network connected"
        }
    }
    
    private fun getBluetoothStatus(): String {
        return ""
    }
}
