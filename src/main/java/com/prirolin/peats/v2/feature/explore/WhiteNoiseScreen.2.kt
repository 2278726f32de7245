package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.feature.explore.play.AudioPlayerManager
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen

// White noise screen: lays out the top bar and shows the content for the current state.
@Composable
private fun WhiteNoiseScreen(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    state: WhiteNoiseUiState,
    playbackState: AudioPlayerManager.PlaybackState,
    index: Int,
    playingList:List<PlayingEntity>,
    collectGroups:List<CollectGroup>,
    onReset: () -> Unit,
    onPlayingEntityClick: (PlayingEntity) -> Unit,
    onNoiseSelected: (List<String>) -> Unit,
    onIndexChange: (Int) -> Unit,
    onNoiseListSelected: (List<String>) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar comes before the state check, so the back action stays reachable while
        // loading and on errors.
        PeatsTopAppBar(
            stringResource(id = R.string.string_white_noise),
            onBackClick = onBackClick
        )
        // Exactly one body is drawn under the bar: the error log, the loading screen or the
        // content.
        when(state){
            is WhiteNoiseUiState.Error -> {
                ErrorLogScreen(errorMsg = state.error)
                // Ends the Column body here so nothing is laid out under the error log.
                return@Column
            }
            is WhiteNoiseUiState.Loading -> {
                LoadingScreen()
                return@Column
            }
            is WhiteNoiseUiState.Success -> {
                // Only noise and noiseList come from the Success state; playback state, index and
                // the playing and collected lists arrive as separate parameters of this screen.
                WhiteNoiseContent(
                    modifier = Modifier
                        .fillMaxSize(),
                    playbackState = playbackState,
                    index = index,
                    playingList = playingList,
                    collectGroups = collectGroups,
                    noise = state.noise,
                    noiseList = state.noiseList,
                    onReset = onReset,
                    onPlayingEntityClick = onPlayingEntityClick,
                    onNoiseSelected = onNoiseSelected,
                    onIndexChange = onIndexChange,
                    onNoiseListSelected = onNoiseListSelected
                )
            }
        }
    }
}
