package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup

/**
 * Plays a collected group as a favorite and marks the entity with the collection's id.
 */
internal class CollectGroupPlayAction(
    private val group: CollectGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val groupName = group.name ?: ""
        // A missing sound list throws, but an empty list does nothing.
        val sounds = group.soundSourceResponseList!!
        if (sounds.isNotEmpty()) {
            val count = sounds.count()
            // Counts outside one to three give an empty id string.
            val firstSoundStr =
                when (count) {
                    1 -> {
                        sounds[0].id
                    }

                    2 -> {
                        "${sounds[0].id},${sounds[1].id}"
                    }

                    3 -> {
                        "${sounds[0].id},${sounds[1].id},${sounds[2].id}"
                    }

                    else -> {
                        ""
                    }
                }
            // All three slots are read by index, so a group with fewer than three sounds throws
            // here even though the id string above handles it. Sounds after the third are ignored.
            val playingEntity = PlayingEntity(
                playingId = firstSoundStr,
                title = groupName,
                id1 = sounds[0].id.toInt(),
                id2 = sounds[1].id.toInt(),
                id3 = sounds[2].id.toInt(),
                name1 = sounds[0].name,
                name2 = sounds[1].name,
                name3 = sounds[2].name,
                img1 = sounds[0].image,
                img2 = sounds[1].image,
                img3 = sounds[2].image,
                mp3A = sounds[0].soundUrl,
                mp3B = sounds[1].soundUrl,
                mp3C = sounds[2].soundUrl,
                bgColor1 = sounds[0].subjectColor,
                bgColor2 = sounds[1].subjectColor,
                bgColor3 = sounds[2].subjectColor,
                enable1 = true,
                enable2 = true,
                enable3 = true,
                fromDiy = true,
                fromCollection = true,
                collectId = group.id ?: "",
            )
            updatePlayingEntity(playingEntity)
            play(
                listOf(
                    playingEntity.mp3A,
                    playingEntity.mp3B,
                    playingEntity.mp3C,
                )
            )
        }
    }
}
