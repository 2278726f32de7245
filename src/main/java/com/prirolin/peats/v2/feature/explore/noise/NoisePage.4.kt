package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager

@Composable
fun GridItem(
    item: NoiseGroup,
    onItemClick: (NoiseGroup) -> Unit,
    color: Color,
    alpha: Float
) {
    // Padding is applied before size, so each item takes 96dp of layout (8 + 80 + 8) with an 80dp
    // circle inside. Clip comes before clickable so the touch ripple stays inside the circle.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .size(80.dp)
            .clip(CircleShape)
            .clickable { onItemClick(item) }
            .alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fills the clipped 80dp area, so the background color shows as a full circle behind the
        // centered icon.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the 40dp box and may trim the image edges. With a null description,
            // accessibility services skip the image.
            DynamicAsyncImage(
                imageUrl = item.groupImage,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

// Read and write helpers for the noise page's state holders.
private fun intStateValue(state: androidx.compose.runtime.State<Int>): Int {
    // Called during composition, this read subscribes the caller to later changes of the state.
    return state.value
}

private fun playingEntityListValue(state: androidx.compose.runtime.State<List<PlayingEntity>>): List<PlayingEntity> {
    return state.value
}

private fun collectGroupListValue(state: androidx.compose.runtime.State<List<CollectGroup>>): List<CollectGroup> {
    return state.value
}

private fun setCheckedMap(
    state: androidx.compose.runtime.MutableState<Map<Int, Boolean>>,
    value: Map<Int, Boolean>
) {
    // Replaces the whole map, which recomposes every reader of this state.
    state.value = value
}

private fun setStringState(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun setPlayingEntityState(
    state: androidx.compose.runtime.MutableState<PlayingEntity>,
    value: PlayingEntity
) {
    state.value = value
}

private fun playbackStateValue(state: androidx.compose.runtime.State<AudioPlayerManager.PlaybackState>): AudioPlayerManager.PlaybackState {
    return state.value
}
