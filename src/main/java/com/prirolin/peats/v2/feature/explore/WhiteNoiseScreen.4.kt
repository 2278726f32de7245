package com.prirolin.peats.v2.feature.explore

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peatsaudio2.ui.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun collectEnabledSounds(
    onSelectRandomClick: (List<String>) -> Unit,
    entity: MutableState<PlayingEntity?>
) {
    val enabledSounds = mutableListOf<String>()

    // Slots are checked A, B, C so the list keeps slot order.
    if (entity.value?.enable1 == true) {
        enabledSounds.add(
            entity.value!!.mp3A
        )
    }
    if (entity.value?.enable2 == true) {
        enabledSounds.add(
            entity.value!!.mp3B
        )
    }
    if (entity.value?.enable3 == true) {
        enabledSounds.add(
            entity.value!!.mp3C
        )
    }

    // Empty paths are dropped, so the callback can get an empty list.
    val filterEnabledSounds = enabledSounds.filter {
        it.isNotEmpty()
    }

    onSelectRandomClick(filterEnabledSounds)
}

private fun playIfEntitySet(createFileLauncher: () -> Unit, entity: MutableState<PlayingEntity?>) {
    // A null entity does nothing and shows no message.
    if (entity.value != null) {
        createFileLauncher()
    }
}

private fun playIfSoundsSelected(
    createFileLauncher: () -> Unit,
    context: Context,
    selectedSounds: MutableState<Map<Int, Boolean>>
) {
    if (selectedSounds.value.toMap().isNotEmpty()) {
        createFileLauncher()
    } else {
        showToast(
            context.getString(R.string.string_choose_at_least_one_sound)
        )
    }
}

// Picks three distinct groups at random, builds a playing entity from them and starts their sounds.
private fun selectRandomItems(
    weatherNoiseListFromCache: List<NoiseGroup>,
    context: Context,
    coroutineScope: CoroutineScope,
    onEntityChange: (PlayingEntity) -> Unit,
    onSelectSounds: (List<String>) -> Unit,
    lazyGridState: LazyGridState
) {
    // At least three groups are needed because three distinct indices are taken and slots 0 to 2
    // are read without checks.
    if (weatherNoiseListFromCache.size < 3) {
        showToast(
            context.getString(R.string.string_there_are_fewer_than_three_items_available)
        )
    } else {
        // shuffle the indices and keep the first three
        val randomIndices = weatherNoiseListFromCache.indices.shuffled().take(3)
        val randomItems = randomIndices.map { weatherNoiseListFromCache[it] }
        // scroll the grid to the first picked group
        coroutineScope.launch {
            lazyGridState.animateScrollToItem(randomIndices.first())
            delay(300L)
        }

        // launch returns at once, so the entity is built and the sounds start without waiting for
        // the scroll.
        val entityGenerated = PlayingEntity(
            0,
            "${randomItems[0].groupId},${randomItems[1].groupId},${randomItems[2].groupId}",
            randomItems[0].groupName,
            randomItems[0].groupId,
            randomItems[1].groupId,
            randomItems[2].groupId,
            randomItems[0].groupName,
            randomItems[1].groupName,
            randomItems[2].groupName,
            randomItems[0].groupImage ?: "",
            randomItems[1].groupImage ?: "",
            randomItems[2].groupImage ?: "",
            randomItems[0].groupSoundUrl,
            randomItems[1].groupSoundUrl,
            randomItems[2].groupSoundUrl,
            randomItems[0].subjectColor ?: "#00000000",
            randomItems[1].subjectColor ?: "#00000000",
            randomItems[2].subjectColor ?: "#00000000",
            true,
            true,
            true,
            true,
            false,
            "",
        )

        onEntityChange(entityGenerated)
        // All three paths are passed in slot order A, B, C, without dropping empty ones.
        val playingSoundsListPartial: MutableList<String> = mutableListOf()
        playingSoundsListPartial.add(entityGenerated.mp3A)
        playingSoundsListPartial.add(entityGenerated.mp3B)
        playingSoundsListPartial.add(entityGenerated.mp3C)
        onSelectSounds(playingSoundsListPartial)
    }
}
