/*
 * Wraps a span function on Equalizer items so a lazy grid can ask for spans by index. The scope is
 * passed through unchanged.
 */
package com.prirolin.peats.v2.feature.eq.preset

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.prirolin.peats.v2.core.model.data.Equalizer

class EqPresetSpanFunction(
    private val span: (LazyGridItemSpanScope, Equalizer) -> GridItemSpan,
    private val items: List<Equalizer>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Both the lookup and the span are computed from the list captured at construction.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
