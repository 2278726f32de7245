/*
 * Builds the Compose settings screen for the prompt sound: the prompt volume and the voice
 * language. PromptSoundScreenRoute collects the view model's uiState and passes it, with method
 * references to the view model, to the stateless PromptSoundScreen. PromptSoundScreen shows a
 * spinner, a settings body or an error panel, depending on the state. In the settings body, the
 * volume card and the language card each appear only when their flag in the state is set, and a
 * list of tips follows them. The volume slider reports a value only when a drag ends, and the
 * language rows report the tapped language. Neither control changes what is selected until the
 * view model emits a new state.
 */
package com.example.promptsound

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.feature.promptsound.R
import kotlin.math.roundToInt

/**
 * Connects the view model to the stateless screen. hiltViewModel supplies the default instance,
 * and a caller can pass its own model instead.
 */
@Composable
fun PromptSoundScreenRoute(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    model: PromptSoundViewModel = hiltViewModel()
) {
    // collectAsState recomposes this route each time uiState emits, so every setter on the view
    // model reaches the UI only through a new emitted state.
    val state by model.uiState.collectAsState()
    // The positional modifier and onBackClick arguments are valid only because the named arguments
    // sit in their declared positions. Reordering the parameters of PromptSoundScreen would break
    // this call.
    PromptSoundScreen(
        modifier,
        state,
        onVoiceLanguageChange = model::setVoiceLanguage,
        onPromptVolumeChange = model::setPromptVolume,
        onRefresh = model::refreshSettings,
        onBackClick
    )
}

/**
 * Takes all data and callbacks as parameters and holds no view model, so previews can drive it
 * with fixed states and no-op lambdas.
 */
@Composable
fun PromptSoundScreen(
    modifier: Modifier = Modifier,
    uiState: PromptSoundUiState,
    onVoiceLanguageChange: (VoiceLanguageEnum) -> Unit,
    onPromptVolumeChange: (Int) -> Unit,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The Scaffold's paddingValues are applied to the Surface below, which keeps the content from
    // sliding under the top app bar.
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                stringResource(R.string.v2_feature_promptsound_prompt_title),
                onNavigationClick = onBackClick
            )
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            color = MaterialTheme.colorScheme.background
        ) {
            // Maps each state type to one body. Success fields are unpacked into plain parameters,
            // and the error panel's retry reuses onRefresh, the same refresh path the route wires
            // to refreshSettings.
            when (uiState) {
                is PromptSoundUiState.Loading -> LoadingState()
                is PromptSoundUiState.Success -> SuccessState(
                    vle = uiState.voiceLanguage,
                    volume = uiState.promptVolume,
                    showVolumeControl = uiState.showVolumeControl,
                    showLanguageSelect = uiState.showLanguageSelect,
                    list = uiState.supportedLanguages,
                    onVoiceLanguageChange = onVoiceLanguageChange,
                    onPromptVolumeChange = onPromptVolumeChange,
                    onRefresh = onRefresh
                )

                is PromptSoundUiState.Error -> ErrorState(uiState.exception, onRefresh)
            }
        }
    }
}

/**
 * Fills the whole area and centers an indeterminate progress indicator.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Both cards depend on their show flags, so a Success state with both flags false shows only the
 * tips text.
 */
@Composable
private fun SuccessState(
    vle: VoiceLanguageEnum,
    volume: Int,
    showVolumeControl: Boolean,
    showLanguageSelect: Boolean,
    list: List<VoiceLanguageEnum> = listOf(),
    onVoiceLanguageChange: (VoiceLanguageEnum) -> Unit,
    onPromptVolumeChange: (Int) -> Unit,
    onRefresh: () -> Unit
) {
    // Scrolls vertically and puts 24dp between direct children, so the 20dp spacer further down
    // adds to that gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // 音量控制卡片
        AnimatedVisibility(visible = showVolumeControl) {
            // Wrapped in AnimatedVisibility, so this card animates in or out whenever
            // showVolumeControl flips between emitted states.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                elevation = CardDefaults.cardElevation(4.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.v2_feature_promptsound_level_setting),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Passes the current volume and the view model's setter. The setter is called
                    // only when a drag or tap on the slider finishes.
                    VolumeControl(volume, onPromptVolumeChange)
                }
            }
        }

        // 语言选择卡片
        AnimatedVisibility(visible = showLanguageSelect) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                elevation = CardDefaults.cardElevation(4.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.v2_feature_promptsound_lang_setting),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // AnimatedContent is keyed on the list, so a different language list animates
                    // from the old rows to the new ones. The lambda uses its own parameter rather
                    // than the outer list, which lets the outgoing rows keep their old entries
                    // during the transition.
                    AnimatedContent(list) {
                        LanguageSelectionList(
                            vle = vle,
                            list = it,
                            onVoiceLanguageChange = onVoiceLanguageChange
                        )
                    }
                }

            }
        }
        // Because of spacedBy, this gives a 24dp + 20dp + 24dp gap between the language card and
        // the tips.
        Spacer(Modifier.height(20.dp))
        //说明
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The bold heading, followed by two tip paragraphs, all in the onSurfaceVariant
                // color.
                Text(
                    text = stringResource(R.string.v2_feature_promptsound_tips),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = stringResource(R.string.v2_feature_promptsound_tips1),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = stringResource(R.string.v2_feature_promptsound_tips2),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Shows a label and a 0–100 slider. The slider holds its own position while dragging and hands the
 * value to onVolumeChange once the gesture ends.
 */
@Composable
private fun VolumeControl(volume: Int, onVolumeChange: (Int) -> Unit) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // The label formats the volume parameter, not the slider's local state. It therefore
        // changes only when the parent passes a new volume, not while the thumb moves.
        Text(
            text = stringResource(R.string.v2_feature_promptsound_vo, volume),
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(8.dp))
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Local slider position; the new volume is reported only when dragging ends
            val state = remember {
                // remember has no key, so the slider starts from the first volume this composable
                // sees. Later changes to the volume parameter do not move it.
                mutableIntStateOf(volume)
            }
            // With steps = 100 over 0f..100f, the slider has 100 interior stops plus both ends,
            // 102 in all, spaced 100/101 apart. roundToInt turns each stop into an integer, so the
            // first stop, at about 0.99, is stored as 1.
            Slider(
                value = state.intValue.toFloat(),
                onValueChange = {
                    state.intValue = it.roundToInt()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                onValueChangeFinished = {
                    onVolumeChange(state.intValue)
                },
                colors = SliderDefaults.colors(
                    thumbColor = Color.Red,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    activeTickColor = Color.Transparent,
                    inactiveTrackColor = MaterialTheme.colorScheme.surfaceVariant,
                    inactiveTickColor = Color.Transparent,
                ),
                steps = 100,
                thumb = {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(Color.Red, CircleShape)
                    )
                },
                valueRange = 0f..100f
            )
        }
    }
}

