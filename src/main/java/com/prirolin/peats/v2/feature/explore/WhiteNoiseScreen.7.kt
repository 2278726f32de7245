package com.prirolin.peats.v2.feature.explore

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.prirolin.peats.v2.feature.explore.play.AudioPlayerManager

@Composable
private fun GridItem(
    group: NoiseGroup,
    onClick: (NoiseGroup) -> Unit,
    color: Color,
    alpha: Float
) {
    Column(
        modifier = Modifier
            .padding(8.dp)
            .size(80.dp)
            .clip(CircleShape)
            .clickable {
                onClick.invoke(group)
            }
            .alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Box fills the 80dp circle so its background colour forms the disc, with the 40dp
        // image centred on it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = color),
            contentAlignment = Alignment.Center
        ) {
            DynamicAsyncImage(
                imageUrl = group.groupImage,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Reading value through these getters during composition subscribes the caller, so it recomposes
 * when the state changes.
 */
private val State<WhiteNoiseUiState>.f_uiState: WhiteNoiseUiState
    get() = value

private val State<AudioPlayerManager.PlaybackState>.f_playbackState: AudioPlayerManager.PlaybackState
    get() = value

private val State<Int>.f_totalTimeMs: Int
    get() = value

private val State<List<PlayingEntity>>.f_playingList: List<PlayingEntity>
    get() = value

private val State<List<CollectGroup>>.f_playingCollectGroup: List<CollectGroup>
    get() = value

/**
 * The Map is read-only, so a change reaches readers only when a new map is assigned through this
 * setter.
 */
private var MutableState<Map<Int, Boolean>>.f_switchStates: Map<Int, Boolean>
    get() = value
    set(x) {
        value = x
    }

private var MutableState<String>.f_selectedCollect: String
    get() = value
    set(x) {
        value = x
    }

private var MutableState<PlayingEntity>.f_collectPlayingEntity: PlayingEntity
    get() = value
    set(x) {
        value = x
    }
