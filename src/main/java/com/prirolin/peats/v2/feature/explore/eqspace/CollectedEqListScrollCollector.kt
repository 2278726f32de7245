/*
 * Turns a stream of (is-scrolling, grid layout) pairs into throttled calls that load more
 * collected EQ items. The has-scrolled flag and the last-load timestamp are Compose state owned by
 * the caller, so they keep their values across emissions and recompositions.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads more collected EQ items once the user has scrolled near the end of the grid,
 * at most once per [loadMoreThreshold] milliseconds.
 */
internal class CollectedEqListScrollCollector<T> (
    private val loadMoreThreshold: Long,
    private val loadMoreCollectedList: () -> Unit,
    private val collectedHasScrolled: MutableState<Boolean>,
    private val collectedLastLoadTime: MutableLongState,
) : FlowCollector<Pair<Boolean, LazyGridLayoutInfo>> {
    override suspend fun emit(value: Pair<Boolean, LazyGridLayoutInfo>) {
        val isScrolling = value.first
        val layoutInfo = value.second

        // The flag is latched: after any emission reports scrolling, later idle emissions can
        // still trigger a load.
        if (isScrolling) {
            collectedHasScrolled.value = true
        }

        if (collectedHasScrolled.value && layoutInfo.totalItemsCount > 0) {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalItems = layoutInfo.totalItemsCount

            // The grid needs at least 20 items; with exactly 20, a last visible index of 14 or
            // higher qualifies. If no item is visible, the index falls back to 0, which can never
            // qualify here.
            if (totalItems >= 20 && lastVisibleItem >= totalItems - 6) {
                val currentTime = System.currentTimeMillis()
                // The comparison is strict, so a load exactly loadMoreThreshold ms after the
                // previous one is skipped.
                if (currentTime - collectedLastLoadTime.value > loadMoreThreshold) {
                    collectedLastLoadTime.value = currentTime
                    loadMoreCollectedList()
                }
            }
        }
    }
}
