/*
 * Draws one row of the search results from the item at the given index. A click passes that item's
 * Bluetooth name and OTA code to setFilterProduct, then sets isSearching to false so the caller
 * can hide the search UI.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup

/**
 * Search result row: selecting it applies the product filter and closes the search.
 */
internal class SearchItemContent (
    private val items: List<SearchGroup>,
    private val setFilterProduct: (String, String) -> Unit,
    private val isSearching: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, because list indexing throws otherwise.
        val product = items[index]
        // The whole full-width box is the click target, not only the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    setFilterProduct(
                        product.bluetoothName,
                        product.otaCode,
                    )
                    isSearching.value = false
                }),
            contentAlignment = Alignment.Center,
        ) {
            // Only the Bluetooth name is shown. The OTA code is passed on when the row is clicked
            // but is never displayed.
            Text(
                text = product.bluetoothName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
            )
        }
    }
}
