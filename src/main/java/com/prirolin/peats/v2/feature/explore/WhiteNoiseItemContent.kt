/*
 * Draws one lazy-grid cell for the CollectGroup at a given index: a padded, rounded, clickable
 * card showing the group's sound list and name, with clicks handled by an action built from the
 * group and both callbacks.
 */
package com.prirolin.peats.v2.feature.explore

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

class WhiteNoiseItemContent(
    private val items: List<CollectGroup>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Keyed on the group and both callbacks, so the same click action survives recomposition
        // and is rebuilt only when one of them changes.
        val onCollectClick = remember(item, updatePlayingEntity, play) {
            CollectGroupPlayAction(item, updatePlayingEntity, play)
        }
        // Padding comes before clip and clickable, so the rounded clip and touch area sit inside
        // the 5dp margin; aspectRatio 0.7 makes a 140dp-wide cell 200dp tall.
        val modifier = Modifier
            .padding(5.dp)
            .fillMaxWidth()
            .aspectRatio(0.7f)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                onClick = onCollectClick
            )
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            val soundSourceResponseList = item.soundSourceResponseList!!
            // An empty sound list leaves a blank but still clickable card.
            if (soundSourceResponseList.isNotEmpty()) {
                CollectList(
                    soundSourceResponseList,
                    item.name!!
                )
            }
        }
    }
}
