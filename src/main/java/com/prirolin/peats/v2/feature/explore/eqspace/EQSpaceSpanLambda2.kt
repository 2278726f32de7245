/*
 * Wraps a span function of scope, index and item so a lazy grid can call it with scope and index
 * only.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Signature: (LazyGridItemSpanScope, Int) -> GridItemSpan
class EQSpaceSpanLambda2(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // The item comes from items at the same index, so span sees both its position and its
        // data.
        return span(scope, index, items[index])
    }
}
