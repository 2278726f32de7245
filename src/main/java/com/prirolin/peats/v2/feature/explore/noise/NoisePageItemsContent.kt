/*
 * Renders one cell of a lazy grid of noise groups. For the given index it looks up the group and
 * uses the shared selection map to choose its opacity and tint. It then hands these to GridItem
 * along with a remembered click handler. The selection map and playing entities are Compose state
 * objects, so reading selectedMap.value here makes the cell recompose when the selection changes.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

class NoisePageItemsContent(
    private val items: List<NoiseGroup>,
    private val playingEntities: State<List<PlayingEntity>?>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
    private val selectedMap: MutableState<Map<Int, Boolean>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from the grid and must fall within items; otherwise the lookup throws
        // IndexOutOfBoundsException.
        val noiseGroup = items[index]
        val selected = selectedMap.value[noiseGroup.groupId]
        // Groups marked unselected are dimmed; groups without an entry get no subject colour
        val alpha = if (selected == null || selected) 1.0f else 0.3f
        val color = if (selected == null) {
            Color.Transparent
        } else {
            val subjectColor = noiseGroup.subjectColor
            if (subjectColor != null) {
                // parseColor throws IllegalArgumentException for a colour string it cannot parse,
                // so a malformed subjectColor fails this cell's composition.
                Color(android.graphics.Color.parseColor(subjectColor))
            } else {
                Color.Transparent
            }
        }
        // The handler is rebuilt only when one of these three keys changes; selectedMap is passed
        // in but is not a key.
        val onClick = remember(playingEntities, updatePlayingEntity, viewModel) {
            NoiseGroupClickHandler(updatePlayingEntity, viewModel, selectedMap, playingEntities)
        }
        GridItem(noiseGroup, onClick, color, alpha)
    }

}
