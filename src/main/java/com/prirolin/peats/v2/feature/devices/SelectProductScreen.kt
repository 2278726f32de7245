/*
 * Shows the product list a user picks from to reach pairing steps. The route composable collects
 * the view model's ui state and passes it, with view model callbacks, into a stateless screen.
 * That screen shows a loading view, an error view with retry, or a search field over a two-column
 * product grid. Each text change goes to updateSearchQuery, while the grid only renders
 * filteredProducts from the state, so filtering happens in the view model. Tapping a product hands
 * its image URL and connect steps to the navigation callback.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen
import com.prirolin.peatsaudio2.ui.ProductVerticalItem

/**
 * 选择耳机型号，查看其配对指引
 */
@Composable
fun SelectProductScreenRoute(
    modifier: Modifier = Modifier,
    onNavigateToAddNewDevice: (imageUrl: String, steps: List<String>) -> Unit,
    onNavigateUp: () -> Unit,
    viewModel: SelectProductScreenViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED and picks up the latest state when
    // the screen becomes visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The screen receives only plain state and lambdas, so every view model call stays in this
    // route.
    SelectProductScreen(
        modifier = modifier,
        uiState = uiState,
        onNavigateToAddNewDevice = onNavigateToAddNewDevice,
        onNavigateUp = onNavigateUp,
        onSearchQueryChange = viewModel::updateSearchQuery,
        retry = viewModel::refreshProducts,
    )
}

@Composable
fun SelectProductScreen(
    modifier: Modifier = Modifier,
    uiState: SelectProductUiState,
    onNavigateToAddNewDevice: (imageUrl: String, steps: List<String>) -> Unit,
    onNavigateUp: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    retry: () -> Unit,
) {
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                text = stringResource(R.string.v2_feature_devices_select_product),
                onNavigationClick = onNavigateUp,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { paddingValues ->
        val error = uiState.error
        // Branch order sets precedence: while isLoading is true, no error is shown even if one is
        // set. The search field and grid appear only when neither applies. error is read into a
        // local first so it smart-casts to non-null for ErrorLogScreen.
        when {
            uiState.isLoading -> LoadingScreen(modifier.padding(paddingValues))
            error != null -> ErrorLogScreen(error, modifier.padding(paddingValues), retry)
            else -> Column(modifier = modifier.padding(paddingValues).fillMaxSize()) {
                // The field shows uiState.searchQuery, so typed text appears only after the view
                // model emits the updated query.
                OutlinedTextField(
                    value = uiState.searchQuery,
                    onValueChange = onSearchQueryChange,
                    label = { Text(stringResource(R.string.v2_feature_devices_search)) },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                )
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Keys come from product ids, which must be unique within filteredProducts
                    // because a lazy grid throws on duplicate keys. Stable keys also keep each
                    // cell attached to its product as the filter changes.
                    items(uiState.filteredProducts, key = { it.id }) { product ->
                        ProductVerticalItem(
                            modifier = Modifier.clickable {
                                // The productImage URL shown in the cell is also the one passed to
                                // navigation, together with the product's connectSteps list.
                                onNavigateToAddNewDevice(product.images.productImage, product.connectSteps)
                            },
                            imageUrl = product.images.productImage,
                            name = product.name,
                        )
                    }
                }
            }
        }
    }
}
