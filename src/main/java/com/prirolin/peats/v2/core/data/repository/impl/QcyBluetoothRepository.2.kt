package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import timber.log.Timber

@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val bluetoothDataSource: BluetoothDataSource,
    // 注入的协程作用域，用于心跳监测和周期性同步等长期运行的任务
    internal val coroutineScope: CoroutineScope,
) : BluetoothRepository {
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    internal var currBleMac: String? = null

    private var heartbeatJob: Job? = null
    private var syncJob: Job? = null

    internal fun createScanBLEListener(targetClassicMac: String, onConnected: (BluetoothDevice) -> Unit) =
        ScanBleListener(targetClassicMac, this, onConnected)

    internal fun updateConnectionState(newState: ConnectionState) {
        val oldState = _connectionState.value
        Timber.d("连接状态变化: $oldState -> $newState")
        _connectionState.value = newState

        // Only Connected and Disconnected act here; any other state leaves running jobs untouched.
        if (newState is ConnectionState.Connected) {
            // 启动周期性同步
            startPeriodicSync()
        } else if (newState is ConnectionState.Disconnected) {
            // 停止周期性同步和心跳监测
            stopPeriodicSync()
            stopHeartbeatMonitoring()
        }
    }

    internal fun startHeartbeatMonitoring() {
        // Cancelling any earlier job first keeps at most one heartbeat loop running.
        stopHeartbeatMonitoring()
        heartbeatJob = coroutineScope.launch {
            // The loop re-checks the state each pass, so it ends without cancellation once the
            // state leaves Connected; a null currBleMac counts as disconnected.
            while (isActive && _connectionState.value is ConnectionState.Connected) {
                try {
                    // 没有当前设备地址时视为已断开
                    val isConnected = currBleMac?.let { mac ->
                        withContext(Dispatchers.Main) {
                            qcyHeadsetClient.isConnected(mac)
                        }
                    } ?: false

                    if (!isConnected) {
                        Timber.w("心跳检测发现设备已断开连接")
                        // Setting Disconnected also calls stopHeartbeatMonitoring, which cancels
                        // this same job; the break ends the loop directly after that.
                        updateConnectionState(ConnectionState.Disconnected)
                        break
                    }
                    delay(5000) // 每5秒检测一次心跳
                } catch (e: Exception) {
                    Timber.e(e, "心跳监测异常")
                    delay(1000) // 异常时短暂延迟
                }
            }
        }
    }

    private fun stopHeartbeatMonitoring() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    private fun startPeriodicSync() {
        // Cancelling any earlier job first means repeated Connected updates restart the sync loop
        // rather than stacking loops.
        stopPeriodicSync()
        syncJob = coroutineScope.launch {
            while (isActive && _connectionState.value is ConnectionState.Connected) {
                try {
                    // 切换到主线程进行定时同步
                    withContext(Dispatchers.Main) {
                        qcyHeadsetClient.periodicSync(this@QcyBluetoothRepository)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "周期性同步失败")
                }
                // The delay sits outside the try, so a failed sync still waits 3 seconds before
                // the next attempt.
                delay(3000)
            }
        }
    }

    private fun stopPeriodicSync() {
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * 读取设备信息
     */
    internal suspend fun readDeviceInfos() {
        try {
            Timber.d("开始读取设备信息")
            // The reads run one after another with 300 ms gaps, about 1.7 seconds in total; an
            // exception stops the remaining reads and is only logged.
            delay(800)

            withContext(Dispatchers.Main) {
                qcyHeadsetClient.getVersion(currBleMac)
                delay(300)
                qcyHeadsetClient.getBattery(currBleMac)
                delay(300)
                qcyHeadsetClient.readEarbudSetting(currBleMac)
                delay(300)
                qcyHeadsetClient.readButtonFunction(currBleMac)
            }
            Timber.d("设备信息读取完成")
        } catch (e: Exception) {
            Timber.e(e, "读取设备信息过程发生异常")
        }
    }

    override fun observeConnectionState(): Flow<ConnectionState> {
        return _connectionState
    }

    override fun scanDevices(): Flow<SpDevice> = flow {
        // Scan errors are logged and the flow completes normally, so collectors see no exception.
        try {
            bluetoothDataSource.getReadyToConnectDeviceFlow()
                .catch(scanErrorHandler())
                .collect(ScanDeviceCollector(this@QcyBluetoothRepository, this))
        } catch (e: Exception) {
            Timber.e(e, "Error in device scanning: ${e.message}")
        }
    }
}
