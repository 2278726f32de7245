/*
 * Holds the Compose-side logic for the noise explore page: small accessors over state holders, a
 * random three-sound mix builder, the tab row and click handlers. `selectRandomItems` turns a list
 * of `NoiseGroup` into one `PlayingEntity`, hands it to `onStartPlaying` and asks the view model
 * to play its three URLs. `onPlaybackClicked` later rebuilds the URL list from that entity's
 * enable flags for the view model's playback control.
 */
package com.prirolin.peats.v2.feature.explore.noise

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.feature.explore.R
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun selectedSounds(state: MutableState<Map<Int, Boolean>>): Map<Int, Boolean> = state.value

private fun currentText(state: MutableState<String>): String = state.value

private fun colorValue(state: MutableState<Color>): Color = state.value

private fun setColor(state: MutableState<Color>, color: Color) {
    state.value = color
}

private fun playingEntity(state: MutableState<PlayingEntity?>): PlayingEntity? = state.value

internal fun selectRandomItems(
    list: List<NoiseGroup>,
    context: Context,
    scope: CoroutineScope,
    onStartPlaying: (PlayingEntity) -> Unit,
    viewModel: WhiteNoiseViewModel,
    gridState: LazyGridState,
) {
    // Three groups are required because the entity below indexes `sel[0]` to `sel[2]`; with fewer,
    // a toast is shown and nothing plays.
    if (list.size < 3) {
        // 说明List中元素小于3个
        Toast.makeText(
            context, R.string.string_there_are_fewer_than_three_items_available,
            Toast.LENGTH_SHORT
        ).show()
        return
    }
    // Shuffling the indices gives three distinct positions, e.g. a list of five might yield `[3,
    // 0, 4]`, and the grid then scrolls to item 3.
    val index = list.indices.shuffled().take(3)
    val sel = index.map {
        list[it]
    }

    // The scroll runs in its own coroutine, so building the entity and starting playback below do
    // not wait for it.
    scope.launch {
        gridState.animateScrollToItem(index.first())
        delay(300)
    }

    // The id joins the three group ids with commas, e.g. "4,9,2". A missing image becomes an empty
    // string, and a missing color becomes a fully transparent ARGB hex.
    val en = PlayingEntity(
        0,
        "${sel[0].groupId},${sel[1].groupId},${sel[2].groupId}",
        sel[0].groupName,
        sel[0].groupId, sel[1].groupId, sel[2].groupId,
        sel[0].groupName, sel[1].groupName, sel[2].groupName,
        sel[0].groupImage ?: "", sel[1].groupImage ?: "", sel[2].groupImage ?: "",
        sel[0].groupSoundUrl, sel[1].groupSoundUrl, sel[2].groupSoundUrl,
        sel[0].subjectColor ?: "#00000000", sel[1].subjectColor ?: "#00000000",
        sel[2].subjectColor ?: "#00000000",
        true, true, true, true, false, ""
    )
    onStartPlaying(en)
    // URLs are passed in pick order A, B, C.
    viewModel.play(arrayOf(en.mp3A, en.mp3B, en.mp3C).toList())
}

@Composable
private fun noiseTabs(texts: List<String>, vm: WhiteNoiseViewModel, selectedTab: State<Int>) {
    texts.forEachIndexed { index, _ ->

        val interactionSource = remember {
            MutableInteractionSource()
        }
        Tab(selected = selectedTab.value == index,
            onClick = {
                vm.selectTab(index)
            },
            text = {
                Text(
                    texts[index],
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            selectedContentColor = Color.Transparent,
            unselectedContentColor = Color.Transparent,
            interactionSource = interactionSource
        )

    }
}

private fun onPlayClicked(
    endPlaying: () -> Unit,
    context: Context,
    selectedSoundIndex: MutableState<Map<Int, Boolean>>,
) {
    // Only the map's emptiness is checked, so entries whose value is false still count as a
    // selection.
    if (selectedSounds(selectedSoundIndex).isNotEmpty()) {
        endPlaying()
    } else {
        Toast.makeText(
            context, R.string.string_choose_at_least_one_sound,
            Toast.LENGTH_SHORT
        ).show()
    }
}

private fun onEntityClicked(generateAndPlay: () -> Unit, playingEntity: MutableState<PlayingEntity?>) {
    // Clicks are ignored while no entity is set.
    if (playingEntity(playingEntity) != null) {
        generateAndPlay()
    }
}

internal fun onPlaybackClicked(
    viewModel: WhiteNoiseViewModel,
    playingEntity: MutableState<PlayingEntity?>,
) {
    // 打包音效，只播放状态为播放中的音效，状态为停止的将不播放
    // mp3 为空的将被过滤掉
    val mp3s = mutableListOf<String>().apply {
        // The state is read afresh on each line; if it is null, no flag matches and the view model
        // receives an empty list.
        if (playingEntity(playingEntity)?.enable1 == true) this.add(playingEntity(playingEntity)!!.mp3A)
        if (playingEntity(playingEntity)?.enable2 == true) this.add(playingEntity(playingEntity)!!.mp3B)
        if (playingEntity(playingEntity)?.enable3 == true) this.add(playingEntity(playingEntity)!!.mp3C)
    }.filter {
        it.isNotEmpty()
    }
    viewModel.handlePlaybackControl(mp3s)
}
