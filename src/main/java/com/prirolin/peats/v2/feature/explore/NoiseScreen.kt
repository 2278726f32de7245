/*
 * Connects the white-noise view model to the noise UI. The route collects the model's UI state and
 * passes it down with the callbacks. The state composable shows a loading dialog, an error log or,
 * on success, the noise page. Only the success branch reaches the page, which gets both group
 * lists, the playing-entity callback, back and play-page navigation, and the view model itself.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.feature.explore.noise.NoisePage
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog

/**
 * The model defaults to a Hilt-provided instance, but a caller can pass its own.
 */
@Composable
fun WhiteNoiseRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    model: WhiteNoiseViewModel = hiltViewModel(),
    navigatePlayPage: () -> Unit
) {
    // Collection runs only while the lifecycle is at least started, so updates pause in the
    // background.
    val state by model.uiState.collectAsStateWithLifecycle()

    WhiteNoise(
        modifier = modifier,
        whiteNoiseUiState = state,
        onBack = onBack,
        updatePlayingEntity = { model.updatePlayingEntity(it) },
        navigatePlayPage = navigatePlayPage,
        viewModel = model
    )
}

@Composable
fun WhiteNoise(
    modifier: Modifier = Modifier,
    whiteNoiseUiState: WhiteNoiseUiState,
    onBack: () -> Unit,
    updatePlayingEntity: (PlayingEntity) -> Unit,
    navigatePlayPage: () -> Unit,
    viewModel: WhiteNoiseViewModel
) {
    when (whiteNoiseUiState) {
        is WhiteNoiseUiState.Loading -> LoadingDialog()
        is WhiteNoiseUiState.Error -> ErrorLogScreen(whiteNoiseUiState.error)
        is WhiteNoiseUiState.Success -> WhiteNoiseScreen(
            onBack = onBack,
            noiseGroup = whiteNoiseUiState.noise,
            noiseList = whiteNoiseUiState.noiseList,
            updatePlayingEntity = updatePlayingEntity,
            navigatePlayPage = navigatePlayPage,
            viewModel = viewModel
        )
    }
}

@Composable
fun WhiteNoiseScreen(
    onBack: () -> Unit,
    noiseGroup: List<NoiseGroup>,
    noiseList: List<NoiseListGroup>,
    updatePlayingEntity: (PlayingEntity) -> Unit,
    navigatePlayPage: () -> Unit,
    viewModel: WhiteNoiseViewModel
) {
    // Arguments are positional, so their order must match NoisePage's parameters; the view model
    // comes before navigatePlayPage here.
    NoisePage(
        onBack, noiseGroup, noiseList, updatePlayingEntity, viewModel, navigatePlayPage
    )
}
