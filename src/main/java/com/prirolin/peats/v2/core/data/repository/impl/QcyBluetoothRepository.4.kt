package com.prirolin.peats.v2.core.data.repository.impl

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Permission checks are suppressed for the whole class, so callers must hold the Bluetooth
 * permissions before calling any method here.
 */
@SuppressLint("MissingPermission")
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val context: Context
) : BluetoothRepository {

    // 蓝牙适配器相关
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * On a device without Bluetooth hardware the adapter can be null, and the next line would then
     * throw while the singleton is built.
     */
    private val bluetoothAdapter = bluetoothManager.adapter
    private val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner

    // 协程作用域
    private val dispatcher = Dispatchers.Default.limitedParallelism(1) // 队列,单线程,保证消息的顺序性
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and the
     * single-threaded dispatcher runs them in submission order.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    // 协程任务
    private var heartbeatJob: Job? = null

    // 当前连接设备的 MAC 地址
    private var currBleMac: String? = null

    // 游戏模式状态
    private val _gameModeEnabled = MutableStateFlow(false)

    companion object

    /**
     * 断开蓝牙连接
     */
    override suspend fun disconnect(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            Timber.d("断开连接: $currBleMac")

            // 停止相关任务
            stopPeriodicSync()
            // Monitoring is stopped before the device is disconnected, so a heartbeat does not
            // fire against a link that is being closed.
            stopHeartbeatMonitoring()
            // With no current device this returns a failure before the state is set to
            // Disconnected, so the state is left as it was.
            currBleMac?.let {
                // 在主线程上执行断开
                withContext(Dispatchers.Main) {
                    disconnectDevice(it)
                }
            } ?: return@withContext Result.failure(Exception("没有已连接的设备"))
            updateConnectionState(ConnectionState.Disconnected)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "断开连接失败")
            return@withContext Result.failure(e)
        }
    }

    /**
     * 本地状态更新,直接返回成功
     */
    override suspend fun updateLocalState(featureCmd: Int, value: Int): Result<Unit> {
        // No command is sent and the arguments are ignored; the call always succeeds.
        return Result.success(Unit)
    }

    /**
     * 获取设备基本信息
     */
    override suspend fun getDeviceBasicInfo(): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                readDeviceBasicInfo()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 获取电量
     */
    override suspend fun getBattery(): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                readBattery()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 设置游戏模式
     */
    override suspend fun setGameMode(enabled: Boolean): Result<Unit> = withContext(ioDispatcher) {
        try {
            withContext(Dispatchers.Main) {
                applyGameMode(enabled)
            }
            // The cached flag changes only after applyGameMode returns without throwing, so a
            // failed call leaves the previous value.
            _gameModeEnabled.value = enabled
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
