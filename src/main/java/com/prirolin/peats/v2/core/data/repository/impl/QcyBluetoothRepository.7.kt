package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A single instance serves all callers. Each command is issued through the shared
 * BluetoothLEWrapper instance, and every outcome is wrapped in a Result instead of being thrown.
 */
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher
) : BluetoothRepository {

    companion object {
    }

    /**
     * 设置设备语音语种
     * @param language 语音语种枚举
     */
    override suspend fun setVoiceLanguage(
        language: VoiceLanguageEnum
    ): Result<Unit> = withContext(ioDispatcher) {
        // A null result from withTimeoutOrNull means no response arrived within
        // COMMAND_TIMEOUT_MS, and it is turned into a failure carrying that limit in its message.
        return@withContext withTimeoutOrNull(COMMAND_TIMEOUT_MS) {
            suspendCoroutine { continuation ->
                var resumed = false
                
                // 使用 BluetoothLEWrapper 的 setVoiceLanguage() 方法
                // 该方法会自动发送设置语言命令
                BluetoothLEWrapper.getInstance().setVoiceLanguage(
                    language.code,
                    object : VoiceLanguageResult {
                        override fun languageResult(result: String?) {
                            // The callback may fire more than once, and a second resume on the
                            // same continuation throws IllegalStateException, so only the first
                            // response completes the call.
                            if (!resumed) {
                                resumed = true
                                try {
                                    JieliLogger.i(REPOSITORY_TAG, "设置语音语言成功: ${language.displayName}，响应: $result")
                                    // Success is reported whatever text the device returns,
                                    // including null.
                                    continuation.resume(Result.success(Unit))
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                )
            }
        } ?: Result.failure(RuntimeException("设置语音语言命令超时（超过${COMMAND_TIMEOUT_MS}ms）"))
    }


    /**
     * 获取设备语音语种
     */
    override suspend fun getVoiceLanguage(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            // The wrapper call runs on the main thread. Success only means the command was issued;
            // the device's answer is not awaited or returned here.
            withContext(Dispatchers.Main) {
                // 使用 BluetoothLEWrapper 的 getVoiceLanguage() 方法
                BluetoothLEWrapper.getInstance().getVoiceLanguage()
                JieliLogger.d(REPOSITORY_TAG, "获取语音语言命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * 设置LED灯开关
     * 注意：Qcy 设备不支持 LED 控制
     * @param enabled true 为开启，false 为关闭
     */
    override suspend fun setLedEnabled(enabled: Boolean): Result<Unit> {
        // Unsupported features fail immediately without contacting the device, so callers can tell
        // them apart from a command that failed in transit.
        return Result.failure(Exception("此设备不支持LED控制"))
    }

    /**
     * 获取LED灯开关状态
     * 注意：Qcy 设备不支持 LED 控制
     */
    override suspend fun getLedEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持LED控制"))
    }

    /**
     * 设置提示音音量
     * 注意：Qcy 设备不支持调节提示音音量
     * @param volumePercent 音量百分比 0-100
     */
    override suspend fun setPromptVolume(volumePercent: Int): Result<Unit> {
        return Result.failure(Exception("此设备不支持调节提示音音量"))
    }

    /**
     * 获取提示音音量
     * 注意：Qcy 设备不支持调节提示音音量
     */
    override suspend fun getPromptVolume(): Result<Unit> {
        return Result.failure(Exception("此设备不支持调节提示音音量"))
    }

    /**
     * 复位设备
     * 向设备发送复位指令
     */
    override suspend fun resetDevice(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            // Success only means the reset command was issued without throwing, not that the
            // device has reset.
            withContext(Dispatchers.Main) {
                BluetoothLEWrapper.getInstance().resetDevice()
                JieliLogger.d(REPOSITORY_TAG, "复位设备命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 重启设备
     * 注意：Qcy 设备不支持重启命令
     */
    override suspend fun restartDevice(): Result<Unit> {
        return Result.failure(Exception("此设备不支持重启命令"))
    }

    /**
     * 设置双连接开关
     * @param enabled true开启双连接，false关闭双连接
     */
    override suspend fun setDualConnectEnabled(enabled: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            // A null result here means no response arrived within COMMAND_TIMEOUT_MS, and it is
            // reported as a failure.
            return@withContext withTimeoutOrNull(COMMAND_TIMEOUT_MS) {
                suspendCoroutine { continuation ->
                    var resumed = false
                    
                    // 使用 BluetoothLEWrapper 的 setDualConnectEnabled() 方法
                    BluetoothLEWrapper.getInstance().setDualConnectEnabled(
                        enabled,
                        object : CommonResult {
                            // Only the first response completes the call, because resuming the
                            // same continuation twice throws IllegalStateException.
                            override fun commonResult(result: String) {
                                if (!resumed) {
                                    resumed = true
                                    try {
                                        JieliLogger.i(REPOSITORY_TAG, "设置双连接成功: enabled=$enabled，响应: $result")
                                        continuation.resume(Result.success(Unit))
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }
                    )
                }
            } ?: Result.failure(RuntimeException("设置双连接命令超时（超过${COMMAND_TIMEOUT_MS}ms）"))
        }

    /**
     * 获取双连接开关状态
     */
    override suspend fun getDualConnectEnabled(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            // No value is returned, and success only means the query was sent.
            withContext(Dispatchers.Main) {
                BluetoothLEWrapper.getInstance().getDualConnectEnabled()
                JieliLogger.d(REPOSITORY_TAG, "获取双连接状态命令已发送")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
