/*
 * Maps a voice language to the string code passed to SetVoiceLanguageAction, runs that action on
 * the main thread, then stores the choice, returning any exception as a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QcyBluetoothRepository.setVoiceLanguageResult(language: VoiceLanguageEnum): Result<Unit> {
    return try {
        // Any enum value not listed here falls back to "English".
        val languageCode = when (language) {
            VoiceLanguageEnum.CHINESE -> "Chinese"
            VoiceLanguageEnum.GERMAN -> "German"
            VoiceLanguageEnum.JAPANESE -> "Japanese"
            else -> "English"
        }
        
        // 切换到主线程发送SDK调用
        withContext(Dispatchers.Main) {
            SetVoiceLanguageAction(this@setVoiceLanguageResult, languageCode).run()
        }
        
        // Reached only if run() returns without throwing, so a failed call leaves _voiceLanguage
        // unchanged.
        _voiceLanguage.value = language
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
