/*
 * Builds a three-slot mix from a noise group, saves it through updatePlayingEntity, asks play to
 * start it and then calls navigateToPlay. Only groups with one to three sounds are handled; an
 * empty list or more than three sounds leaves everything untouched.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseListGroup

internal class NoiseGroupPlayAction(
    private val group: NoiseListGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit,
    private val navigateToPlay: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both the name and the sound list must be non-null, or invoke throws before any check.
        val groupName = group.name!!
        val sounds = group.soundSourceResponseList!!
        if (sounds.isNotEmpty()) {
            val count = sounds.count()
            if (count > 0 && count <= 3) {
                // Always three slots; missing sounds stay null and fall back to defaults
                val first3Sounds = List(3) { sounds.getOrNull(it) }
                // Comma-joined ids of only the sounds present, e.g. ids 4 and 9 give "4,9" with
                // nothing added for the empty slot.
                val first3SoundStr =
                    sounds.take(3).joinToString(",", transform = PlayingEntityIdFormatter)
                // Unlike a collection mix, every slot is marked enabled even when it is empty, and
                // the mix is not tied to a collection.
                val playingEntity = PlayingEntity(
                    playingId = first3SoundStr,
                    title = groupName,
                    id1 = first3Sounds[0]?.id?.toInt() ?: 0,
                    id2 = first3Sounds[1]?.id?.toInt() ?: 0,
                    id3 = first3Sounds[2]?.id?.toInt() ?: 0,
                    name1 = first3Sounds[0]?.name ?: "",
                    name2 = first3Sounds[1]?.name ?: "",
                    name3 = first3Sounds[2]?.name ?: "",
                    img1 = first3Sounds[0]?.image ?: "",
                    img2 = first3Sounds[1]?.image ?: "",
                    img3 = first3Sounds[2]?.image ?: "",
                    mp3A = first3Sounds[0]?.soundUrl ?: "",
                    mp3B = first3Sounds[1]?.soundUrl ?: "",
                    mp3C = first3Sounds[2]?.soundUrl ?: "",
                    bgColor1 = first3Sounds[0]?.subjectColor ?: "#00000000",
                    bgColor2 = first3Sounds[1]?.subjectColor ?: "#00000000",
                    bgColor3 = first3Sounds[2]?.subjectColor ?: "#00000000",
                    enable1 = true,
                    enable2 = true,
                    enable3 = true,
                    fromDiy = false,
                    fromCollection = false,
                    collectId = "",
                )
                updatePlayingEntity(playingEntity)
                // All three URLs are passed, so a group of one sound also sends two empty strings.
                play(
                    listOf(
                        playingEntity.mp3A,
                        playingEntity.mp3B,
                        playingEntity.mp3C,
                    )
                )
                // Navigation runs only after the mix has been stored and playback requested.
                navigateToPlay()
            }
        }
    }
}
