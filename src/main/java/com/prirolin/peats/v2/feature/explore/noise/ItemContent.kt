/*
 * Draws one lazy-grid cell per collect group: invoke picks the group by index, builds a remembered
 * click action from it, and shows a padded, rounded tile listing the group's sounds.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

class ItemContent(
    private val items: List<CollectGroup>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel
) {
    @Composable
    operator fun invoke(p1: LazyGridItemScope, p2: Int) {
        // The index must lie within items, or the list access throws.
        val data = items[p2]
        // Rebuilt only when the group, callback or view model changes, so recomposition keeps the
        // same click handler.
        val onClick = remember(data, updatePlayingEntity, viewModel) {
            CollectGroupPlayAction(data, updatePlayingEntity, viewModel)
        }
        Box(
            modifier = Modifier
                .padding(5.dp)
                .fillMaxWidth()
                .aspectRatio(0.7f)
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // Both the sound list and the name must be non-null here; !! throws otherwise, and an
            // empty list leaves the tile blank.
            val collects = data.soundSourceResponseList!!
            if (collects.isNotEmpty()) {
                CollectList(collects, data.name!!)
            }
        }
    }
}
