/*
 * Shows the EQ space screen. The route pushes any supplied device name and OTA code into the view
 * model, collects its flows as state, and starts the list and search loads. EQSpace picks the
 * error, loading or content view from the UI state. EQSpaceScreen passes every value on unchanged
 * to EQSpacePage. Data travels down as plain values, and user actions travel back up as view-model
 * method references.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import com.prirolin.peats.v2.feature.explore.eqspace.EQSpacePage
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog

@Composable
fun EQSpaceScreenRoute(
    onBack: () -> Unit,
    navigateEqDetailPage: (id: String) -> Unit,
    deviceName: String?,
    otaCode: String?,
    viewModel: EQViewModel = hiltViewModel()
) {
    // These setters run on every recomposition in which the argument is non-null, not only the
    // first one. A null argument leaves whatever the view model already holds.
    if (deviceName != null) {
        viewModel.setCurrentDeviceName(deviceName)
    }
    if (otaCode != null) {
        viewModel.setCurrentOtaCode(otaCode)
    }
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val currentTab = viewModel.currentTab.collectAsStateWithLifecycle()
    val currentDeviceName = viewModel.currentDeviceName.collectAsStateWithLifecycle()
    // Unlike the other flows, this one is not lifecycle-aware. It yields an empty list until the
    // flow first emits.
    val searchList = viewModel.searchList.collectAsState(emptyList())
    // With Unit as the key, this block runs once each time the route enters composition and is not
    // rerun on recomposition. initList is called before getSearchList.
    LaunchedEffect(Unit) {
        viewModel.initList()
        viewModel.getSearchList()
    }
    // Positional and named arguments are mixed here, so each positional one must stay in EQSpace's
    // parameter order. A missing device name is passed down as an empty string.
    EQSpace(
        onBack,
        state.value,
        navigateEqDetailPage = navigateEqDetailPage,
        viewModel::loadMoreEQList,
        viewModel::loadMoreCollectedEqList,
        viewModel::setCurrentTab,
        viewModel::setCurrentProduct,
        currentDeviceName.value ?: "",
        currentTab.value,
        searchList.value
    )
}

@Composable
fun EQSpace(
    onBack: () -> Unit,
    eqUiState: EQUiState,
    navigateEqDetailPage: (id: String) -> Unit,
    loadMoreEqList: () -> Unit,
    loadMoreEqCollectedList: () -> Unit,
    setCurrentTab: (tab: Int) -> Unit,
    setFilterProduct: (name: String, ota: String) -> Unit,
    deviceName: String,
    currentTab: Int,
    searchList: List<SearchGroup>
) {
    // Only Success shows the page. Error and Loading replace the whole screen content.
    when (eqUiState) {
        is EQUiState.Error -> ErrorLogScreen(eqUiState.error)
        is EQUiState.Loading -> LoadingDialog()
        is EQUiState.Success -> {
            val eqList = eqUiState.eqList
            val collectedEqList = eqUiState.collectedEqList
            EQSpaceScreen(
                onBack = onBack,
                eqList = eqList,
                collectedEqList = collectedEqList,
                navigateEqDetailPage = navigateEqDetailPage,
                setCurrentTab = setCurrentTab,
                loadMoreEqList = loadMoreEqList,
                loadMoreEqCollectedList = loadMoreEqCollectedList,
                setFilterProduct = setFilterProduct,
                deviceName = deviceName,
                currentTab = currentTab,
                searchList = searchList
            )
        }
    }
}

@Composable
fun EQSpaceScreen(
    onBack: () -> Unit,
    eqList: List<EQGroup>,
    collectedEqList: List<EQGroup>,
    navigateEqDetailPage: (id: String) -> Unit,
    setCurrentTab: (tab: Int) -> Unit,
    loadMoreEqList: () -> Unit,
    loadMoreEqCollectedList: () -> Unit,
    setFilterProduct: (name: String, ota: String) -> Unit,
    deviceName: String,
    currentTab: Int,
    searchList: List<SearchGroup>
) {
    EQSpacePage(
        onBack = onBack,
        eqList = eqList,
        collectedEqList = collectedEqList,
        navigateEqDetailPage = navigateEqDetailPage,
        setCurrentTab = setCurrentTab,
        loadMoreEqList = loadMoreEqList,
        loadMoreEqCollectedList = loadMoreEqCollectedList,
        setFilterProduct = setFilterProduct,
        deviceName = deviceName,
        currentTab = currentTab,
        searchList = searchList
    )
}
