/*
 * Handles a click on a noise group by editing the first playing entity's three-slot mix and
 * restarting playback with only the URLs of enabled slots. Whether the group id is a key in
 * selectedMapState decides the path. An unknown group is pushed into the third slot and the older
 * slots shift forward. A known group has the enable flag of its matching slot flipped. Each path
 * passes the new entity to updatePlayingEntity before calling viewModel.play. The handler only
 * reads both states, and the toggle path needs them to agree with each other.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

internal class NoiseGroupClickHandler(
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
    private val selectedMapState: MutableState<Map<Int, Boolean>>,
    private val playingEntitiesState: State<List<PlayingEntity>?>,
) : (NoiseGroup) -> Unit {
    override fun invoke(clickedItem: NoiseGroup) {
        // Key presence, not the stored Boolean, picks the path; the Boolean is read only in the
        // toggle path, as the slot's current enabled state.
        if (!selectedMapState.value.containsKey(clickedItem.groupId)) {
            // With no playing entity yet, the clicked group starts a new mix in the third slot.
            val currentPlayingEntity = playingEntitiesState.value?.firstOrNull() ?: PlayingEntity()

            // Drop the first slot, shift the others forward and put the clicked group in the third slot
            val updatedPlayingEntity = PlayingEntity(
                id = 0,
                playingId = "${currentPlayingEntity.id2},${currentPlayingEntity.id3},${clickedItem.groupId}",
                title = currentPlayingEntity.name2,
                id1 = currentPlayingEntity.id2,
                id2 = currentPlayingEntity.id3,
                id3 = clickedItem.groupId,
                name1 = currentPlayingEntity.name2,
                name2 = currentPlayingEntity.name3,
                name3 = clickedItem.groupName,
                img1 = currentPlayingEntity.img2,
                img2 = currentPlayingEntity.img3,
                img3 = clickedItem.groupImage ?: "",
                mp3A = currentPlayingEntity.mp3B,
                mp3B = currentPlayingEntity.mp3C,
                mp3C = clickedItem.groupSoundUrl,
                bgColor1 = currentPlayingEntity.bgColor2,
                bgColor2 = currentPlayingEntity.bgColor3,
                bgColor3 = clickedItem.subjectColor ?: "#00000000",
                enable1 = currentPlayingEntity.enable2,
                enable2 = currentPlayingEntity.enable3,
                enable3 = true,
                fromDiy = true,
                fromCollection = false,
                collectId = "",
            )

            updatePlayingEntity(updatedPlayingEntity)

            // Disabled slots are left out, so enable flags false, true, true play only mp3B and
            // mp3C.
            viewModel.play(
                listOfNotNull(
                    updatedPlayingEntity.mp3A.takeIf { updatedPlayingEntity.enable1 },
                    updatedPlayingEntity.mp3B.takeIf { updatedPlayingEntity.enable2 },
                    updatedPlayingEntity.mp3C.takeIf { updatedPlayingEntity.enable3 },
                ),
            )
        } else {
            // This path needs a non-empty entity list and a map entry for the group; without
            // either, these lines throw.
            val currentPlayingEntity = playingEntitiesState.value!!.first()
            val isEnabled = selectedMapState.value[clickedItem.groupId]!!

            // Slots are matched in order one, two, three, so only the first slot with this id is
            // toggled, and a group matching no slot changes nothing.
            when (clickedItem.groupId) {
                currentPlayingEntity.id1 -> {
                    // The new flag comes from the map's value rather than the entity's own flag,
                    // so the map and the entity must agree for this to flip the slot.
                    val updatedPlayingEntity = currentPlayingEntity.copy(enable1 = !isEnabled)
                    updatePlayingEntity(updatedPlayingEntity)
                    viewModel.play(
                        listOfNotNull(
                            updatedPlayingEntity.mp3A.takeIf { updatedPlayingEntity.enable1 },
                            updatedPlayingEntity.mp3B.takeIf { updatedPlayingEntity.enable2 },
                            updatedPlayingEntity.mp3C.takeIf { updatedPlayingEntity.enable3 },
                        ),
                    )
                }

                currentPlayingEntity.id2 -> {
                    val updatedPlayingEntity = currentPlayingEntity.copy(enable2 = !isEnabled)
                    updatePlayingEntity(updatedPlayingEntity)
                    viewModel.play(
                        listOfNotNull(
                            updatedPlayingEntity.mp3A.takeIf { updatedPlayingEntity.enable1 },
                            updatedPlayingEntity.mp3B.takeIf { updatedPlayingEntity.enable2 },
                            updatedPlayingEntity.mp3C.takeIf { updatedPlayingEntity.enable3 },
                        ),
                    )
                }

                currentPlayingEntity.id3 -> {
                    val updatedPlayingEntity = currentPlayingEntity.copy(enable3 = !isEnabled)
                    updatePlayingEntity(updatedPlayingEntity)
                    viewModel.play(
                        listOfNotNull(
                            updatedPlayingEntity.mp3A.takeIf { updatedPlayingEntity.enable1 },
                            updatedPlayingEntity.mp3B.takeIf { updatedPlayingEntity.enable2 },
                            updatedPlayingEntity.mp3C.takeIf { updatedPlayingEntity.enable3 },
                        ),
                    )
                }
            }
        }
    }
}
