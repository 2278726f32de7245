/*
 * Draws one noise-group cell of a lazy grid by index, handing GridItem the group, a select action,
 * a colour and a 1f-or-.3f value. The action is remembered with playingEntities,
 * updatePlayingEntity and play as keys, so it is reused across recompositions until one of them
 * changes. selectedMap is not a key, and the action gets the MutableState itself rather than a
 * snapshot of its value. Both derived values read selectedMap.value during composition, so writes
 * to it recompose the cell.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.database.model.PlayingEntity

internal class NoiseGroupItemContent(
    private val items: List<NoiseGroup>,
    private val playingEntities: List<PlayingEntity>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit,
    private val selectedMap: MutableState<Map<Int, Boolean>>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        GridItem(
            item,
            remember(playingEntities, updatePlayingEntity, play) {
                NoiseGroupSelectAction(
                    playingEntities,
                    updatePlayingEntity,
                    play,
                    selectedMap,
                )
            },
            // Groups present in the map use their subject color, others stay transparent.
            selectedMap.value[item.groupId]
                ?.let {
                    // Any entry, even false, reaches this branch, so a deselected group keeps its
                    // colour; parseColor throws on an unparseable string.
                    item.subjectColor?.let { subjectColor ->
                        Color(android.graphics.Color.parseColor(subjectColor))
                    } ?: Color.Transparent
                } ?: Color.Transparent,
            // Deselected groups are dimmed.
            selectedMap.value[item.groupId]?.let {
                // A group with no entry in the map falls through to 1f, the same as a selected
                // one.
                if (it) {
                    1f
                } else {
                    .3f
                }
            } ?: 1f
        )
    }
}
