/*
 * Handles a click on a noise group against the current mix: a group already present in selectedMap
 * has its slot's enabled flag flipped, and any other group is pushed into slot 3 while the oldest
 * slot falls out. Each path builds a new PlayingEntity, stores it through updatePlayingEntity and
 * passes the URLs of the enabled slots to play. The current mix is read from the first entry of
 * playingEntities, and selectedMap is only read here, never written.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup

internal class NoiseGroupSelectAction(
    private val playingEntities: List<PlayingEntity>,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit,
    private val selectedMap: MutableState<Map<Int, Boolean>>
) : (NoiseGroup) -> Unit {
    override fun invoke(clickedItem: NoiseGroup) {
        // The map's value for the clicked id is taken as that slot's current enabled flag.
        if (selectedMap.value.containsKey(clickedItem.groupId)) {
            // first() throws if playingEntities is empty, so a key in selectedMap requires an
            // existing mix.
            val currentEntity = playingEntities.first()
            // Cannot be null because the key was just found and the map holds non-null Booleans.
            val currentEnable = selectedMap.value[clickedItem.groupId]!!
            // The first slot whose id equals the clicked id is toggled; an id matching no slot
            // stores and plays nothing.
            when (clickedItem.groupId) {
                currentEntity.id1 -> {
                    // Flips slot 1 using the map's value, e.g. true gives enable1 = false, and
                    // leaves the other slots as they were.
                    currentEntity.copy(enable1 = !currentEnable).let { new ->
                        updatePlayingEntity(new)
                        // Disabled slots are left out, so with only slots 1 and 3 enabled this
                        // plays mp3A and mp3C.
                        play(
                            listOfNotNull(
                                if (new.enable1) new.mp3A else null,
                                if (new.enable2) new.mp3B else null,
                                if (new.enable3) new.mp3C else null
                            )
                        )
                    }
                }

                currentEntity.id2 -> {
                    currentEntity.copy(enable2 = !currentEnable).let { new ->
                        updatePlayingEntity(new)
                        play(
                            listOfNotNull(
                                if (new.enable1) new.mp3A else null,
                                if (new.enable2) new.mp3B else null,
                                if (new.enable3) new.mp3C else null
                            )
                        )
                    }
                }

                currentEntity.id3 -> {
                    currentEntity.copy(enable3 = !currentEnable).let { new ->
                        updatePlayingEntity(new)
                        play(
                            listOfNotNull(
                                if (new.enable1) new.mp3A else null,
                                if (new.enable2) new.mp3B else null,
                                if (new.enable3) new.mp3C else null
                            )
                        )
                    }
                }
            }
        } else {
            // The slots act as a queue: slot 1 is dropped, slots 2 and 3 move up and the clicked
            // sound fills slot 3. For example, ids 1,2,3 plus a click on 7 give 2,3,7. With no mix
            // yet, the clicked sound starts one in slot 3.
            val currentPlayingEntity = playingEntities.firstOrNull() ?: PlayingEntity()
            // The new title is the old second name, which becomes the first name after the shift.
            val newPlayingEntity = PlayingEntity(
                playingId = listOf(
                    currentPlayingEntity.id2,
                    currentPlayingEntity.id3,
                    clickedItem.groupId,
                ).joinToString(",") { it.toString() },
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
            updatePlayingEntity(newPlayingEntity)
            // As in the toggle path only enabled slots play, and the clicked sound is always
            // enabled.
            play(
                listOfNotNull(
                    if (newPlayingEntity.enable1) newPlayingEntity.mp3A else null,
                    if (newPlayingEntity.enable2) newPlayingEntity.mp3B else null,
                    if (newPlayingEntity.enable3) newPlayingEntity.mp3C else null
                )
            )
        }
    }
}
