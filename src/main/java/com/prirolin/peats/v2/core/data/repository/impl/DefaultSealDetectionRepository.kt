/*
 * Keeps a connection state and a seal-detection state as read-only StateFlows. The seal state
 * follows the fit-status stream from BluetoothRepository, which is collected on a background
 * coroutine started at construction. It is also written directly by the start and stop methods
 * after they call the Bluetooth repository. Connection state is only changed locally by
 * startConnect and disconnect.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.SealDetectionRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class DefaultSealDetectionRepository @Inject constructor(
    private val btRepo: BluetoothRepository
) : SealDetectionRepository {

    /**
     * Starts as Disconnected, and only startConnect and disconnect in this class change it.
     */
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    /**
     * Starts as IDLE and is nullable. It has two writers, the fit-status collector and the
     * start/stop methods, so the last write wins.
     */
    private val _sealDetectionState = MutableStateFlow<SealDetectionEnum?>(SealDetectionEnum.IDLE)
    
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope. The scope is never
     * cancelled here, so it lasts as long as this singleton.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // 启动一个协程收集蓝牙仓库的佩戴状态流
        repositoryScope.launch {
            // If the fit-status flow throws, the error is logged and collection ends without a
            // retry. After that, only start/stop update the seal state.
            try {
                btRepo.getFitStatus().collect { sde ->
                    Timber.d("收到蓝牙仓库佩戴状态更新: $sde")
                    _sealDetectionState.value = sde
                    Timber.d("成功更新sealDetectionState为: $sde")
                }
            } catch (e: Exception) {
                Timber.e(e, "收集佩戴状态时发生错误")
            }
        }
    }

    override fun getConnectionState(): StateFlow<ConnectionState> =
        _connectionState.asStateFlow()

    override fun getSealDetectionState(): StateFlow<SealDetectionEnum?> =
        _sealDetectionState.asStateFlow()

    /**
     * Sets Connected without calling btRepo. The catch only records Failure and rethrows if the
     * assignment or logging throws.
     */
    override suspend fun startConnect() {
        try {
            Timber.d("开始连接...")
            _connectionState.value = ConnectionState.Connected
            Timber.d("连接成功，状态更新为Connected")
        } catch (e: Exception) {
            Timber.e(e, "连接失败")
            _connectionState.value = ConnectionState.Failure(e)
            throw e
        }
    }

    override suspend fun disconnect() {
        try {
            Timber.d("开始断开连接...")
            _connectionState.value = ConnectionState.Disconnected
            Timber.d("断开连接成功，状态更新为Disconnected")
        } catch (e: Exception) {
            Timber.e(e, "断开连接失败")
            throw e
        }
    }

    /**
     * The Bluetooth call runs first. If it throws, the seal state is left unchanged and the
     * exception reaches the caller.
     */
    override suspend fun startSealDetection() {
        try {
            Timber.d("开始佩戴检测...")
            btRepo.startSealDetection()
        } catch (e: Exception) {
            Timber.e(e, "开始佩戴检测失败")
            throw e
        }

        try {
            // The check only decides which log line is written, because MutableStateFlow already
            // ignores setting an equal value.
            if (_sealDetectionState.value != SealDetectionEnum.DETECTING) {
                _sealDetectionState.value = SealDetectionEnum.DETECTING
                Timber.d("状态已更新为DETECTING")
            } else {
                Timber.d("状态已经是DETECTING，不重复更新")
            }
        } catch (e: Exception) {
            Timber.e(e, "开始佩戴检测失败")
            throw e
        }
    }

    /**
     * Mirrors startSealDetection: the Bluetooth stop runs first, and only on success does the
     * state become IDLE.
     */
    override suspend fun stopSealDetection() {
        try {
            Timber.d("停止佩戴检测...")
            btRepo.stopSealDetection()
        } catch (e: Exception) {
            Timber.e(e, "停止佩戴检测失败")
            throw e
        }

        try {
            if (_sealDetectionState.value != SealDetectionEnum.IDLE) {
                _sealDetectionState.value = SealDetectionEnum.IDLE
                Timber.d("状态已更新为IDLE")
            } else {
                Timber.d("状态已经是IDLE，不重复更新")
            }
        } catch (e: Exception) {
            Timber.e(e, "停止佩戴检测失败")
            throw e
        }
    }
}
