package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@Singleton
class QcyBluetoothRepository @Inject constructor(
    @param:ApplicationContext private val context: Context,
) : BluetoothRepository {
    /**
     * Created on first use, so the client is not built until a method touches it.
     */
    val qcyHeadsetClient : QCYHeadsetClient by lazy {
        QCYHeadsetClient.getDefault(context)
    }

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * SupervisorJob keeps one failed launched command from cancelling the scope and the other jobs
     * in it.
     */
    private val coroutineScope = CoroutineScope(ioDispatcher + SupervisorJob())
    private val _disabledTouchControl = MutableStateFlow(false)
    private val _touchControlEnabled = MutableStateFlow(true)
    private var currBluetoothDevice: BluetoothDevice? = null
    private var currBtName: String? = null
    private var currBleMac: String? = null
    private var currClassicMac: String? = null
    private var onBaseInfo: (suspend (String, String) -> Unit)? = null
    /**
     * Unsupported features report failure with a message instead of throwing, so callers handle
     * them through Result.
     */
    override suspend fun setEnableInEarDetection(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持入耳检测"))
    override suspend fun getEnableInEarDetection(): Result<Unit> = Result.failure(Exception("此设备不支持入耳检测"))
    override suspend fun setDisabledTouchControl(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                // Calls into qcyHeadsetClient are made on the main thread; the surrounding IO
                // context only hosts the state updates that follow.
                withContext(Dispatchers.Main) {
                    // The callback ignores the reply, so success here means only that the request
                    // was issued, not that the headset applied it.
                    qcyHeadsetClient.setDisabledTouchControl({ _, _ -> }, enabled)
                }
                // Both flows are updated only after the client call returns without throwing, so a
                // failed call leaves the previous state in place.
                _disabledTouchControl.value = enabled
                // The two flows always hold opposite values, since every write sets one to enabled
                // and the other to its negation.
                _touchControlEnabled.value = !enabled
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun getDisabledTouchControl(): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    qcyHeadsetClient.getDisabledTouchControl { _, _ -> }
                }
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun setActiveAncScene(scene: Int): Result<Unit> = Result.failure(Exception("此设备不支持ANC场景模式"))
    override suspend fun getActiveAncScene(): Result<Unit> = Result.failure(Exception("此设备不支持ANC场景模式"))

    override suspend fun setActiveTransparencyScene(scene: Int): Result<Unit> = Result.failure(Exception("此设备不支持通透场景模式"))
    override suspend fun getActiveTransparencyScene(): Result<Unit> = Result.failure(Exception("此设备不支持通透场景模式"))

    override suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持LE-Audio"))
    override suspend fun getEnabledLeAudio(): Result<Unit> = Result.failure(Exception("此设备不支持LE-Audio"))
    override suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持防跌落功能"))
    override suspend fun getEnableFallDetection(): Result<Unit> = Result.failure(Exception("此设备不支持防跌落功能"))

    override suspend fun getEarbudColor(): Result<Unit> = Result.failure(Exception("此设备不支持颜色查询"))
    override suspend fun startSealDetection(): Result<Unit> = Result.failure(Exception("此设备不支持密封检测"))
    override suspend fun stopSealDetection(): Result<Unit> = Result.failure(Exception("此设备不支持密封检测"))
    override suspend fun setInitialized(initialized: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持初始化"))
    override suspend fun getInitialized(): Result<Unit> = Result.failure(Exception("此设备不支持初始化"))
    override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray?) {
        Timber.d("通用命令发送: command=${byteArray.contentToString()}, payload=${payload?.contentToString()}")

        // Returns before the command is sent; the caller gets no result and send errors stay
        // inside the launched job.
        coroutineScope.launch {
            sendCommonCmdBody(byteArray, this@QcyBluetoothRepository, payload)
        }
    }
    // 清理资源
    fun cleanup() {
        stopHeartbeatMonitoring()
        stopPeriodicSync()

        // 状态在下面被清空，先取出当前地址
        val bleMac = currBleMac

        // 在主线程中断开连接
        coroutineScope.launch(Dispatchers.Main) {
            try {
                // A null address means nothing was recorded as connected, so no disconnect is
                // attempted.
                bleMac?.let { mac ->
                    if (qcyHeadsetClient.isBleConnected(mac)) {
                        qcyHeadsetClient.disConnectDevice(mac)
                    }
                }

            } catch (e: Exception) {
                Timber.e(e, "清理资源时断开连接失败")
            }
        }

        // 清理状态
        currBtName = null
        currBleMac = null
        currClassicMac = null
        currBluetoothDevice = null
        onBaseInfo = null
        updateConnectionState(ConnectionState.Disconnected)
    }

    companion object
}
