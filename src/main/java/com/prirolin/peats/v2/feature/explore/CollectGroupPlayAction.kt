/*
 * Turns a saved collection group into the current mix of up to three sound slots, stores it
 * through updatePlayingEntity, then hands the slot URLs to play. The class keeps no state of its
 * own beyond the group and the two callbacks, and a group with an empty sound list does nothing.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup

internal class CollectGroupPlayAction(
    private val group: CollectGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val play: (List<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val groupName = group.name ?: ""
        // Throws if the group has no sound list; an empty list is allowed and skips all work.
        val sounds = group.soundSourceResponseList!!
        if (sounds.isNotEmpty()) {
            val count = sounds.count()
            // Joins the ids with commas, e.g. ids 4 and 9 give "4,9"; four or more sounds give an
            // empty string.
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
            // Missing slots stay empty and disabled. Sounds after the third are ignored.
            val second = sounds.getOrNull(1)
            val third = sounds.getOrNull(2)
            // Slot 1 always comes from the first sound and is enabled; enable2 and enable3 follow
            // the count, so two sounds give true, true, false.
            val playingEntity = PlayingEntity(
                playingId = firstSoundStr,
                title = groupName,
                id1 = sounds[0].id.toInt(),
                id2 = second?.id?.toInt() ?: 0,
                id3 = third?.id?.toInt() ?: 0,
                name1 = sounds[0].name,
                name2 = second?.name ?: "",
                name3 = third?.name ?: "",
                img1 = sounds[0].image,
                img2 = second?.image ?: "",
                img3 = third?.image ?: "",
                mp3A = sounds[0].soundUrl,
                mp3B = second?.soundUrl ?: "",
                mp3C = third?.soundUrl ?: "",
                bgColor1 = sounds[0].subjectColor,
                bgColor2 = second?.subjectColor ?: "#00000000",
                bgColor3 = third?.subjectColor ?: "#00000000",
                enable1 = true,
                enable2 = count > 1,
                enable3 = count > 2,
                fromDiy = true,
                fromCollection = true,
                collectId = group.id ?: "",
            )
            updatePlayingEntity(playingEntity)
            // take(count) drops the empty URLs of unused slots, e.g. two sounds play only mp3A and
            // mp3B.
            play(
                listOf(
                    playingEntity.mp3A,
                    playingEntity.mp3B,
                    playingEntity.mp3C,
                ).take(count)
            )
        }
    }
}
