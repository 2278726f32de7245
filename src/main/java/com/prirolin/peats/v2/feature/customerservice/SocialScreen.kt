/*
 * Composables that show one service group's social page: the route takes state from a
 * Hilt-provided view model, and the stateless screen below it switches between an error log, a
 * loading dialog and the page itself.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.feature.customerservice.social.SocialPage
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog

@Composable
internal fun ProductSocialRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    model: SocialViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least started, and the last collected state stays on
    // screen in the meantime.
    val state by model.uiState.collectAsStateWithLifecycle()
    SocialScreen(
        modifier,
        onBack,
        socialUiState = state
    )
}


@Composable
fun SocialScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    socialUiState: SocialUiState
) {
    // Because the state is a sealed interface, this when is exhaustive, so a new state type will
    // not compile until it is handled here.
    when (socialUiState) {
        is SocialUiState.Error -> {
            ErrorLogScreen(socialUiState.error)
        }

        is SocialUiState.Loading -> {
            LoadingDialog()
        }

        is SocialUiState.Success -> {
            SocialPageScreen(onBack = onBack, socialGroup = socialUiState.socialGroup)
        }
    }
}

@Composable
fun SocialPageScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    socialGroup: ServiceGroup
) {
    SocialPage(
        onBack = onBack,
        socialGroup = socialGroup
    )
}
