/*
 * Supplies one sample of each screen state so Compose previews can render the loading, success and
 * error variants side by side.
 */
package com.example.promptsound

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum

/**
 * Provider for PromptSoundUiState states to use in Compose previews.
 */
class PromptSoundUiStateProvider : PreviewParameterProvider<PromptSoundUiState> {
    /**
     * Each value yields one preview; the success sample selects Chinese at volume 75 among three
     * languages and shows both controls.
     */
    override val values = sequenceOf<PromptSoundUiState>(
        PromptSoundUiState.Loading,
        PromptSoundUiState.Success(
            voiceLanguage = VoiceLanguageEnum.CHINESE,
            promptVolume = 75,
            supportedLanguages = listOf(
                VoiceLanguageEnum.ENGLISH,
                VoiceLanguageEnum.CHINESE,
                VoiceLanguageEnum.JAPANESE
            ),
            showVolumeControl = true,
            showLanguageSelect = true
        ),
        PromptSoundUiState.Error(Exception("测试错误信息"))
    )
}
