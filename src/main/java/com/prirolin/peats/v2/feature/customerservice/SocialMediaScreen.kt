/*
 * Builds the customer service social media page in Compose. The route collects the view model's
 * state, asks the view model to load once, and hands the state to a stateless screen. The screen
 * draws a top bar and then a loading, error or success body. The success body shows an instruction
 * line above a square QR code image loaded from the group's link.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen

@Composable
internal fun SocialMediaScreenRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    viewModel: SocialMediaViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The Unit key runs loadData when the route enters composition, not on each recomposition. It
    // runs again only if the route leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.loadData()
    }
    SocialMediaScreen(modifier = modifier, onBack = onBack, state = state)
}

@Composable
private fun SocialMediaScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    state: SocialMediaUiState
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        PeatsTopAppBar(
            stringResource(R.string.v2_feature_customerservice_social_media),
            onNavigationClick = onBack,
        )
        // Only the area under the top bar changes between states, so the back action stays
        // reachable while loading or after an error.
        when (state) {
            is SocialMediaUiState.Loading -> {
                LoadingScreen(modifier = Modifier.fillMaxSize())
            }

            is SocialMediaUiState.Error -> {
                ErrorLogScreen(error = state.error, modifier = Modifier.fillMaxSize())
            }

            is SocialMediaUiState.Success -> {
                SocialMediaContent(
                    modifier = Modifier.fillMaxSize(),
                    group = state.socialGroup,
                )
            }
        }
    }
}

@Composable
private fun SocialMediaContent(
    modifier: Modifier = Modifier,
    group: ServiceGroup,
) {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.v2_feature_customerservice_scan_qr_code),
            modifier = Modifier.padding(start = 20.dp, top = 50.dp, end = 20.dp)
        )

        // Width is half the available width after padding, and aspectRatio makes the height equal.
        // On a 360dp-wide column this gives a 180dp square. Crop fills that square and trims any
        // overflow from non-square images.
        DynamicAsyncImage(
            url = group.qrcodeLink,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 50.dp)
                .fillMaxWidth(0.5f)
                .aspectRatio(1f),
            scale = ContentScale.Crop
        )
    }
}

@DevicePreviews
@ThemePreviews
@Composable
private fun SocialMediaContentPreview() {
    // Renders the success layout alone across the device and theme preview sets, without a view
    // model.
    SocialMediaContent(group = ServiceGroup(0, "", "", "", "", "", "", "", "", "", "", "", ""))
}
