/*
 * Turns a per-equalizer span function into the index-based span form a lazy grid expects. The span
 * scope passes through unchanged with the equalizer found at that index.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.prirolin.peats.v2.core.model.data.Equalizer

internal class ItemSpanLambda(
    private val span: (LazyGridItemSpanScope, Equalizer) -> GridItemSpan,
    private val items: List<Equalizer>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