/**
 * Draws one row per language, with a filled check icon on the row equal to vle and an empty circle
 * on the others.
 */
@Composable
private fun LanguageSelectionList(
    vle: VoiceLanguageEnum,
    list: List<VoiceLanguageEnum> = listOf(),
    onVoiceLanguageChange: (VoiceLanguageEnum) -> Unit
) {
    // Read here because getLanguageName is a plain function and cannot call stringResource. It
    // looks up names through this Context instead.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Selection is decided by equality with vle. If vle is not in the list, every row shows as
        // unselected.
        list.forEach { lang ->
            val selected = (lang == vle)
            // selectable gives the row click handling and selected-state semantics. Tapping an
            // already selected row still calls onVoiceLanguageChange. The check icon moves only
            // after the parent passes a new vle.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = {
                            onVoiceLanguageChange(lang)
                        }
                    )
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = getLanguageName(lang, context),
                    style = MaterialTheme.typography.bodyLarge
                )
                Icon(
                    imageVector = if (selected) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                    contentDescription = stringResource(id = R.string.v2_feature_promptsound_selected),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            // Compares each row with the last element by equality to leave out the divider under
            // the final row. If the last value also appeared earlier in the list, that earlier row
            // would lose its divider too.
            if (lang != list.lastOrNull()) {
                HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
            }
        }
    }
}


/**
 * Shows a fixed failure title, the exception's message and a retry button, centered in the full
 * area.
 */
@Composable
private fun ErrorState(
    e: Throwable,
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = R.string.v2_feature_promptsound_loading_fail),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Falls back to the unknown-error string when the exception has no message, so the
        // formatted text never receives null.
        Text(
            text = stringResource(
                id = R.string.v2_feature_promptsound_errot_info,
                e.message ?: stringResource(R.string.v2_feature_promptsound_unkown_err)
            ),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Retry only calls the callback. The screen goes back to loading or success only when the
        // state holder emits a new state.
        Button(onClick = onRetry) {
            Text(text = stringResource(id = R.string.v2_feature_promptsound_retry))
        }
    }
}

/**
 * The when is an expression over the enum, so it must cover every constant. Adding a
 * VoiceLanguageEnum value without a branch here stops compilation.
 */
private fun getLanguageName(
    language: VoiceLanguageEnum,
    context: Context,
): String = when (language) {
    VoiceLanguageEnum.ENGLISH -> context.getString(R.string.v2_feature_promptsound_english)
    VoiceLanguageEnum.CHINESE -> context.getString(R.string.v2_feature_promptsound_chinese)
    VoiceLanguageEnum.GERMAN -> context.getString(R.string.v2_feature_promptsound_de)
    VoiceLanguageEnum.JAPANESE -> context.getString(R.string.v2_feature_promptsound_ja)
    VoiceLanguageEnum.FRENCH -> context.getString(R.string.v2_feature_promptsound_fr)
    VoiceLanguageEnum.SPANISH -> context.getString(R.string.v2_feature_promptsound_es)
    VoiceLanguageEnum.ITALIAN -> context.getString(R.string.v2_feature_promptsound_it)
}

/**
 * Renders one preview for each state that PromptSoundUiStateProvider supplies, in every
 * configuration ThemePreviews declares, with no-op callbacks.
 */
@ThemePreviews
@Composable
fun PromptSoundScreenPreview(
    @PreviewParameter(PromptSoundUiStateProvider::class) uiState: PromptSoundUiState
) {
    PeatsTheme {
        PromptSoundScreen(
            uiState = uiState,
            onVoiceLanguageChange = {},
            onPromptVolumeChange = {},
            onRefresh = {},
            onBackClick = {},
        )
    }
}

/**
 * Uses the default value of the list parameter, with CHINESE as the current selection.
 */
@Composable
fun LanguageSelectionListPreview() {
    LanguageSelectionList(
        vle = VoiceLanguageEnum.CHINESE,
        onVoiceLanguageChange = {}
    )
}

/**
 * Both the label and the slider start at 60. Dragging moves only the slider, because the no-op
 * callback never feeds a new volume back.
 */
@Composable
fun VolumeControlPreview() {
    VolumeControl(volume = 60, onVolumeChange = {})
}
