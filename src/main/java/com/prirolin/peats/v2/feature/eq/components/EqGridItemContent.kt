/*
 * Draws one equalizer cell of a lazy grid. Given the grid item scope and an index, it reads that
 * equalizer and flags it as selected or highlighted by comparing ids. It then renders
 * CustomEqGridItem with a full-width, fade-in animated modifier and a click callback.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.Equalizer

internal class EqGridItemContent(
    private val items: List<Equalizer>,
    private val selectedEqId: String,
    private val highlightEqId: String,
    private val onEqSelected: (Equalizer) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val eq = items[index]
        val isSelected = eq.id == selectedEqId
        val isHighlighted = eq.id == highlightEqId
        // animateItem can only be reached inside LazyGridItemScope, hence with(scope).
        val itemModifier = with(scope) {
            Modifier.fillMaxWidth().animateItem(
                fadeInSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing,
                ),
            )
        }
        // Keyed on both inputs, so recompositions reuse one callback until the handler or the
        // equalizer changes.
        val onClick = remember(onEqSelected, eq) { EqSelectCallback(onEqSelected, eq) }
        CustomEqGridItem(
            equalizer = eq,
            isSelected = isSelected,
            onClick = onClick,
            modifier = itemModifier,
            isHighlighted = isHighlighted,
        )
    }
}
