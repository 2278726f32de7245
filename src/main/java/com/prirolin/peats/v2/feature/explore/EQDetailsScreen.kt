/*
 * Connects an equalizer details screen to its view model and chooses what to show from the load
 * state. The route starts loading when a product id is present, then collects three view-model
 * flows and passes their values and view-model method references down. EQDetails shows an error,
 * loading or content view based on the UI state, and the content view passes everything to the
 * details page unchanged.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.feature.explore.details.EQDetailsPage
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog

@Composable
fun EQDetailsSpaceScreenRoute(
    onBack: () -> Unit,
    productId: Int?,
    viewModel: DetailsViewModel = hiltViewModel()
) {
    // Keyed on productId, so init runs again only when the id changes, not on every recomposition;
    // a null id skips init and leaves the view model's state as it is.
    LaunchedEffect(productId) {
        if (productId != null) {
            viewModel.init(productId)
        }
    }
    // These collect only while the lifecycle is at least STARTED, so values can lag while the
    // screen is in the background.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    val eqDetail = viewModel.eqDetail.collectAsStateWithLifecycle().value
    val device = viewModel.connectedDevice.collectAsStateWithLifecycle().value
    EQDetails(
        onBack = onBack,
        uiState = uiState,
        eqDetail = eqDetail,
        device = device,
        likeEQ = viewModel::likeEQ,
        cancelLikeEQ = viewModel::cannelLikeEQ,
        collectEQ = viewModel::collectEQ,
        cancelCollectEQ = viewModel::cancelCollectEQ,
        applyEq = viewModel::applyEq
    )
}


@Composable
fun EQDetails(
    onBack: () -> Unit,
    uiState: EQDetailUiState,
    eqDetail: EQGroup?,
    device: SpDevice?,
    likeEQ: (Int) -> Unit,
    cancelLikeEQ: (Int) -> Unit,
    collectEQ: (Int) -> Unit,
    cancelCollectEQ: (Int) -> Unit,
    applyEq: (Equalizer) -> Unit
) {
    when (uiState) {
        is EQDetailUiState.Error -> ErrorLogScreen(uiState.error)
        is EQDetailUiState.Loading -> LoadingDialog()
        is EQDetailUiState.Success -> {
            // In the Success state, a null eqDetail renders nothing at all, not the error or
            // loading view.
            eqDetail?.let { data ->
                EQDetailsScreen(
                    onBack = onBack,
                    likeEQ = likeEQ,
                    cancelLikeEQ = cancelLikeEQ,
                    collectEQ = collectEQ,
                    cancelCollectEQ = cancelCollectEQ,
                    applyEq = applyEq,
                    eqDetail = data,
                    device = device
                )
            }
        }
    }
}

/**
 * Forwards every argument to EQDetailsPage unchanged, with eqDetail already non-null.
 */
@Composable
fun EQDetailsScreen(
    onBack: () -> Unit,
    likeEQ: (Int) -> Unit,
    cancelLikeEQ: (Int) -> Unit,
    collectEQ: (Int) -> Unit,
    cancelCollectEQ: (Int) -> Unit,
    applyEq: (Equalizer) -> Unit,
    eqDetail: EQGroup,
    device: SpDevice?,
) {
    EQDetailsPage(
        onBack = onBack,
        likeEQ = likeEQ,
        cancelLikeEQ = cancelLikeEQ,
        collectEQ = collectEQ,
        cancelCollectEQ = cancelCollectEQ,
        applyEq = applyEq,
        eqDetail = eqDetail,
        device = device,
    )
}
