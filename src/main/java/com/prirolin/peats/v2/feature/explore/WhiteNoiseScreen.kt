package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// Route composable that collects the view model's state and wires its actions into the screen.
@Composable
fun WhiteNoiseScreenRoute(
	modifier: Modifier = Modifier,
	onBack : () -> Unit,
	navigateToPlay: () -> Unit,
	viewModel : WhiteNoiseViewModel = hiltViewModel()
) {
	// These collections pause while the lifecycle is below STARTED and resume with the latest
	// value.
	val uiState by viewModel.uiState.collectAsStateWithLifecycle()
	val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
	val selectedTab by viewModel.selectedTab.collectAsStateWithLifecycle()
	val playingEntities by viewModel.playingEntities.collectAsStateWithLifecycle()
	val collectList by viewModel.collectList.collectAsStateWithLifecycle()

	// Keyed on Unit, so the refresh runs once each time this route enters composition, not on
	// recomposition, and it is cancelled if the route leaves first.
	LaunchedEffect(Unit) {
		viewModel.refreshCollectData()
	}

	WhiteNoiseScreen(
		modifier = modifier,
		onBack = onBack,
		uiState = uiState,
		playbackState = playbackState,
		selectedTab = selectedTab,
		playingEntities = playingEntities,
		collectList = collectList,
		updatePlayingEntity = viewModel::updatePlayingEntity,
		selectStreamItem = viewModel::play,
		onTabSelected = viewModel::selectTab,
		onPlaybackAction = viewModel::handlePlaybackControl,
		onPlayClick = navigateToPlay,
	)
}
