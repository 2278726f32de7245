/*
 * Calls loadMoreEqList only when three conditions hold on an emitted pair: scrolling has happened
 * at least once, the last visible index is within six of the end of a grid of 20 or more items,
 * and more than loadMoreThreshold ms have passed since the last load.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads more EQ items once the user has scrolled near the end of the grid,
 * at most once per [loadMoreThreshold] milliseconds.
 */
internal class EqListScrollCollector<T> (
    private val loadMoreThreshold: Long,
    private val loadMoreEqList: () -> Unit,
    private val eqListHasScrolled: MutableState<Boolean>,
    private val eqListLastLoadTime: MutableLongState,
) : FlowCollector<Pair<Boolean, LazyGridLayoutInfo>> {
    override suspend fun emit(value: Pair<Boolean, LazyGridLayoutInfo>) {
        val isScrolling = value.first
        val layoutInfo = value.second

        // Nothing here sets the flag back to false, so it stays true until the caller clears it.
        if (isScrolling) {
            eqListHasScrolled.value = true
        }

        if (eqListHasScrolled.value && layoutInfo.totalItemsCount > 0) {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalItems = layoutInfo.totalItemsCount

            if (totalItems >= 20 && lastVisibleItem >= totalItems - 6) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - eqListLastLoadTime.value > loadMoreThreshold) {
                    // The time is recorded before the load is started, so a slow load still blocks
                    // repeat calls within the window.
                    eqListLastLoadTime.value = currentTime
                    loadMoreEqList()
                }
            }
        }
    }
}
