/*
 * Models the prompt sound screen as loading, failed with an exception, or loaded with language,
 * volume, supported languages and which controls to show.
 */
package com.example.promptsound

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum

sealed interface PromptSoundUiState {

  data object Loading : PromptSoundUiState

  data class Error(val exception: Throwable) : PromptSoundUiState

  data class Success(
    val voiceLanguage: VoiceLanguageEnum,
    val promptVolume: Int,
    val supportedLanguages: List<VoiceLanguageEnum> = emptyList(),
    val showVolumeControl: Boolean,
    val showLanguageSelect: Boolean,
  ) : PromptSoundUiState
}
