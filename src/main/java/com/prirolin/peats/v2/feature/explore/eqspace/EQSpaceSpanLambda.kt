/*
 * Adapts a span function that also takes the item into the two-argument form lazy grids call,
 * fetching the item from the held list.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Signature: (LazyGridItemSpanScope, Int) -> GridItemSpan
class EQSpaceSpanLambda(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // The index goes through unchanged, and an index outside items throws before span runs.
        return span(scope, index, items[index])
    }
}
