/*
 * Draws one white-noise group cell of a lazy grid by index as a rounded, clickable square. A click
 * runs a NoiseGroupPlayAction built from the group and the update, play and navigate callbacks; it
 * is constructed anew on every composition. The artwork and RecommendList appear only when the
 * group's sound source list is non-empty.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.database.model.PlayingEntity

internal class WhiteNoiseGroupItemContent(
    private val items: List<NoiseListGroup>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit,
    private val navigateToPlay: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The 5dp padding, full width and 1:1 aspect ratio make a square whose side follows the
        // column width. Clipping before clickable keeps the click indication inside the rounded
        // corners.
        Box(
            modifier = Modifier
                .padding(5.dp)
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = NoiseGroupPlayAction(item, updatePlayingEntity, play, navigateToPlay)),
            contentAlignment = Alignment.TopStart
        ) {
            // The !! throws if the group has no list, and name!! below does the same. An empty
            // list leaves a blank clickable square.
            val soundSourceResponseList = item.soundSourceResponseList!!
            if (soundSourceResponseList.isNotEmpty()) {
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // The image is cropped to fill the inner Box. RecommendList is drawn after it,
                    // so it sits on top at the top-start corner.
                    DynamicAsyncImage(
                        url = item.image,
                        modifier = Modifier.fillMaxSize(),
                        scale = ContentScale.Crop,
                        contentDescription = null,
                    )
                    RecommendList(
                        list = soundSourceResponseList,
                        s = item.name!!
                    )
                }
            }
        }
    }
}
