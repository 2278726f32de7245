/*
 * Manages a Bluetooth device's prompt-sound language and volume. Current values are exposed as
 * flows from BluetoothRepository, while the feature switches and the supported-language list come
 * from PromptSoundRepository. refresh and invoke follow the same path: read each switch, ask the
 * device for that value only when the switch is on, then read the first value each flow emits.
 * Every suspend function runs its work on the injected ioDispatcher.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * 提示音设置用例
 *
 * 封装获取/设置提示音相关操作
 * - 支持的语言及显示开关从 promptSoundRepository 获取
 * - 设置使用 bluetoothRepository，而非 promptSoundRepository
 * - 设置失败直接返回 Result.failure
 */
@Singleton
class GetPromptSoundUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    private val promptSoundRepository: PromptSoundRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    // ==================== Flow 属性 ====================

    /** 当前语音语言（从 BluetoothRepository） */
    val voiceLanguage: Flow<VoiceLanguageEnum> = bluetoothRepository.getVoiceLanguageEnum()

    /** 当前提示音音量（从 BluetoothRepository） */
    val promptVolume: Flow<Int> = bluetoothRepository.promptVolume

    /** 支持的语言列表（从 PromptSoundRepository） */
    val supportedLanguages: Flow<List<VoiceLanguageEnum>> =
        promptSoundRepository.getSupportedLanguages()

    /** 提示音设置（组合语音语言+提示音量） */
    val promptSoundSettings: Flow<Pair<VoiceLanguageEnum, Int>> = combine(
        bluetoothRepository.getVoiceLanguageEnum(),
        bluetoothRepository.promptVolume
    ) { language, volume ->
        language to volume
    }

    // ==================== 挂起函数：刷新 ====================

    /**
     * 刷新所有提示音设置
     * - 仅在对应开关打开时才向设备请求语言/音量
     * - 请求失败或出现异常时返回 Result.failure
     */
    suspend fun refresh(): Result<Pair<VoiceLanguageEnum, Int>> = withContext(ioDispatcher) {
        try {
            // first() takes one emission of the switch. When it is false, no device request is
            // sent and the language read below is whatever the flow already holds.
            if (promptSoundRepository.getShowLanguageSelect().first()) {
                // getOrThrow turns a failed request into an exception so the catch below reports
                // it. The returned value is discarded, and the language is taken from the flow
                // instead.
                bluetoothRepository.getVoiceLanguage().getOrThrow()
            }
            if (promptSoundRepository.getShowVolumeControl().first()) {
                bluetoothRepository.getPromptVolume().getOrThrow()
            }
            // 读取 BluetoothRepository 状态 Flow 的当前值
            val language = bluetoothRepository.getVoiceLanguageEnum().first()
            // Example: with both switches off, no request is made and the pair comes only from the
            // two flows' first emissions.
            val volume = bluetoothRepository.promptVolume.first()
            Result.success(language to volume)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ==================== 挂起函数：查询 ====================

    /**
     * 查询支持的语言列表
     */
    suspend fun fetchSupportedLanguages(
        otaCode: String,
        version: String
    ): Result<List<VoiceLanguageEnum>> =
        withContext(ioDispatcher) {
            // The repository's Result is returned unchanged. Unlike the supportedLanguages flow,
            // this call needs otaCode and version.
            promptSoundRepository.fetchSupportedLanguages(otaCode, version)
        }

    // ==================== 回调风格：刷新 ====================

    /**
     * 获取所有提示音设置（成功/失败回调）
     */
    suspend operator fun invoke(
        onResult: suspend (VoiceLanguageEnum, Int) -> Unit,
        onError: suspend (Exception) -> Unit = {}
    ) = withContext(ioDispatcher) {
        // Mirrors refresh but reports through callbacks. onError defaults to a no-op, so a caller
        // that omits it never learns of a failure.
        try {
            if (promptSoundRepository.getShowLanguageSelect().first()) {
                bluetoothRepository.getVoiceLanguage().getOrThrow()
            }
            if (promptSoundRepository.getShowVolumeControl().first()) {
                bluetoothRepository.getPromptVolume().getOrThrow()
            }
            // 读取 BluetoothRepository 状态 Flow 的当前值
            val language = bluetoothRepository.getVoiceLanguageEnum().first()
            val volume = bluetoothRepository.promptVolume.first()
            // onResult runs inside the try on ioDispatcher, so an exception thrown by the callback
            // itself is also passed to onError.
            onResult(language, volume)
        } catch (e: Exception) {
            onError(e)
        }
    }

    // ==================== 挂起函数：配置 ====================

    /**
     * 设置语音语言（使用 BluetoothRepository）
     */
    suspend fun setVoiceLanguage(language: VoiceLanguageEnum): Result<Unit> =
        withContext(ioDispatcher) {
            // The repository's Result is passed straight through, with no extra handling here.
            bluetoothRepository.setVoiceLanguage(language)
        }

    /**
     * 设置提示音音量（使用 BluetoothRepository）
     */
    suspend fun setPromptVolume(volume: Int): Result<Unit> =
        withContext(ioDispatcher) {
            // The volume is forwarded without any range check in this class.
            bluetoothRepository.setPromptVolume(volume)
        }
}
