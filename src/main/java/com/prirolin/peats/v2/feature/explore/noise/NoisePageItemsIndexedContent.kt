/*
 * Renders one cell of a lazy grid of noise list groups as a square, rounded, clickable tile. For
 * the given index it builds a remembered PlayNoiseGroupAction from the group, the playing-entity
 * updater, the view model and the play-page navigation callback, and uses it as the tile's click
 * handler. When the group has sound sources, the tile stacks the group's cropped image and a
 * RecommendList of those sources. When the list is empty, the tile is still clickable but draws
 * nothing inside.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

class NoisePageItemsIndexedContent(
    private val items: List<NoiseListGroup>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
    private val navigatePlayPage : () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val noiseGroup = items[index]
        // Padding comes first, so the 5dp inset sits outside the area that is sized to a 1:1
        // square and clipped to 10dp rounded corners.
        val modifier: Modifier =
            Modifier.padding(5.dp).fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp))
        // The array holds just the four keys. The action is rebuilt when any of them changes, for
        // example when the same index now holds a different group.
        val clickEvent = remember(
            *arrayOf<Any?>(
                noiseGroup,
                updatePlayingEntity,
                viewModel,
                navigatePlayPage
            )
        ) {
            PlayNoiseGroupAction(
                noiseGroup,
                updatePlayingEntity,
                viewModel,
                navigatePlayPage
            )
        }
        // soundSourceResponseList is asserted non-null with !!, so a group without one throws
        // NullPointerException during composition. name is asserted the same way, but only when
        // the list is non-empty.
        Box(
            modifier = modifier.clickable(onClick = clickEvent),
            contentAlignment = androidx.compose.ui.Alignment.TopStart,
            content = {
                val soundSourceResponseList = noiseGroup.soundSourceResponseList!!
                if (soundSourceResponseList.isNotEmpty()) {
                    // Box draws its children in order, so RecommendList is drawn over the
                    // full-size image.
                    Box(
                        modifier = androidx.compose.ui.Modifier.Companion,
                        content = {

                            DynamicAsyncImage(
                                url = noiseGroup.image,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                scale = ContentScale.Crop
                            )

                            RecommendList(
                                soundSourceResponseList = soundSourceResponseList,
                                name = noiseGroup.name!!
                            )
                        }
                    )
                }
            }
        )
    }

}
